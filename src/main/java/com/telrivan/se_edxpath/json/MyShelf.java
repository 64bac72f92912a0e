/*
 * Models a reply whose status and message sit beside a list of records, each describing one shelf
 * entry with product, copy and parent values as strings. Values arrive only through setters and
 * leave only through getters, with no parsing, validation or derived fields, so every unset field
 * reads as null. Most dates are kept both as a full string and as separate year, month and day
 * strings, and nothing keeps these in step. No call order matters, and records share nothing but
 * references a caller passes in.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

/**
 * Unlike Login, result here is a list. A null list and an empty list are different states, and
 * callers iterating getResult() must handle both.
 */
public class MyShelf {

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

    /**
     * Returns the stored list itself, so sorting or filtering it in place changes the content this
     * object holds.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Keeps the given list reference without copying, so later edits to that list by its owner
     * show through here.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static so each entry can be created without a MyShelf instance, which code filling the list
     * one element at a time needs.
     */
    public static class ResultBean {

        /**
         * The *_aid and *_cid values are text, so compare them with equals; any match against
         * other strings is exact, with no trimming or numeric conversion.
         */
        private String product_main_aid;
        private String product_type_aid;
        private String title;
        private String product_id_cc;
        private String transfer_from_cc;
        /**
         * encrypt_barcode and copy_barcode are stored side by side, with no conversion or
         * consistency check between them.
         */
        private String encrypt_barcode;
        private String copy_aid;
        private String copy_cid;
        private String welcome_msg;
        /**
         * is_license is a String, not a boolean, so callers must decide which texts count as true.
         * "0", "false" and an empty string are all non-null values.
         */
        private String is_license;
        private String copy_file_upload;
        private String copy_upload_path;
        private String copy_digital_file_type;
        private String type;
        private String copy_barcode;
        private String author;
        private String description;
        private String cover_image;

        /**
         * A full created date plus separate year, month and day parts, each set independently. A
         * caller that changes the full date must also change the three parts, or readers of one
         * form will see a different date than readers of the other.
         */
        private String shelf_created_date;
        private String shelf_created_year;
        private String shelf_created_month;
        private String shelf_created_day;

        /**
         * These accessors appear before the fields they use, which are declared further down. Java
         * resolves field names across the whole class body, so moving either block changes
         * nothing.
         */
        public String getShelf_updated_date() {
            return shelf_updated_date;
        }

        public void setShelf_updated_date(String shelf_updated_date) {
            this.shelf_updated_date = shelf_updated_date;
        }

        public String getShelf_updated_year() {
            return shelf_updated_year;
        }

        public void setShelf_updated_year(String shelf_updated_year) {
            this.shelf_updated_year = shelf_updated_year;
        }

        public String getShelf_updated_month() {
            return shelf_updated_month;
        }

        public void setShelf_updated_month(String shelf_updated_month) {
            this.shelf_updated_month = shelf_updated_month;
        }

        public String getShelf_updated_day() {
            return shelf_updated_day;
        }

        public void setShelf_updated_day(String shelf_updated_day) {
            this.shelf_updated_day = shelf_updated_day;
        }

        /**
         * Expiration has only a full-date form, with no separate year, month or day fields, unlike
         * the created and updated dates.
         */
        public String getShelf_expiration_date() {
            return shelf_expiration_date;
        }

        public void setShelf_expiration_date(String shelf_expiration_date) {
            this.shelf_expiration_date = shelf_expiration_date;
        }

        private String shelf_expiration_date;
        private String shelf_updated_date;
        private String shelf_updated_year;
        private String shelf_updated_month;
        private String shelf_updated_day;

        /**
         * The parent_* and copy_* groups mirror each other: each has aid-style values plus publish
         * and updated full dates, and both dates are split into year, month and day in the same
         * way.
         */
        private String parent_aid;
        private String encrypt_parent_aid;

        private String parent_publish_date;
        private String parent_updated_date;

        private String parent_publish_year;
        private String parent_publish_month;
        private String parent_publish_day;

        private String parent_updated_year;
        private String parent_updated_month;
        private String parent_updated_day;

        private String copy_publish_date;
        private String copy_updated_date;

        private String copy_publish_year;
        private String copy_publish_month;
        private String copy_publish_day;

        private String copy_updated_year;
        private String copy_updated_month;
        private String copy_updated_day;

        /**
         * user_aid is held as text like the other aid fields; nothing in this class compares it to
         * any other value.
         */
        private String user_aid;

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProduct_id_cc() {
            return product_id_cc;
        }

        public void setProduct_id_cc(String product_id_cc) {
            this.product_id_cc = product_id_cc;
        }

        public String getTransfer_from_cc() {
            return transfer_from_cc;
        }

        public void setTransfer_from_cc(String transfer_from_cc) {
            this.transfer_from_cc = transfer_from_cc;
        }

        public String getEncrypt_barcode() {
            return encrypt_barcode;
        }

