/*
 * List item for one review, holding image, title, comment text and aid strings that are all set
 * after construction.
 */
package com.telrivan.se_edxpath.model;

public class ReviewItem extends BaseElibraryItem {

    private String txtImage;
    private String txtTitle;
    private String txtDetailComment;
    private String txtAid;

    public ReviewItem() {
        // Type code 0 matches CategoriesItem, so getType alone cannot tell the two apart.
        super(0);
    }

    public String getTxtAid() {
        return txtAid;
    }

    public String getTxtDetailComment() {
        return txtDetailComment;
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

    public void setTxtDetailComment(String txtDetailComment) {
        this.txtDetailComment = txtDetailComment;
    }

    public void setTxtImage(String txtImage) {
        this.txtImage = txtImage;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }
}
