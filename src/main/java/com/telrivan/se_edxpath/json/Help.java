/*
 * Holds a parsed reply whose result is a list of short entries, each with a title, a cover image
 * string, and category and type fields. Unlike Details and Download, where result is one object,
 * this class expects a JSON array under result.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Help {

    private String msg;
    private String status;
    /**
     * Kept in the array's order. An absent key leaves it null rather than an empty list, so
     * iteration needs a null check.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Six pass-through Strings with no validation. Any field may be null when its key is missing
     * from an element.
     */
    public static class ResultBean {

        private String cover_image;
        private String parent_aid;
        private String product_category_aid;
        /**
         * The category id and name are stored independently, and nothing checks that they belong
         * together.
         */
        private String product_category_name;
        private String product_type_aid;
        private String title;

        public String getCover_image() {
            return cover_image;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getProduct_category_aid() {
            return product_category_aid;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setProduct_category_aid(String product_category_aid) {
            this.product_category_aid = product_category_aid;
        }

        public void setProduct_category_name(String product_category_name) {
            this.product_category_name = product_category_name;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
