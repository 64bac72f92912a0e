/*
 * Holds one response made of status text, a message and a list of shelf records, and each record
 * is a flat set of string values. Every field is private and has a plain getter and setter.
 * Nothing is computed, checked or copied, so later reads return exactly what a caller or a mapper
 * stored. ResultBean is a static nested class, so records can be built without an outer instance,
 * and the outer class only keeps them in its result list. Dates appear both as a whole string and
 * split into year, month and day strings, and nothing here keeps those parts consistent with each
 * other.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class MyShelfVideo {

    /**
     * Kept as text rather than a number, so callers must test for a success value with string
     * equality.
     */
    private String status;
    private String msg;
    /**
     * Null until setResult is called or a mapper fills it, and an empty list and a missing list
     * are different states that readers must both handle.
     */
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself rather than a copy, so a change a caller makes to it is seen
     * by every later reader of this object.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the reference as given, with no copy and no null check, so a later change to the
     * passed list shows through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so an instance can be created on its own and holds no link back to the outer
     * response that lists it.
     */
    public static class ResultBean {

        /**
         * Every field is a String, including ids and date parts, so numeric order or arithmetic
         * needs parsing by the caller; for example, month text "10" sorts before "9" when compared
         * as strings.
         */
        private String parent_aid;
        private String title;
        private String description;
        private String copy_file_upload;
        private String author;
        private String cover_image;
        private String url;
        private String type;
        private String link_youtube;
        /**
         * The combined date and its year, month and day parts are stored separately, and setting
         * one does not update the others, so code that changes the date should set all four.
         */
        private String parent_publish_date;
        private String parent_publish_year;
        private String parent_publish_month;
        private String parent_publish_day;
        private String parent_updated_date;
        private String parent_updated_year;
        private String parent_updated_month;
        private String parent_updated_day;
        /**
         * Ids such as this one are plain strings with no format check, and a null here means the
         * value was never set.
         */
        private String user_aid;
        /**
         * The shelf created and updated values follow the same split layout as the parent dates,
         * while the expiration below is held only as one combined string.
         */
        private String shelf_created_date;
        private String shelf_created_year;
        private String shelf_created_month;
        private String shelf_created_day;
        private String shelf_updated_date;
        private String shelf_updated_year;
        private String shelf_updated_month;
        private String shelf_updated_day;
        private String shelf_expiration_date;
        /**
         * Both product ids are opaque text here, and no code in this class relates them to any
         * other record.
         */
        private String product_type_aid;
        private String product_main_aid;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCopy_file_upload() {
            return copy_file_upload;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getLink_youtube() {
            return link_youtube;
        }

        public String getParent_publish_date() {
            return parent_publish_date;
        }

        public String getParent_publish_year() {
            return parent_publish_year;
        }

        public String getParent_publish_month() {
            return parent_publish_month;
        }

        public String getParent_publish_day() {
            return parent_publish_day;
        }

        public String getParent_updated_date() {
            return parent_updated_date;
        }

        public String getParent_updated_year() {
            return parent_updated_year;
        }

        public String getParent_updated_month() {
            return parent_updated_month;
        }

        public String getParent_updated_day() {
            return parent_updated_day;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public String getShelf_created_date() {
            return shelf_created_date;
        }

        public String getShelf_created_year() {
            return shelf_created_year;
        }

        public String getShelf_created_month() {
            return shelf_created_month;
        }

        public String getShelf_created_day() {
            return shelf_created_day;
        }

        public String getShelf_updated_date() {
            return shelf_updated_date;
        }

        public String getShelf_updated_year() {
            return shelf_updated_year;
        }

        public String getShelf_updated_month() {
            return shelf_updated_month;
        }

        public String getShelf_updated_day() {
            return shelf_updated_day;
        }

        public String getShelf_expiration_date() {
            return shelf_expiration_date;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCopy_file_upload(String copy_file_upload) {
            this.copy_file_upload = copy_file_upload;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLink_youtube(String link_youtube) {
            this.link_youtube = link_youtube;
        }

        public void setParent_publish_date(String parent_publish_date) {
            this.parent_publish_date = parent_publish_date;
        }

        public void setParent_publish_year(String parent_publish_year) {
            this.parent_publish_year = parent_publish_year;
        }

        public void setParent_publish_month(String parent_publish_month) {
            this.parent_publish_month = parent_publish_month;
        }

        public void setParent_publish_day(String parent_publish_day) {
            this.parent_publish_day = parent_publish_day;
        }

        public void setParent_updated_date(String parent_updated_date) {
            this.parent_updated_date = parent_updated_date;
        }

        public void setParent_updated_year(String parent_updated_year) {
            this.parent_updated_year = parent_updated_year;
        }

        public void setParent_updated_month(String parent_updated_month) {
            this.parent_updated_month = parent_updated_month;
        }

        public void setParent_updated_day(String parent_updated_day) {
            this.parent_updated_day = parent_updated_day;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }

        public void setShelf_created_date(String shelf_created_date) {
            this.shelf_created_date = shelf_created_date;
        }

        public void setShelf_created_year(String shelf_created_year) {
            this.shelf_created_year = shelf_created_year;
        }

        public void setShelf_created_month(String shelf_created_month) {
            this.shelf_created_month = shelf_created_month;
        }

        public void setShelf_created_day(String shelf_created_day) {
            this.shelf_created_day = shelf_created_day;
        }

        public void setShelf_updated_date(String shelf_updated_date) {
            this.shelf_updated_date = shelf_updated_date;
        }

        public void setShelf_updated_year(String shelf_updated_year) {
            this.shelf_updated_year = shelf_updated_year;
        }

        public void setShelf_updated_month(String shelf_updated_month) {
            this.shelf_updated_month = shelf_updated_month;
        }

        public void setShelf_updated_day(String shelf_updated_day) {
            this.shelf_updated_day = shelf_updated_day;
        }

        public void setShelf_expiration_date(String shelf_expiration_date) {
            this.shelf_expiration_date = shelf_expiration_date;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        /**
         * Like every setter in this class, it stores the value without trimming or validation, so
         * an empty string and null stay distinct.
         */
        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }
    }
}