        public void setEncrypt_barcode(String encrypt_barcode) {
            this.encrypt_barcode = encrypt_barcode;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public String getCopy_cid() {
            return copy_cid;
        }

        public void setCopy_cid(String copy_cid) {
            this.copy_cid = copy_cid;
        }

        public String getWelcome_msg() {
            return welcome_msg;
        }

        public void setWelcome_msg(String welcome_msg) {
            this.welcome_msg = welcome_msg;
        }

        public String getIs_license() {
            return is_license;
        }

        public void setIs_license(String is_license) {
            this.is_license = is_license;
        }

        public String getCopy_file_upload() {
            return copy_file_upload;
        }

        public void setCopy_file_upload(String copy_file_upload) {
            this.copy_file_upload = copy_file_upload;
        }

        public String getCopy_upload_path() {
            return copy_upload_path;
        }

        public void setCopy_upload_path(String copy_upload_path) {
            this.copy_upload_path = copy_upload_path;
        }

        public String getCopy_digital_file_type() {
            return copy_digital_file_type;
        }

        public void setCopy_digital_file_type(String copy_digital_file_type) {
            this.copy_digital_file_type = copy_digital_file_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCopy_barcode() {
            return copy_barcode;
        }

        public void setCopy_barcode(String copy_barcode) {
            this.copy_barcode = copy_barcode;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * cover_image is stored as given; combining it with copy_upload_path or copy_file_upload
         * into a full location is left to callers.
         */
        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getShelf_created_date() {
            return shelf_created_date;
        }

        public void setShelf_created_date(String shelf_created_date) {
            this.shelf_created_date = shelf_created_date;
        }

        public String getShelf_created_year() {
            return shelf_created_year;
        }

        public void setShelf_created_year(String shelf_created_year) {
            this.shelf_created_year = shelf_created_year;
        }

        public String getShelf_created_month() {
            return shelf_created_month;
        }

        public void setShelf_created_month(String shelf_created_month) {
            this.shelf_created_month = shelf_created_month;
        }

        public String getShelf_created_day() {
            return shelf_created_day;
        }

        public void setShelf_created_day(String shelf_created_day) {
            this.shelf_created_day = shelf_created_day;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public String getEncrypt_parent_aid() {
            return encrypt_parent_aid;
        }

        public void setEncrypt_parent_aid(String encrypt_parent_aid) {
            this.encrypt_parent_aid = encrypt_parent_aid;
        }

        public String getParent_publish_date() {
            return parent_publish_date;
        }

        public void setParent_publish_date(String parent_publish_date) {
            this.parent_publish_date = parent_publish_date;
        }

        public String getParent_updated_date() {
            return parent_updated_date;
        }

        public void setParent_updated_date(String parent_updated_date) {
            this.parent_updated_date = parent_updated_date;
        }

        public String getParent_publish_year() {
            return parent_publish_year;
        }

        public void setParent_publish_year(String parent_publish_year) {
            this.parent_publish_year = parent_publish_year;
        }

        public String getParent_publish_month() {
            return parent_publish_month;
        }

        public void setParent_publish_month(String parent_publish_month) {
            this.parent_publish_month = parent_publish_month;
        }

        public String getParent_publish_day() {
            return parent_publish_day;
        }

        public void setParent_publish_day(String parent_publish_day) {
            this.parent_publish_day = parent_publish_day;
        }

        public String getParent_updated_year() {
            return parent_updated_year;
        }

        public void setParent_updated_year(String parent_updated_year) {
            this.parent_updated_year = parent_updated_year;
        }

        public String getParent_updated_month() {
            return parent_updated_month;
        }

        public void setParent_updated_month(String parent_updated_month) {
            this.parent_updated_month = parent_updated_month;
        }

        public String getParent_updated_day() {
            return parent_updated_day;
        }

        public void setParent_updated_day(String parent_updated_day) {
            this.parent_updated_day = parent_updated_day;
        }

        public String getCopy_publish_date() {
            return copy_publish_date;
        }

        public void setCopy_publish_date(String copy_publish_date) {
            this.copy_publish_date = copy_publish_date;
        }

        public String getCopy_updated_date() {
            return copy_updated_date;
        }

        public void setCopy_updated_date(String copy_updated_date) {
            this.copy_updated_date = copy_updated_date;
        }

        public String getCopy_publish_year() {
            return copy_publish_year;
        }

        public void setCopy_publish_year(String copy_publish_year) {
            this.copy_publish_year = copy_publish_year;
        }

        public String getCopy_publish_month() {
            return copy_publish_month;
        }

        public void setCopy_publish_month(String copy_publish_month) {
            this.copy_publish_month = copy_publish_month;
        }

        public String getCopy_publish_day() {
            return copy_publish_day;
        }

        public void setCopy_publish_day(String copy_publish_day) {
            this.copy_publish_day = copy_publish_day;
        }

        public String getCopy_updated_year() {
            return copy_updated_year;
        }

        public void setCopy_updated_year(String copy_updated_year) {
            this.copy_updated_year = copy_updated_year;
        }

        public String getCopy_updated_month() {
            return copy_updated_month;
        }

        public void setCopy_updated_month(String copy_updated_month) {
            this.copy_updated_month = copy_updated_month;
        }

        public String getCopy_updated_day() {
            return copy_updated_day;
        }

        public void setCopy_updated_day(String copy_updated_day) {
            this.copy_updated_day = copy_updated_day;
        }

        /**
         * Last accessor pair. Like every other pair here, it stores and returns the same String
         * reference with no trimming or checks.
         */
        public String getUser_aid() {
            return user_aid;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }
    }
}
