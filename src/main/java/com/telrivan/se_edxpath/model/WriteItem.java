/*
 * List item holding a text type and a parent aid string, both set after construction; its type
 * code 1 matches ReleasesItem.
 */
package com.telrivan.se_edxpath.model;

public class WriteItem extends BaseElibraryItem {

    private String txtType;

    private String parent_aid;

    public WriteItem() {
        super(1);
    }

    public String getParent_aid() {
        return parent_aid;
    }

    public String getTxtType() {
        return txtType;
    }

    public void setParent_aid(String parent_aid) {
        this.parent_aid = parent_aid;
    }

    public void setTxtType(String txtType) {
        this.txtType = txtType;
    }
}
