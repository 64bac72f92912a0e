/*
 * List item for a category entry, holding image, title and aid strings that stay null until their
 * setters run.
 */
package com.telrivan.se_edxpath.model;

public class CategoriesItem extends BaseElibraryItem {

    private String txtImage;
    private String txtTitle;
    private String txtAid;

    public CategoriesItem() {
        // Type code 0 is also used by ReviewItem, so getType alone cannot tell the two apart.
        super(0);
    }

    public String getTxtAid() {
        return txtAid;
    }

    public String getTxtImage() {
        return txtImage;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtAid(String txtAid) {
        this.txtAid = txtAid;
    }

    public void setTxtImage(String txtImage) {
        this.txtImage = txtImage;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }
}
