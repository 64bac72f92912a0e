/*
 * List item carrying a whole Detail response under type code 12; the public field and the setter
 * write the same value.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.json.Detail;

public class DetailCopyBookItem extends BaseElibraryItem {

    public Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public DetailCopyBookItem() {
        super(12);
    }
}
