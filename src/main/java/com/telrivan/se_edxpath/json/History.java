/*
 * Holds a parsed reply whose result is a list of borrowing records. Each record has a title, an
 * author, three cover image variants, copy and user identifiers, dates and a total count. It is
 * the only class in this set with a Gson annotation, which renames one JSON key, and every other
 * field is matched by its own name. Date and state fields stay raw Strings, so any comparison
 * between them is left to the caller.
 */
package com.telrivan.se_edxpath.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History {

    private String msg;
    private String status;
    /**
     * Null when result is absent from the JSON, and otherwise one ResultBean per array element in
     * order.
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

    public static class ResultBean {

        private String author;
        /**
         * borrow is text, not a boolean or number, so its values are compared as received.
         */
        private String borrow;
        /**
         * borrowing_date, due_date and returning_date are Strings. Comparing them as text orders
         * by character, not by time, unless every value uses the same fixed-width layout.
         */
        private String borrowing_date;
        private String copy_aid;
        private String cover_image_cover;
        private String cover_image_ori;
        private String cover_image_thumb;
        private String due_date;
        private String parent_aid;
        // "return" is a Java keyword, so the JSON key is mapped onto returnX
        @SerializedName("return")
        private String returnX;
        private String returning_date;
        /**
         * This per-record status is a separate field from the outer History.status. One can be set
         * while the other is null.
         */
        private String status;
        private String title;
        /**
         * An int that reads as 0 when the key is absent. Non-numeric text here makes Gson fail the
         * whole parse.
         */
        private int total_borrow;
        private String type;
        private String user_aid;

        public String getAuthor() {
            return author;
        }

        public String getBorrow() {
            return borrow;
        }

        public String getBorrowing_date() {
            return borrowing_date;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getCover_image_cover() {
            return cover_image_cover;
        }

        public String getCover_image_ori() {
            return cover_image_ori;
        }

        public String getCover_image_thumb() {
            return cover_image_thumb;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        /**
         * Only the JSON key is "return". The Java getter and setter keep the returnX name, and
         * code elsewhere must call them by that name.
         */
        public String getReturnX() {
            return returnX;
        }

        public String getReturning_date() {
            return returning_date;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal_borrow() {
            return total_borrow;
        }

        public String getType() {
            return type;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBorrow(String borrow) {
            this.borrow = borrow;
        }

        public void setBorrowing_date(String borrowing_date) {
            this.borrowing_date = borrowing_date;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setCover_image_cover(String cover_image_cover) {
            this.cover_image_cover = cover_image_cover;
        }

        public void setCover_image_ori(String cover_image_ori) {
            this.cover_image_ori = cover_image_ori;
        }

        public void setCover_image_thumb(String cover_image_thumb) {
            this.cover_image_thumb = cover_image_thumb;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setReturnX(String returnX) {
            this.returnX = returnX;
        }

        public void setReturning_date(String returning_date) {
            this.returning_date = returning_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_borrow(int total_borrow) {
            this.total_borrow = total_borrow;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }
    }
}
