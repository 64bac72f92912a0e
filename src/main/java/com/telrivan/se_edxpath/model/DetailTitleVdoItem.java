/*
 * List item for a video title, holding a link and a cover image string under type code 9.
 */
package com.telrivan.se_edxpath.model;

public class DetailTitleVdoItem extends BaseElibraryItem {

    private String link;
    private String cover_image;

    public DetailTitleVdoItem() {
        // Both fields stay null until their setters run.
        super(9);
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getLink() {
        return link;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
