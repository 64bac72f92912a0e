/*
 * Hands out new page holders of the given type on demand.
 */
package com.telrivan.se_edxpath.banner.holder;

public interface ViewHolderCreator<Holder> {
    Holder createHolder();
}
