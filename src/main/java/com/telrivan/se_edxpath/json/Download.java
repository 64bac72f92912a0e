/*
 * Holds a parsed reply whose result gives a content summary, one whole-document link with its
 * size, and a list of per-page entries that each have their own link and size. Classes are plain
 * beans filled field by field. Nothing here fetches the links or checks that the pages list agrees
 * with total_page.
 */
package com.telrivan.se_edxpath.json;

import java.util.List;

public class Download {

    private String msg;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultBean {

        private DetailBean detail;
        private FullPdfBean full_pdf;
        /**
         * The list length is not tied to DetailBean.total_page, so callers that iterate pages
         * should rely on this list itself. It is null when the key is absent.
         */
        private List<PagesBean> pages;

        public DetailBean getDetail() {
            return detail;
        }

        public FullPdfBean getFull_pdf() {
            return full_pdf;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public void setFull_pdf(FullPdfBean full_pdf) {
            this.full_pdf = full_pdf;
        }

        public void setPages(List<PagesBean> pages) {
            this.pages = pages;
        }

        public static class DetailBean {

            private String content_type;
            /**
             * total_page and total_size are ints, so a JSON value above 2147483647, for example
             * 3000000000, does not fit, and Gson rejects it rather than truncating. An absent
             * value reads as 0.
             */
            private int total_page;
            private int total_size;

            public String getContent_type() {
                return content_type;
            }

            public int getTotal_page() {
                return total_page;
            }

            public int getTotal_size() {
                return total_size;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }

            public void setTotal_size(int total_size) {
                this.total_size = total_size;
            }
        }

        public static class FullPdfBean {

            private String link;
            /**
             * Same int limit as total_size. A missing full_pdf object leaves getFull_pdf() null,
             * so check it before reading link or size.
             */
            private int size;

            public String getLink() {
                return link;
            }

            public int getSize() {
                return size;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setSize(int size) {
                this.size = size;
            }
        }

        public static class PagesBean {

            private String link;
            /**
             * page is text while size is an int, so ordering pages by this field compares
             * characters ("10" before "9") unless it is converted first.
             */
            private String page;
            private int size;
            /**
             * Element type is unknown here. With Gson, a JSON object element comes back as a map,
             * a number as a Double and a string as a String.
             */
            private List<?> medias;

            public String getLink() {
                return link;
            }

            /**
             * The wildcard type lets callers read elements only as Object and forbids adding
             * non-null elements through this reference.
             */
            public List<?> getMedias() {
                return medias;
            }

            public String getPage() {
                return page;
            }

            public int getSize() {
                return size;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setMedias(List<?> medias) {
                this.medias = medias;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public void setSize(int size) {
                this.size = size;
            }
        }
    }
}
