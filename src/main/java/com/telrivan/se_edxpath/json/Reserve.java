/*
 * Holds one response made of status text, a message and a list of reservation records. Unlike the
 * shelf and product records, several values here are int: counts, queue places and flags, which
 * default to 0 when never set. Ids and text stay String and default to null. The class only
 * carries state, and reads and writes go through plain getters and setters with no checks.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Reserve {

    private String status;
    private String msg;
    /**
     * Null until set, and the list object is shared with whoever set it.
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
     * Static nested record, so each instance stands alone with no link to the outer response.
     */
    public static class ResultBean {

        private String parent_aid;
        private String title;
        private String description;
        private String author;
        private String cover_image;
        private String type;
        private String product_type_aid;
        private String copy_aid;
        /**
         * Int fields start at 0, so an unset value cannot be told apart from a real 0; for
         * example, a record that never received is_available reads the same as one that holds 0.
         */
        private int remain;
        private int is_available;
        private int total_queue;
        /**
         * The two queue values are stored independently, and no code here keeps my_queue within
         * total_queue.
         */
        private int my_queue;
        private String user_aid;
        private int is_on_myshelf;
        /**
         * This record-level status is an int, separate from the outer String status of the
         * response.
         */
        private int status;
        /**
         * Rental period and confirm code stay text, and any unit or format is left to the code
         * that reads them.
         */
        private String rental_period;
        private String confirm_code;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getType() {
            return type;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public int getRemain() {
            return remain;
        }

        public int getIs_available() {
            return is_available;
        }

        public int getTotal_queue() {
            return total_queue;
        }

        public int getMy_queue() {
            return my_queue;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public int getStatus() {
            return status;
        }

        public String getRental_period() {
            return rental_period;
        }

        public String getConfirm_code() {
            return confirm_code;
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

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setIs_available(int is_available) {
            this.is_available = is_available;
        }

        public void setTotal_queue(int total_queue) {
            this.total_queue = total_queue;
        }

        public void setMy_queue(int my_queue) {
            this.my_queue = my_queue;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }

        public void setIs_on_myshelf(int is_on_myshelf) {
            this.is_on_myshelf = is_on_myshelf;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRental_period(String rental_period) {
            this.rental_period = rental_period;
        }

        public void setConfirm_code(String confirm_code) {
            // Stores the code as given, and passing null clears it.
            this.confirm_code = confirm_code;
        }
    }
}
