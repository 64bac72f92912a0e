/*
 * Holds a nested, mutable data model for one detail response: a top-level message, status and
 * result, where the result carries descriptive text fields plus two lists of child records, and
 * each child copy record holds one availability record. Every class is a plain holder with the
 * default no-argument constructor, private fields and a public getter and setter per field.
 * Nothing computes, validates or converts a value, so a caller fills an instance through the
 * setters and reads it back through the getters in any order. Field and accessor names keep their
 * underscores, so each bean property name matches its field name exactly. The four nested classes
 * are static, so each can be created and used on its own without an enclosing instance.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

/**
 * Top-level holder; a freshly built instance has msg, result and status all null until set, and
 * nothing here requires any of them to be present.
 */
public class Detail {

    private String msg;
    /**
     * result is the single nested record; when it is null every path below it is absent, so a
     * reader such as getResult().getCopy_list() must check each level before dereferencing.
     */
    private ResultBean result;
    /**
     * status and msg are kept as raw strings; no code here compares status to any value or derives
     * msg from it, so deciding success or failure is left to the caller.
     */
    private String status;

    /**
     * Getters hand back the stored value directly, so any field never set comes back as null.
     */
    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The setter keeps the given reference itself, so later changes made through that ResultBean
     * object are visible through this Detail as well.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Because it is static nested, outside code can create it as new Detail.ResultBean() and
     * attach it with setResult; it holds no link back to the Detail that contains it.
     */
    public static class ResultBean {

        private String author;
        /**
         * Ordered list of field records; its order is whatever the setter was given, and nothing
         * here sorts it by the records' own sequence field.
         */
        private List<BiblioFieldResultBean> biblio_field_result;
        /**
         * Category names as plain strings; the list may be null, empty or hold duplicates, since
         * the setter accepts any list.
         */
        private List<String> category_list;
        /**
         * One entry per copy record; each entry carries its own queue counters and may carry an
         * availability record.
         */
        private List<CopyListBean> copy_list;
        /**
         * cover_image, url, link_youtube and similar values are stored as plain strings with no
         * parsing, so malformed values pass through unchanged.
         */
        private String cover_image;
        private String description;
        /**
         * Held as an int, so an instance where this was never set reads as 0, the same as an
         * explicit 0; a caller cannot tell the two apart from the getter.
         */
        private int is_on_myshelf;
        private String link_youtube;
        private String parent_aid;
        private String product_id;
        private String product_id_cc;
        private String product_main_aid;
        private String product_type_aid;
        /**
         * publish_date and the separate publish_day, publish_month and publish_year fields are
         * stored independently; setting one never updates the others, so they agree only if the
         * supplier sets matching values.
         */
        private String publish_date;
        private String publish_day;
        private String publish_month;
        private String publish_year;
        private String publisher_aid;
        private String publisher_name;
        /**
         * Stored as a String even if it holds a number; any arithmetic needs the caller to parse
         * it and handle a null or non-numeric value.
         */
        private String review_point;
        private String title;
        private String transfer_from_cc;
        private String type;
        private String url;
        /**
         * parent_cid is declared after the other fields and its accessors sit at the end of the
         * class, but it belongs to ResultBean like the rest and behaves the same way.
         */
        private String parent_cid;

        public String getAuthor() {
            return author;
        }

        /**
         * Returns the stored list reference, not a copy, so adding or removing entries through the
         * returned list changes this object's contents.
         */
        public List<BiblioFieldResultBean> getBiblio_field_result() {
            return biblio_field_result;
        }

        public List<String> getCategory_list() {
            return category_list;
        }

