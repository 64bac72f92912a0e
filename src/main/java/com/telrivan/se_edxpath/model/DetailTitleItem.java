/*
 * Holds the heading data of a detail screen under type code 4: cover image, publisher, publish
 * date, categories, the full Detail response and its biblio field results. Every field is filled
 * by setters after construction, and none is derived from another here, so callers must keep them
 * consistent.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.json.Detail;

import java.util.List;

public class DetailTitleItem extends BaseElibraryItem {

    private String cover_image;
    /**
     * Categories are kept in two forms, one joined string and one list, and setting one does not
     * update the other.
     */
    private String categorylist;
    private List<String> category_list;
    private String publish_date;
    private String publisher_name;
    /**
     * Public, so it can be read or written without going through the accessors.
     */
    public Detail detail;
    /**
     * Biblio field rows from the Detail result, held apart from the detail field itself.
     */
    private List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen;

    public DetailTitleItem() {
        super(4);
    }

    public List<Detail.ResultBean.BiblioFieldResultBean> getBiblioFieldResultBeen() {
        return biblioFieldResultBeen;
    }

    public List<String> getCategory_list() {
        return category_list;
    }

    public String getCategorylist() {
        return categorylist;
    }

    public String getCover_image() {
        return cover_image;
    }

    public Detail getDetail() {
        return detail;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setBiblioFieldResultBeen(List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen) {
        this.biblioFieldResultBeen = biblioFieldResultBeen;
    }

    public void setCategory_list(List<String> category_list) {
        this.category_list = category_list;
    }

    public void setCategorylist(String categorylist) {
        this.categorylist = categorylist;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }
}
