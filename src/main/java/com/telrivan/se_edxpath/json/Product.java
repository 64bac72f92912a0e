/*
 * Holds one response made of status text, a message and a list of product records, and each record
 * also carries its own list of copy records. Data nests two levels deep: the outer object keeps
 * the results, each ResultBean keeps its copy_list, and each CopyListBean is a flat set of
 * strings. All access goes through plain getters and setters with no checks, copies or defaults
 * beyond Java's null, so a returned list is the same object that was set. Flags, scores and dates
 * are held as text, so callers parse or compare them as strings.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Product {

    private String status;
    private String msg;
    /**
     * Null until set; the outer list and each nested copy_list may independently be null or empty,
     * so readers must check both levels.
     */
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the live list, not a copy, so edits through it change this response.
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so instances need no outer Product, and the nested copy class is reached as
     * Product.ResultBean.CopyListBean.
     */
    public static class ResultBean {

        private String product_main_aid;
        private String product_type_aid;
        private String parent_aid;
        private String title;
        private String description;
        /**
         * A flag kept as a String rather than a boolean, so its true and false forms are whatever
         * text was stored, and no parsing happens here.
         */
        private String has_license;
        private String cover_image;
        /**
         * Publish year, month, day and the combined date are separate strings that are never kept
         * in sync; changing publish_date leaves the three parts untouched.
         */
        private String publish_year;
        private String publish_month;
        private String publish_day;
        private String publish_date;
        private String author;
        private String type;
        /**
         * Score held as text, so a caller must parse it before averaging or sorting, because "10"
         * sorts before "9" when compared as strings.
         */
        private String review_point;
        private String publisher_aid;
        private String publisher_name;
        /**
         * Each product holds its copy records through this list, which stays null when nothing has
         * set it.
         */
        private List<CopyListBean> copy_list;

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getHas_license() {
            return has_license;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getPublish_year() {
            return publish_year;
        }

        public String getPublish_month() {
            return publish_month;
        }

        public String getPublish_day() {
            return publish_day;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getAuthor() {
            return author;
        }

        public String getType() {
            return type;
        }

        public String getReview_point() {
            return review_point;
        }

        public String getPublisher_aid() {
            return publisher_aid;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        /**
         * Returns the stored list itself, so adding or removing copies through it changes this
         * record.
         */
        public List<CopyListBean> getCopy_list() {
            return copy_list;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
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

        public void setHas_license(String has_license) {
            this.has_license = has_license;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setPublish_year(String publish_year) {
            this.publish_year = publish_year;
        }

        public void setPublish_month(String publish_month) {
            this.publish_month = publish_month;
        }

        public void setPublish_day(String publish_day) {
            this.publish_day = publish_day;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setReview_point(String review_point) {
            this.review_point = review_point;
        }

        public void setPublisher_aid(String publisher_aid) {
            this.publisher_aid = publisher_aid;
        }

        public void setPublisher_name(String publisher_name) {
            this.publisher_name = publisher_name;
        }

        /**
         * Keeps the given reference with no copy, so the caller and this record share one list.
         */
        public void setCopy_list(List<CopyListBean> copy_list) {
            this.copy_list = copy_list;
        }

        /**
         * One copy of a product, made only of flat string values. It has no reference back to its
         * parent ResultBean, so code that needs the parent must keep both objects.
         */
        public static class CopyListBean {

            private String copy_aid;
            private String copy_upload_path;
            private String copy_file_upload;
            private String copy_cid;
            private String copy_publish_date;
            /**
             * Status, expiry date and barcode are stored as given, and no code here checks the
             * expiry against the current time.
             */
            private String copy_status;
            private String copy_expired_date;
            private String copy_barcode;
            /**
             * These two values are text, and any boolean or numeric meaning is decided by the code
             * that reads them.
             */
            private String copy_is_ebook_license;
            private String copy_ebook_concurrence;
            private String copy_nonconsume_identifier;

            public String getCopy_aid() {
                return copy_aid;
            }

            public String getCopy_upload_path() {
                return copy_upload_path;
            }

            public String getCopy_file_upload() {
                return copy_file_upload;
            }

            public String getCopy_cid() {
                return copy_cid;
            }

            public String getCopy_publish_date() {
                return copy_publish_date;
            }

            public String getCopy_status() {
                return copy_status;
            }

            public String getCopy_expired_date() {
                return copy_expired_date;
            }

            public String getCopy_barcode() {
                return copy_barcode;
            }

            public String getCopy_is_ebook_license() {
                return copy_is_ebook_license;
            }

            public String getCopy_ebook_concurrence() {
                return copy_ebook_concurrence;
            }

            public String getCopy_nonconsume_identifier() {
                return copy_nonconsume_identifier;
            }

            public void setCopy_aid(String copy_aid) {
                this.copy_aid = copy_aid;
            }

            public void setCopy_upload_path(String copy_upload_path) {
                this.copy_upload_path = copy_upload_path;
            }

            public void setCopy_file_upload(String copy_file_upload) {
                this.copy_file_upload = copy_file_upload;
            }

            public void setCopy_cid(String copy_cid) {
                this.copy_cid = copy_cid;
            }

            public void setCopy_publish_date(String copy_publish_date) {
                this.copy_publish_date = copy_publish_date;
            }

            public void setCopy_status(String copy_status) {
                this.copy_status = copy_status;
            }

            public void setCopy_expired_date(String copy_expired_date) {
                this.copy_expired_date = copy_expired_date;
            }

            public void setCopy_barcode(String copy_barcode) {
                this.copy_barcode = copy_barcode;
            }

            public void setCopy_is_ebook_license(String copy_is_ebook_license) {
                this.copy_is_ebook_license = copy_is_ebook_license;
            }

            public void setCopy_ebook_concurrence(String copy_ebook_concurrence) {
                this.copy_ebook_concurrence = copy_ebook_concurrence;
            }

            /**
             * As with every setter in this record, null and empty strings are stored unchanged.
             */
            public void setCopy_nonconsume_identifier(String copy_nonconsume_identifier) {
                this.copy_nonconsume_identifier = copy_nonconsume_identifier;
            }
        }
    }
}
