/*
 * Holds one response made of status text, a message and a list of records that combine reservation
 * and loan data. Each record pairs String ids, text and dates with int counts, queue places and
 * flags, and exposes each through a plain getter and setter. Nothing is derived or checked: int
 * fields default to 0 and String fields to null until set. The result list is stored and returned
 * by reference, never copied.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class ReserveAndBorrowReturn {

    private String status;
    private String msg;
    /**
     * Shared by reference with the caller that set it, and null and empty are separate states that
     * readers must both handle.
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
     * Static nested, so a record can be built with no outer instance and holds no link back to the
     * list that contains it.
     */
    public static class ResultBean {

        private String title;
        private String author;
        private String parent_aid;
        private String copy_aid;
        private String cover_image;
        private String user_aid;
        private String type;
        private String product_type_aid;
        /**
         * Borrowing, due and returning dates are opaque strings with no parsing and no order
         * check, so a due date earlier than the borrowing date is stored as it is.
         */
        private String borrowing_date;
        private String due_date;
        /**
         * Each of the three dates may be null independently of the others, so readers must check
         * each one before use.
         */
        private String returning_date;
        /**
         * Int fields read 0 when absent, so 0 is both a real value and the unset default, and
         * these getters give no way to tell the two apart.
         */
        private int total_queue;
        private int my_queue;
        private int is_on_myshelf;
        private String rental_period;
        private String confirm_code;
        /**
         * The same remain, availability and status values as the reservation record, here kept
         * alongside the loan dates.
         */
        private int remain;
        private int is_available;
        /**
         * Record-level int status, distinct from the response's String status above.
         */
        private int status;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public String getType() {
            return type;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getBorrowing_date() {
            return borrowing_date;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getReturning_date() {
            return returning_date;
        }

        public int getTotal_queue() {
            return total_queue;
        }

        public int getMy_queue() {
            return my_queue;
        }

        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public String getRental_period() {
            return rental_period;
        }

        public String getConfirm_code() {
            return confirm_code;
        }

        public int getRemain() {
            return remain;
        }

        public int getIs_available() {
            return is_available;
        }

        public int getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setBorrowing_date(String borrowing_date) {
            this.borrowing_date = borrowing_date;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public void setReturning_date(String returning_date) {
            this.returning_date = returning_date;
        }

        public void setTotal_queue(int total_queue) {
            this.total_queue = total_queue;
        }

        public void setMy_queue(int my_queue) {
            this.my_queue = my_queue;
        }

        public void setIs_on_myshelf(int is_on_myshelf) {
            this.is_on_myshelf = is_on_myshelf;
        }

        public void setRental_period(String rental_period) {
            this.rental_period = rental_period;
        }

        public void setConfirm_code(String confirm_code) {
            this.confirm_code = confirm_code;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setIs_available(int is_available) {
            this.is_available = is_available;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Like every other setter here, it stores the argument unchanged, null included.
         */
        public void setDescription(String description) {
            this.description = description;
        }
    }
}
