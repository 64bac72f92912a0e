/*
 * Models a reply made of a status string, a message string and one nested result. The result holds
 * a token, several user strings, a permission record and a logo record. Every class here is a
 * plain mutable bean: private fields, one getter and setter per field, and the default no-argument
 * constructor, with no checks, conversions or derived values. Data goes in only through setters
 * and comes out only through getters, so any field that was never set reads as null. No call order
 * is required, and instances share nothing except references a caller passes in.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

/**
 * Nested data is reached through getResult(), then getPermission() or getLogo() on that result.
 * Each step returns null when that part was never set, so chained calls need a null check at every
 * level.
 */
public class Login {

    /**
     * status and msg are kept as raw text. Nothing in this class compares them to an expected
     * value, so judging success or failure from them is up to the caller.
     */
    private String status;
    private String msg;
    /**
     * One ResultBean rather than a collection; MyShelf in the same package uses a list for its
     * result instead.
     */
    private ResultBean result;

    /**
     * Returns exactly what the last setStatus call stored, or null if it never ran.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Accepts any value, including null or an empty string, and silently replaces the previous
     * one.
     */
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
     * Returns the same ResultBean instance that was set, not a copy, so changes made through it
     * are visible from this Login.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the reference as given. Passing null clears the result, after which a chained call
     * such as getResult().getToken() throws NullPointerException.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static so it can be created on its own with new Login.ResultBean(), without an
     * enclosing Login instance, which any code building it separately needs.
     */
    public static class ResultBean {

        /**
         * token is plain text with no format or expiry check here; keeping it usable for later
         * requests is the caller's job.
         */
        private String token;
        /**
         * aid, user_role_aid and user_section_aid are held as text, so comparing them needs equals
         * rather than ==, and no numeric normalisation happens (for example, "07" and "7" stay
         * different).
         */
        private String aid;
        private String user_role_aid;
        private String user_section_aid;
        private String username;
        private String department_name;
        private String first_name;
        private String last_name;
        /**
         * The three avatar strings are independent: any of them can be set while the others stay
         * null, and nothing derives one from another.
         */
        private String avatar_tiny;
        private String avatar_thumb;
        private String avatar_mini;
        /**
         * Nested beans are held by reference. The same PermissionBean or LogoBean set on two
         * ResultBeans is shared, and an edit through one shows in both.
         */
        private PermissionBean permission;
        private LogoBean logo;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        /**
         * JavaBean naming keeps the underscore here, so tools that derive property names from
         * getters see user_role_aid, matching the field name exactly; renaming either side changes
         * that property name.
         */
        public String getUser_role_aid() {
            return user_role_aid;
        }

        public void setUser_role_aid(String user_role_aid) {
            this.user_role_aid = user_role_aid;
        }

        public String getUser_section_aid() {
            return user_section_aid;
        }

