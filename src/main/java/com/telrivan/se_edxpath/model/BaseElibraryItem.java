/*
 * Root of every list item: holds an int type code set once at construction, with no setter.
 */
package com.telrivan.se_edxpath.model;

public class BaseElibraryItem {
    private int type;

    public BaseElibraryItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
