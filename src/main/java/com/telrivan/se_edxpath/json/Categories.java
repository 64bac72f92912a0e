/*
 * Maps a category list response with the same status, msg and result envelope as Banner. Each
 * ResultBean pairs a category's name and aid with a main item's aid, url, name and image. Every
 * accessor is a plain field access with no validation, so any value missing from the response
 * reads back as null.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Categories {

    private String status;
    private String msg;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String product_category_name;
        private String product_category_aid;
        private String product_main_aid;
        private String product_main_url;
        private String product_main_name;

        /**
         * The getter and setter names differ from the field they use, product_main_image_3x. Code
         * that fills objects by field name will populate this pair through that field, and
         * renaming the field would break it.
         */
        public String getProduct_main_image() {
            return product_main_image_3x;
        }

        public void setProduct_main_image(String product_main_image) {
            this.product_main_image_3x = product_main_image;
        }

        /**
         * The declaration sits after its accessors, but Java allows that; position has no effect.
         */
        private String product_main_image_3x;

        public String getProduct_category_name() {
            return product_category_name;
        }

        public void setProduct_category_name(String product_category_name) {
            this.product_category_name = product_category_name;
        }

        public String getProduct_category_aid() {
            return product_category_aid;
        }

        public void setProduct_category_aid(String product_category_aid) {
            this.product_category_aid = product_category_aid;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public String getProduct_main_url() {
            return product_main_url;
        }

        public void setProduct_main_url(String product_main_url) {
            this.product_main_url = product_main_url;
        }

        public String getProduct_main_name() {
            return product_main_name;
        }

        public void setProduct_main_name(String product_main_name) {
            this.product_main_name = product_main_name;
        }
    }
}
