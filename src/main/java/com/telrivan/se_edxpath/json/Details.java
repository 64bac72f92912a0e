/*
 * Holds a parsed reply made of msg, status and one result object. The result carries a record's
 * descriptive text fields plus two nested lists: one of per-field entries and one of copies, and
 * each copy points to a shelf-availability object. Every level is a mutable bean with the
 * no-argument constructor Java supplies and a getter and setter per field, so a field-based mapper
 * can build each level and fill it by name. Nothing is validated or derived here. Callers read the
 * tree top-down and must null-check each level, since a missing key leaves its field unset.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Details {

    /**
     * msg and status are kept as received text. No status value is compared or acted on in this
     * class.
     */
    private String msg;
    /**
     * Stays null until set or filled, and getResult returns this same reference, so callers must
     * check it before reading any nested field.
     */
    private ResultBean result;
    private String status;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * When Gson fills this bean it writes fields directly by reflection and skips the setters.
     * Logic added to any setter in this file would run only for code that calls it, not during
     * parsing.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared static so it can be created on its own, without an enclosing Details instance.
     * Every nested bean below follows the same rule, which lets a mapper build each level
     * independently.
     */
    public static class ResultBean {

        private String author;
        /**
         * A single String despite the name, so a JSON array under this key would not bind, and any
         * splitting into items is left to the caller.
         */
        private String category_list;
        private String cover_image;
        private String description;
        private String parent_aid;
        private String parent_cid;
        private String product_main_aid;
        private String product_type_aid;
        /**
         * publish_date and the separate day, month and year fields are all Strings. Nothing here
         * parses them or checks that they agree, so "05" and "5" are kept exactly as received.
         */
        private String publish_date;
        private String publish_day;
        private String publish_month;
        private String publish_year;
        private String publisher_aid;
        private String publisher_name;
        /**
         * A String even if the JSON holds a number. Gson reads a numeric token into a String as
         * its literal text, so 4.5 arrives as "4.5" and must be parsed before any arithmetic.
         */
        private String review_point;
        private String title;
        private String type;
        /**
         * Each element is read as a BiblioFieldResultBean in array order. The field is left null,
         * not empty, when the key is absent, so loops over it need a null check.
         */
        private List<BiblioFieldResultBean> biblio_field_result;
        /**
         * Same rule as biblio_field_result: null when the key is absent, and otherwise one
         * CopyListBean per array element in the order given.
         */
        private List<CopyListBean> copy_list;

        public String getAuthor() {
            return author;
        }

        public String getCategory_list() {
            return category_list;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getDescription() {
            return description;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getParent_cid() {
            return parent_cid;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getPublish_day() {
            return publish_day;
        }

        public String getPublish_month() {
            return publish_month;
        }

        public String getPublish_year() {
            return publish_year;
        }

        public String getPublisher_aid() {
            return publisher_aid;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public String getReview_point() {
            return review_point;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through it
         * changes this bean.
         */
        public List<BiblioFieldResultBean> getBiblio_field_result() {
            return biblio_field_result;
        }

        /**
         * Also hands back the live list, so changes made by a caller are seen by every other
         * holder of this ResultBean.
         */
        public List<CopyListBean> getCopy_list() {
            return copy_list;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCategory_list(String category_list) {
            this.category_list = category_list;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setParent_cid(String parent_cid) {
            this.parent_cid = parent_cid;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setPublish_day(String publish_day) {
            this.publish_day = publish_day;
        }

        public void setPublish_month(String publish_month) {
            this.publish_month = publish_month;
        }

        public void setPublish_year(String publish_year) {
            this.publish_year = publish_year;
        }

        public void setPublisher_aid(String publisher_aid) {
            this.publisher_aid = publisher_aid;
        }

        public void setPublisher_name(String publisher_name) {
            this.publisher_name = publisher_name;
        }

        public void setReview_point(String review_point) {
            this.review_point = review_point;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setBiblio_field_result(List<BiblioFieldResultBean> biblio_field_result) {
            this.biblio_field_result = biblio_field_result;
        }

        public void setCopy_list(List<CopyListBean> copy_list) {
            this.copy_list = copy_list;
        }

        /**
         * One element of biblio_field_result. Apart from num_rows every value is a String, so
         * is_required and sequence keep their raw text and must be converted by whoever reads
         * them.
         */
        public static class BiblioFieldResultBean {

            private String created_by;
            private String created_date;
            private String field_data;
            private String field_data_link;
            private String fixed_field;
            private String ind1_cd;
            private String ind2_cd;
            private String input_type;
            private String is_required;
            private String name;
            /**
             * The only int in this bean. An absent or null value leaves it at 0, while non-numeric
             * text under this key makes Gson fail the whole parse instead of this one field.
             */
            private int num_rows;
            /**
             * A separate field from ResultBean.parent_aid, and nothing in this code links the two
             * or checks that they match.
             */
            private String parent_aid;
            private String product_main_field_aid;
            private String product_main_field_cid;
            private String product_main_field_name;
            private String product_topic_main_cid;
            private String product_type_aid;
            /**
             * Held as text, so sorting entries by it compares characters: "10" sorts before "9".
             * Convert it to a number first if numeric order is wanted.
             */
            private String sequence;
            private String subfield_cd;
            private String tag;
            private String updated_by;
            private String updated_date;
            private String user_owner_aid;

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_date() {
                return created_date;
            }

            public String getField_data() {
                return field_data;
            }

            public String getField_data_link() {
                return field_data_link;
            }

            public String getFixed_field() {
                return fixed_field;
            }

            public String getInd1_cd() {
                return ind1_cd;
            }

            public String getInd2_cd() {
                return ind2_cd;
            }

            public String getInput_type() {
                return input_type;
            }

            public String getIs_required() {
                return is_required;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns 0 both when the value was 0 and when the key was missing, so callers cannot
             * tell those cases apart from this getter.
             */
            public int getNum_rows() {
                return num_rows;
            }

            public String getParent_aid() {
                return parent_aid;
            }

            public String getProduct_main_field_aid() {
                return product_main_field_aid;
            }

            public String getProduct_main_field_cid() {
                return product_main_field_cid;
            }

            public String getProduct_main_field_name() {
                return product_main_field_name;
            }

            public String getProduct_topic_main_cid() {
                return product_topic_main_cid;
            }

            public String getProduct_type_aid() {
                return product_type_aid;
            }

            public String getSequence() {
                return sequence;
            }

            public String getSubfield_cd() {
                return subfield_cd;
            }

            public String getTag() {
                return tag;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_date() {
                return updated_date;
            }

            public String getUser_owner_aid() {
                return user_owner_aid;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public void setField_data(String field_data) {
                this.field_data = field_data;
            }

            public void setField_data_link(String field_data_link) {
                this.field_data_link = field_data_link;
            }

            public void setFixed_field(String fixed_field) {
                this.fixed_field = fixed_field;
            }

            public void setInd1_cd(String ind1_cd) {
                this.ind1_cd = ind1_cd;
            }

            public void setInd2_cd(String ind2_cd) {
                this.ind2_cd = ind2_cd;
            }

            public void setInput_type(String input_type) {
                this.input_type = input_type;
            }

            public void setIs_required(String is_required) {
                this.is_required = is_required;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum_rows(int num_rows) {
                this.num_rows = num_rows;
            }

            public void setParent_aid(String parent_aid) {
                this.parent_aid = parent_aid;
            }

            public void setProduct_main_field_aid(String product_main_field_aid) {
                this.product_main_field_aid = product_main_field_aid;
            }

            public void setProduct_main_field_cid(String product_main_field_cid) {
                this.product_main_field_cid = product_main_field_cid;
            }

            public void setProduct_main_field_name(String product_main_field_name) {
                this.product_main_field_name = product_main_field_name;
            }

            public void setProduct_topic_main_cid(String product_topic_main_cid) {
                this.product_topic_main_cid = product_topic_main_cid;
            }

            public void setProduct_type_aid(String product_type_aid) {
                this.product_type_aid = product_type_aid;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public void setSubfield_cd(String subfield_cd) {
                this.subfield_cd = subfield_cd;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_date(String updated_date) {
                this.updated_date = updated_date;
            }

            public void setUser_owner_aid(String user_owner_aid) {
                this.user_owner_aid = user_owner_aid;
            }
        }

        /**
         * One element of copy_list. It mixes String identifiers and dates with two int counters
         * and a nested availability object that may itself be null.
         */
        public static class CopyListBean {

            private String copy_aid;
            private String copy_barcode;
            private String copy_cid;
            private String copy_ebook_concurrence;
            private String copy_expired_date;
            private String copy_file_upload;
            /**
             * Held as a String, so a JSON true or false arrives as the text "true" or "false" and
             * must be compared as text.
             */
            private String copy_is_ebook_license;
            private String copy_nonconsume_identifier;
            private String copy_publish_date;
            private String copy_status;
            private String copy_upload_path;
            /**
             * Defaults to 0 when absent. Nothing here relates it to total_queue or checks that it
             * is not larger.
             */
            private int my_queue;
            /**
             * Null when the key is absent or null in the JSON, so getShelf_available() must be
             * checked before its fields are read.
             */
            private ShelfAvailableBean shelf_available;
            private int total_queue;

            public String getCopy_aid() {
                return copy_aid;
            }

            public String getCopy_barcode() {
                return copy_barcode;
            }

            public String getCopy_cid() {
                return copy_cid;
            }

            public String getCopy_ebook_concurrence() {
                return copy_ebook_concurrence;
            }

            public String getCopy_expired_date() {
                return copy_expired_date;
            }

            public String getCopy_file_upload() {
                return copy_file_upload;
            }

            public String getCopy_is_ebook_license() {
                return copy_is_ebook_license;
            }

            public String getCopy_nonconsume_identifier() {
                return copy_nonconsume_identifier;
            }

            public String getCopy_publish_date() {
                return copy_publish_date;
            }

            public String getCopy_status() {
                return copy_status;
            }

            public String getCopy_upload_path() {
                return copy_upload_path;
            }

            public int getMy_queue() {
                return my_queue;
            }

            /**
             * Returns the nested object by reference, so setting values on it alters this copy's
             * state directly.
             */
            public ShelfAvailableBean getShelf_available() {
                return shelf_available;
            }

            /**
             * Like getMy_queue, this yields 0 for a missing key as well as for a real zero.
             */
            public int getTotal_queue() {
                return total_queue;
            }

            public void setCopy_aid(String copy_aid) {
                this.copy_aid = copy_aid;
            }

            public void setCopy_barcode(String copy_barcode) {
                this.copy_barcode = copy_barcode;
            }

            public void setCopy_cid(String copy_cid) {
                this.copy_cid = copy_cid;
            }

            public void setCopy_ebook_concurrence(String copy_ebook_concurrence) {
                this.copy_ebook_concurrence = copy_ebook_concurrence;
            }

            public void setCopy_expired_date(String copy_expired_date) {
                this.copy_expired_date = copy_expired_date;
            }

            public void setCopy_file_upload(String copy_file_upload) {
                this.copy_file_upload = copy_file_upload;
            }

            public void setCopy_is_ebook_license(String copy_is_ebook_license) {
                this.copy_is_ebook_license = copy_is_ebook_license;
            }

            public void setCopy_nonconsume_identifier(String copy_nonconsume_identifier) {
                this.copy_nonconsume_identifier = copy_nonconsume_identifier;
            }

            public void setCopy_publish_date(String copy_publish_date) {
                this.copy_publish_date = copy_publish_date;
            }

            public void setCopy_status(String copy_status) {
                this.copy_status = copy_status;
            }

            public void setCopy_upload_path(String copy_upload_path) {
                this.copy_upload_path = copy_upload_path;
            }

            public void setMy_queue(int my_queue) {
                this.my_queue = my_queue;
            }

            public void setShelf_available(ShelfAvailableBean shelf_available) {
                this.shelf_available = shelf_available;
            }

            public void setTotal_queue(int total_queue) {
                this.total_queue = total_queue;
            }

            /**
             * is_available and is_on_myshelf are ints, not booleans. A JSON 0 or 1 reads fine, but
             * a JSON true or false makes Gson throw, and callers test these values numerically.
             */
            public static class ShelfAvailableBean {

                private String description;
                private int is_available;
                private int is_on_myshelf;
                /**
                 * remain and rental_period are plain Strings. Any count or duration in them is
                 * left unparsed.
                 */
                private String remain;
                private String rental_period;

                public String getDescription() {
                    return description;
                }

                /**
                 * Returns 0 if the key was absent, the same as an explicit 0, so "missing" and
                 * "not available" look identical here.
                 */
                public int getIs_available() {
                    return is_available;
                }

                public int getIs_on_myshelf() {
                    return is_on_myshelf;
                }

                public String getRemain() {
                    return remain;
                }

                public String getRental_period() {
                    return rental_period;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setIs_available(int is_available) {
                    this.is_available = is_available;
                }

                public void setIs_on_myshelf(int is_on_myshelf) {
                    this.is_on_myshelf = is_on_myshelf;
                }

                public void setRemain(String remain) {
                    this.remain = remain;
                }

                public void setRental_period(String rental_period) {
                    this.rental_period = rental_period;
                }
            }
        }
    }
}
