/*
 * List item for a group of releases: an int image, a title and the list of product results shown
 * under it.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.json.Product;

import java.util.List;

public class ReleasesItem extends BaseElibraryItem {

    private int image;
    private String txtTitle;
    private List <Product.ResultBean>resultBeen;

    public ReleasesItem() {
        // Type code 1 is also used by WriteItem, so the code alone does not identify this class.
        super(1);
    }

    public int getImage() {
        return image;
    }

    public List<Product.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setResultBeen(List<Product.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }
}