        public void setUser_section_aid(String user_section_aid) {
            this.user_section_aid = user_section_aid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getAvatar_tiny() {
            return avatar_tiny;
        }

        public void setAvatar_tiny(String avatar_tiny) {
            this.avatar_tiny = avatar_tiny;
        }

        public String getAvatar_thumb() {
            return avatar_thumb;
        }

        public void setAvatar_thumb(String avatar_thumb) {
            this.avatar_thumb = avatar_thumb;
        }

        public String getAvatar_mini() {
            return avatar_mini;
        }

        public void setAvatar_mini(String avatar_mini) {
            this.avatar_mini = avatar_mini;
        }

        /**
         * Returns null when no permission record was set, so callers reading limits or lists must
         * check for null first.
         */
        public PermissionBean getPermission() {
            return permission;
        }

        public void setPermission(PermissionBean permission) {
            this.permission = permission;
        }

        public LogoBean getLogo() {
            return logo;
        }

        public void setLogo(LogoBean logo) {
            this.logo = logo;
        }

        /**
         * Every scalar in this record is a String, including counts, amounts and dates, so callers
         * parse values themselves. They must also handle empty or non-numeric text, which this
         * class stores without complaint. The three list fields are the only non-String members.
         */
        public static class PermissionBean {

            private String aid;
            private String user_aid;
            private String package_aid;
            private String order_aid;
            private String order_cid;
            /**
             * A limit and its matching addon are separate fields, and any total must be computed
             * by the caller after parsing both. For example, "5" and "2" give 7 only once
             * converted; concatenating the strings gives "52".
             */
            private String user_limit;
            private String user_addon;
            private String book_limit;
            private String book_addon;
            private String ebook_limit;
            private String non_book_limit;
            private String magazine_limit;
            private String emagazine_limit;
            private String vdo_limit;
            private String vdo_adon;
            private String internal_doc_limit;
            private String internal_doc_addon;
            private String physical_book_limit;
            private String digital_book_limit;
            private String physical_book_addon;
            private String digital_book_addon;
            private String magazine_addon;
            private String package_name;
            private String package_detail;
            /**
             * price, price_month and price_year are independent strings. Nothing derives one from
             * another or checks that they agree.
             */
            private String price;
            private String price_month;
            private String price_year;
            private String email;
            /**
             * Dates are kept as text in whatever form was supplied. String comparison orders them
             * correctly only for fixed-width, most-significant-first layouts; any other layout
             * must be parsed before expiry or ordering checks.
             */
            private String purchased_date;
            private String expired_date;
            private String remark;
            /**
             * This status belongs to the permission record and is separate from the outer Login
             * status; the two can differ.
             */
            private String status;
            private String created_by;
            private String created_date;
            private String updated_by;
            private String updated_date;
            /**
             * These three lists may be null, empty or overlapping. Nothing here makes the digital
             * and physical lists parts of the general list, so each must be read on its own.
             */
            private List<String> product_main_aid_list;
            private List<String> digital_product_main_aid_list;
            private List<String> physical_product_main_aid_list;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getUser_aid() {
                return user_aid;
            }

            public void setUser_aid(String user_aid) {
                this.user_aid = user_aid;
            }

            public String getPackage_aid() {
                return package_aid;
            }

            public void setPackage_aid(String package_aid) {
                this.package_aid = package_aid;
            }

            public String getOrder_aid() {
                return order_aid;
            }

            public void setOrder_aid(String order_aid) {
                this.order_aid = order_aid;
            }

            public String getOrder_cid() {
                return order_cid;
            }

            public void setOrder_cid(String order_cid) {
                this.order_cid = order_cid;
            }

            public String getUser_limit() {
                return user_limit;
            }

            public void setUser_limit(String user_limit) {
                this.user_limit = user_limit;
            }

            public String getUser_addon() {
                return user_addon;
            }

            public void setUser_addon(String user_addon) {
                this.user_addon = user_addon;
            }

            public String getBook_limit() {
                return book_limit;
            }

            public void setBook_limit(String book_limit) {
                this.book_limit = book_limit;
            }

            public String getBook_addon() {
                return book_addon;
            }

            public void setBook_addon(String book_addon) {
                this.book_addon = book_addon;
            }

            public String getEbook_limit() {
                return ebook_limit;
            }

            public void setEbook_limit(String ebook_limit) {
                this.ebook_limit = ebook_limit;
            }

            public String getNon_book_limit() {
                return non_book_limit;
            }

            public void setNon_book_limit(String non_book_limit) {
                this.non_book_limit = non_book_limit;
            }

            public String getMagazine_limit() {
                return magazine_limit;
            }

            public void setMagazine_limit(String magazine_limit) {
                this.magazine_limit = magazine_limit;
            }

            public String getEmagazine_limit() {
                return emagazine_limit;
            }

            public void setEmagazine_limit(String emagazine_limit) {
                this.emagazine_limit = emagazine_limit;
            }

            public String getVdo_limit() {
                return vdo_limit;
            }

            public void setVdo_limit(String vdo_limit) {
                this.vdo_limit = vdo_limit;
            }

            public String getVdo_adon() {
                return vdo_adon;
            }

            public void setVdo_adon(String vdo_adon) {
                this.vdo_adon = vdo_adon;
            }

            public String getInternal_doc_limit() {
                return internal_doc_limit;
            }

            public void setInternal_doc_limit(String internal_doc_limit) {
                this.internal_doc_limit = internal_doc_limit;
            }

            public String getInternal_doc_addon() {
                return internal_doc_addon;
            }

            public void setInternal_doc_addon(String internal_doc_addon) {
                this.internal_doc_addon = internal_doc_addon;
            }

            public String getPhysical_book_limit() {
                return physical_book_limit;
            }

            public void setPhysical_book_limit(String physical_book_limit) {
                this.physical_book_limit = physical_book_limit;
            }

            public String getDigital_book_limit() {
                return digital_book_limit;
            }

            public void setDigital_book_limit(String digital_book_limit) {
                this.digital_book_limit = digital_book_limit;
            }

            public String getPhysical_book_addon() {
                return physical_book_addon;
            }

            public void setPhysical_book_addon(String physical_book_addon) {
                this.physical_book_addon = physical_book_addon;
            }

            public String getDigital_book_addon() {
                return digital_book_addon;
            }

            public void setDigital_book_addon(String digital_book_addon) {
                this.digital_book_addon = digital_book_addon;
            }

            public String getMagazine_addon() {
                return magazine_addon;
            }

            public void setMagazine_addon(String magazine_addon) {
                this.magazine_addon = magazine_addon;
            }

            public String getPackage_name() {
                return package_name;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public String getPackage_detail() {
                return package_detail;
            }

            public void setPackage_detail(String package_detail) {
                this.package_detail = package_detail;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice_month() {
                return price_month;
            }

            public void setPrice_month(String price_month) {
                this.price_month = price_month;
            }

            public String getPrice_year() {
                return price_year;
            }

            public void setPrice_year(String price_year) {
                this.price_year = price_year;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getPurchased_date() {
                return purchased_date;
            }

            public void setPurchased_date(String purchased_date) {
                this.purchased_date = purchased_date;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public String getCreated_date() {
                return created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public String getUpdated_date() {
                return updated_date;
            }

            public void setUpdated_date(String updated_date) {
                this.updated_date = updated_date;
            }

            /**
             * Can return null when never set, so iterate only after a null check.
             */
            public List<String> getProduct_main_aid_list() {
                return product_main_aid_list;
            }

            /**
             * Keeps the caller's list object itself, so later adds or removes on that list change
             * what getProduct_main_aid_list returns. Pass a copy if the source list will be
             * reused.
             */
            public void setProduct_main_aid_list(List<String> product_main_aid_list) {
                this.product_main_aid_list = product_main_aid_list;
            }

            public List<String> getDigital_product_main_aid_list() {
                return digital_product_main_aid_list;
            }

            public void setDigital_product_main_aid_list(List<String> digital_product_main_aid_list) {
                this.digital_product_main_aid_list = digital_product_main_aid_list;
            }

            public List<String> getPhysical_product_main_aid_list() {
                return physical_product_main_aid_list;
            }

            public void setPhysical_product_main_aid_list(List<String> physical_product_main_aid_list) {
                this.physical_product_main_aid_list = physical_product_main_aid_list;
            }
        }

        /**
         * Holds text for a logo record: logo_link, title, subtitle, address, tel, email, line_id,
         * several *_link fields, lib_name and upload details. None of it is checked as a URL,
         * email or phone number.
         */
        public static class LogoBean {

            /**
             * aid, user_aid and cid are separate strings with no enforced link between them; in
             * particular, user_aid is not checked against the enclosing ResultBean's aid.
             */
            private String aid;
            private String user_aid;
            private String cid;
            private String logo_link;
            /**
             * weight is text, so ordering records by it needs numeric parsing: as strings, "10"
             * sorts before "9".
             */
            private String weight;
            private String title;
            private String subtitle;
            private String address;
            private String tel;
            private String email;
            private String line_id;
            private String fb_link;
            private String tw_link;
            private String gp_link;
            private String web_link;
            private String lib_name;
            /**
             * upload_path and cover_image_file_type are kept apart. Building a full file location
             * from them, or from logo_link, is left to callers.
             */
            private String upload_path;
            private String cover_image_file_type;
            private String created_by;
            private String created_date;
            private String updated_by;
            private String updated_date;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getUser_aid() {
                return user_aid;
            }

            public void setUser_aid(String user_aid) {
                this.user_aid = user_aid;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getLogo_link() {
                return logo_link;
            }

            public void setLogo_link(String logo_link) {
                this.logo_link = logo_link;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getLine_id() {
                return line_id;
            }

            public void setLine_id(String line_id) {
                this.line_id = line_id;
            }

            public String getFb_link() {
                return fb_link;
            }

            public void setFb_link(String fb_link) {
                this.fb_link = fb_link;
            }

            public String getTw_link() {
                return tw_link;
            }

            public void setTw_link(String tw_link) {
                this.tw_link = tw_link;
            }

            public String getGp_link() {
                return gp_link;
            }

            public void setGp_link(String gp_link) {
                this.gp_link = gp_link;
            }

            public String getWeb_link() {
                return web_link;
            }

            public void setWeb_link(String web_link) {
                this.web_link = web_link;
            }

            public String getLib_name() {
                return lib_name;
            }

            public void setLib_name(String lib_name) {
                this.lib_name = lib_name;
            }

            public String getUpload_path() {
                return upload_path;
            }

            public void setUpload_path(String upload_path) {
                this.upload_path = upload_path;
            }

            public String getCover_image_file_type() {
                return cover_image_file_type;
            }

            public void setCover_image_file_type(String cover_image_file_type) {
                this.cover_image_file_type = cover_image_file_type;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public String getCreated_date() {
                return created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public String getUpdated_date() {
                return updated_date;
            }

            /**
             * Last setter of the logo record. Like every setter in this document, it overwrites
             * the field without keeping the previous value.
             */
            public void setUpdated_date(String updated_date) {
                this.updated_date = updated_date;
            }
        }
    }
}
