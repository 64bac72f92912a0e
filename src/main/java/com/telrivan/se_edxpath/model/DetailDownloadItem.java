/*
 * List item carrying a Detail response under type code 6; the public field and the setter write
 * the same value.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.json.Detail;

public class DetailDownloadItem extends BaseElibraryItem {

    public Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public DetailDownloadItem() {
        super(6);
    }
}
