/*
 * Holds one banner entry as passed to PreviewViewHolder, which reads only getCover_image_actual to
 * load the page image. Every getter and setter is a plain field access.
 */
package com.telrivan.se_edxpath.json;

public class BannerData{
    private String aid;
    private String cid;
    private String title;
    /**
     * There are three image URL fields. Only cover_image_actual is read in the code shown.
     */
    private String cover_image;
    private String cover_image_thumb;
    private String cover_image_actual;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover_image_thumb() {
        return cover_image_thumb;
    }

    public void setCover_image_thumb(String cover_image_thumb) {
        this.cover_image_thumb = cover_image_thumb;
    }

    public String getCover_image_actual() {
        return cover_image_actual;
    }

    public void setCover_image_actual(String cover_image_actual) {
        this.cover_image_actual = cover_image_actual;
    }



    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
