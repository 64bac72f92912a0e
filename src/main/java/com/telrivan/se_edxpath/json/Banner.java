/*
 * Maps a banner list response: a status and msg envelope plus a result list of ResultBean items,
 * each with ids, a title and two cover image URLs. Every accessor simply reads or writes its
 * field, with no checks or defaults.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Banner {

    private String status;
    private String msg;
    /**
     * This stays null if the response carries no result, so callers check before iterating.
     */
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

    /**
     * These have the same aid, cid, title and two cover fields as BannerData, but they are a
     * separate type. Moving between them means copying field by field.
     */
    public static class ResultBean {

        private String aid;
        private String title;
        private String cid;
        private String cover_image_actual;
        private String cover_image_thumb;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid1) {
            this.cid = cid1;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public String getCover_image_thumb() {
            return cover_image_thumb;
        }

        public void setCover_image_thumb(String cover_image_thumb) {
            this.cover_image_thumb = cover_image_thumb;
        }
    }
}
