/*
 * Holds one response made of status text, a message and a list of review records, each a flat set
 * of six strings with plain getters and setters. Nothing is computed or checked, so values read
 * back are exactly what was stored.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class WriteComment {

    private String status;
    private String msg;
    /**
     * Null until set, and it is stored and returned by reference, so changes through either side
     * are shared.
     */
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so a record can be built with no outer instance.
     */
    public static class ResultBean {

        private String parent_aid;
        private String type;
        /**
         * Review point is text, so averaging or sorting needs parsing by the caller.
         */
        private String review_point;
        private String review_description;
        private String review_name;
        private String review_avatar;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getType() {
            return type;
        }

        public String getReview_point() {
            return review_point;
        }

        public String getReview_description() {
            return review_description;
        }

        public String getReview_name() {
            return review_name;
        }

        public String getReview_avatar() {
            return review_avatar;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setReview_point(String review_point) {
            this.review_point = review_point;
        }

        public void setReview_description(String review_description) {
            this.review_description = review_description;
        }

        public void setReview_name(String review_name) {
            this.review_name = review_name;
        }

        public void setReview_avatar(String review_avatar) {
            // Stores the value as given, and null is kept.
            this.review_avatar = review_avatar;
        }
    }
}
