/*
 * List item that points to one copy for preview by a parent aid and a copy barcode, both public
 * strings, under type code 7.
 */
package com.telrivan.se_edxpath.model;

public class DetailPreviewItem extends BaseElibraryItem {

    public String parentAid;

    public String copy_barcode;

    public DetailPreviewItem() {
        super(7);
    }

    public String getCopy_barcode() {
        return copy_barcode;
    }

    public String getParentAid() {
        return parentAid;
    }

    public void setCopy_barcode(String copy_barcode) {
        this.copy_barcode = copy_barcode;
    }

    public void setParentAid(String parentAid) {
        this.parentAid = parentAid;
    }
}
