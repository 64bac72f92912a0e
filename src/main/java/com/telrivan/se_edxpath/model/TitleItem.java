/*
 * Section heading item with an int image and a title string, tagged with type code 2 through the
 * base constructor.
 */
package com.telrivan.se_edxpath.model;

public class TitleItem extends BaseElibraryItem {

    private int image;
    private String txtTitle;

    public TitleItem() {
        super(2);
    }

    public int getImage() {
        return image;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }
}
