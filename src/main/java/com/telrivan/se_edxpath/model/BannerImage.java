/*
 * List item holding a single int image value, with type code 11 set through the base constructor.
 */
package com.telrivan.se_edxpath.model;

public class BannerImage extends BaseElibraryItem {
    private int image;

    public BannerImage() {
        super(11);
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