        public List<CopyListBean> getCopy_list() {
            return copy_list;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getDescription() {
            return description;
        }

        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public String getLink_youtube() {
            return link_youtube;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_id_cc() {
            return product_id_cc;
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

        public String getTransfer_from_cc() {
            return transfer_from_cc;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Setters check nothing: null and empty strings are stored as given, overwriting any
         * earlier value.
         */
        public void setAuthor(String author) {
            this.author = author;
        }

        /**
         * Stores the caller's list as is; passing null clears the field, and the caller's later
         * edits to that list show up here.
         */
        public void setBiblio_field_result(List<BiblioFieldResultBean> biblio_field_result) {
            this.biblio_field_result = biblio_field_result;
        }

        public void setCategory_list(List<String> category_list) {
            this.category_list = category_list;
        }

        public void setCopy_list(List<CopyListBean> copy_list) {
            this.copy_list = copy_list;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIs_on_myshelf(int is_on_myshelf) {
            this.is_on_myshelf = is_on_myshelf;
        }

        public void setLink_youtube(String link_youtube) {
            this.link_youtube = link_youtube;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_id_cc(String product_id_cc) {
            this.product_id_cc = product_id_cc;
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

        public void setTransfer_from_cc(String transfer_from_cc) {
            this.transfer_from_cc = transfer_from_cc;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getParent_cid() {
            return parent_cid;
        }

        public void setParent_cid(String parent_cid) {
            this.parent_cid = parent_cid;
        }

        /**
         * One field record of the result; being static nested, it is reached as
         * Detail.ResultBean.BiblioFieldResultBean and built without a ResultBean instance.
         */
        public static class BiblioFieldResultBean {

            private String created_by;
            private String created_date;
            /**
             * field_data and field_data_link are separate strings; nothing links them, and either
             * may be null independently of the other.
             */
            private String field_data;
            private String field_data_link;
            private String fixed_field;
            /**
             * ind1_cd, ind2_cd and subfield_cd are kept exactly as given; no length or character
             * check is applied.
             */
            private String ind1_cd;
            private String ind2_cd;
            private String input_type;
            /**
             * A flag carried as a String, unlike the int flags elsewhere in this file, so callers
             * test it by text comparison and must allow for null.
             */
            private String is_required;
            private String name;
            /**
             * The only int in this class; an unset value reads as 0.
             */
            private int num_rows;
            /**
             * parent_aid and product_type_aid share names with fields of the enclosing ResultBean
             * but are separate fields, so the two levels can hold different values.
             */
            private String parent_aid;
            private String product_main_field_aid;
            private String product_main_field_cid;
            private String product_main_field_name;
            private String product_topic_main_cid;
            private String product_type_aid;
            /**
             * Kept as a String, so ordering records by this value is lexical: "10" sorts before
             * "9" under String.compareTo unless the caller parses it to a number first.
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

            /**
             * Any int is accepted, including negatives; no bound is checked.
             */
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
         * One copy record of the result; static nested and creatable on its own, holding its own
         * queue counters and an optional availability record.
         */
        public static class CopyListBean {

            private String copy_aid;
            private String copy_barcode;
            private String copy_cid;
            private String copy_digital_file_type;
            private String copy_ebook_concurrence;
            /**
             * copy_expired_date and copy_publish_date are raw strings; comparing them as dates
             * requires the caller to parse them in whatever format the supplier used.
             */
            private String copy_expired_date;
            private String copy_file_upload;
            /**
             * copy_is_ebook and copy_is_ebook_license are flags held as Strings; nothing here
             * turns them into booleans.
             */
            private String copy_is_ebook;
            private String copy_is_ebook_license;
            private String copy_nonconsume_identifier;
            private String copy_publish_date;
            private String copy_shelf_location;
            private String copy_shelf_location_name;
            private String copy_shelf_status;
            private String copy_shelf_status_name;
            private String copy_status;
            private String copy_title;
            private String copy_upload_path;
            /**
             * encrypt_barcode and encrypt_parent_aid are stored exactly as given; this class
             * performs no encryption or decryption and does not tie them to copy_barcode or any
             * parent value.
             */
            private String encrypt_barcode;
            private String encrypt_parent_aid;
            /**
             * my_queue here and my_queue inside shelf_available are two separate ints; setting one
             * leaves the other unchanged, and both read 0 when unset.
             */
            private int my_queue;
            /**
             * Single availability record for this copy; null until setShelf_available is called,
             * so readers must check it before calling its getters.
             */
            private ShelfAvailableBean shelf_available;

            public String getCopy_aid() {
                return copy_aid;
            }

            public String getCopy_barcode() {
                return copy_barcode;
            }

            public String getCopy_cid() {
                return copy_cid;
            }

            public String getCopy_digital_file_type() {
                return copy_digital_file_type;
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

            public String getCopy_is_ebook() {
                return copy_is_ebook;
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

            public String getCopy_shelf_location() {
                return copy_shelf_location;
            }

            public String getCopy_shelf_location_name() {
                return copy_shelf_location_name;
            }

            public String getCopy_shelf_status() {
                return copy_shelf_status;
            }

            public String getCopy_shelf_status_name() {
                return copy_shelf_status_name;
            }

            public String getCopy_status() {
                return copy_status;
            }

            public String getCopy_title() {
                return copy_title;
            }

            public String getCopy_upload_path() {
                return copy_upload_path;
            }

            public String getEncrypt_barcode() {
                return encrypt_barcode;
            }

            public String getEncrypt_parent_aid() {
                return encrypt_parent_aid;
            }

            public int getMy_queue() {
                return my_queue;
            }

            public ShelfAvailableBean getShelf_available() {
                return shelf_available;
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

            public void setCopy_digital_file_type(String copy_digital_file_type) {
                this.copy_digital_file_type = copy_digital_file_type;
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

            public void setCopy_is_ebook(String copy_is_ebook) {
                this.copy_is_ebook = copy_is_ebook;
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

            public void setCopy_shelf_location(String copy_shelf_location) {
                this.copy_shelf_location = copy_shelf_location;
            }

            public void setCopy_shelf_location_name(String copy_shelf_location_name) {
                this.copy_shelf_location_name = copy_shelf_location_name;
            }

            public void setCopy_shelf_status(String copy_shelf_status) {
                this.copy_shelf_status = copy_shelf_status;
            }

            public void setCopy_shelf_status_name(String copy_shelf_status_name) {
                this.copy_shelf_status_name = copy_shelf_status_name;
            }

            public void setCopy_status(String copy_status) {
                this.copy_status = copy_status;
            }

            public void setCopy_title(String copy_title) {
                this.copy_title = copy_title;
            }

            public void setCopy_upload_path(String copy_upload_path) {
                this.copy_upload_path = copy_upload_path;
            }

            public void setEncrypt_barcode(String encrypt_barcode) {
                this.encrypt_barcode = encrypt_barcode;
            }

            public void setEncrypt_parent_aid(String encrypt_parent_aid) {
                this.encrypt_parent_aid = encrypt_parent_aid;
            }

            public void setMy_queue(int my_queue) {
                this.my_queue = my_queue;
            }

            /**
             * Stores the reference itself, so if the same ShelfAvailableBean is attached to
             * several copies, a change made through one is seen through all of them.
             */
            public void setShelf_available(ShelfAvailableBean shelf_available) {
                this.shelf_available = shelf_available;
            }

            /**
             * Availability details for one copy; declared inside CopyListBean, though the field
             * declared after its closing brace still belongs to CopyListBean.
             */
            public static class ShelfAvailableBean {

                private String description;
                /**
                 * is_available, is_on_myshelf, my_queue and my_transaction are ints that default
                 * to 0 when unset; is_on_myshelf here is independent of the field of the same name
                 * in ResultBean.
                 */
                private int is_available;
                private int is_on_myshelf;
                /**
                 * Held as text with no parsing, so no date format or time zone is enforced here.
                 */
                private String my_expiration_date;
                private int my_queue;
                private int my_transaction;
                /**
                 * my_turn, queue, remain and rental_period are Strings even where they may hold
                 * counts, so any arithmetic needs parsing and a null check first.
                 */
                private String my_turn;
                private String queue;
                private String remain;
                /**
                 * remain_txt is a separate string from remain; nothing derives one from the other
                 * or keeps them in step.
                 */
                private String remain_txt;
                private String rental_period;

                public String getDescription() {
                    return description;
                }

                public int getIs_available() {
                    return is_available;
                }

                public int getIs_on_myshelf() {
                    return is_on_myshelf;
                }

                public String getMy_expiration_date() {
                    return my_expiration_date;
                }

                public int getMy_queue() {
                    return my_queue;
                }

                public int getMy_transaction() {
                    return my_transaction;
                }

                public String getMy_turn() {
                    return my_turn;
                }

                public String getQueue() {
                    return queue;
                }

                public String getRemain() {
                    return remain;
                }

                public String getRemain_txt() {
                    return remain_txt;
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

                public void setMy_expiration_date(String my_expiration_date) {
                    this.my_expiration_date = my_expiration_date;
                }

                public void setMy_queue(int my_queue) {
                    this.my_queue = my_queue;
                }

                public void setMy_transaction(int my_transaction) {
                    this.my_transaction = my_transaction;
                }

                public void setMy_turn(String my_turn) {
                    this.my_turn = my_turn;
                }

                public void setQueue(String queue) {
                    this.queue = queue;
                }

                public void setRemain(String remain) {
                    this.remain = remain;
                }

                public void setRemain_txt(String remain_txt) {
                    this.remain_txt = remain_txt;
                }

                public void setRental_period(String rental_period) {
                    this.rental_period = rental_period;
                }
            }

            /**
             * total_queue follows the closing brace of ShelfAvailableBean, so it is a field of
             * CopyListBean alongside my_queue, not of the availability record.
             */
            private int total_queue;

            /**
             * Returns 0 when the value was never set, like every other int field in this file.
             */
            public int getTotal_queue() {
                return total_queue;
            }

            /**
             * Accepts any int, including negatives; nothing checks it against my_queue or the
             * queue values in shelf_available.
             */
            public void setTotal_queue(int total_queue) {
                this.total_queue = total_queue;
            }
        }
    }
}
