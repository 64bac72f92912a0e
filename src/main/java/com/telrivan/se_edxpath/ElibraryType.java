/*
 * Integer codes from 0 to 12 that distinguish kinds of e-library content, such as categories,
 * banners, details and reviews. Each value is distinct, so the codes can be compared or switched
 * on directly.
 */
package com.telrivan.se_edxpath;

public class ElibraryType {
    public static final int TYPE_CATEGORIES = 0;
    public static final int TYPE_RELEASES = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_SECTION = 3;
    public static final int TYPE_DETAIL_TITLE = 4;
    public static final int TYPE_DETAIL = 5;
    public static final int TYPE_DETAIL_DOWNLOAD = 6;
    public static final int TYPE_DETAIL_PREVIEW = 7;
    public static final int TYPE_BANNER = 8;
    public static final int TYPE_TITLE_VDO = 9;
    public static final int TYPE_REVIEW_SUMMIT = 10;
    public static final int TYPE_BANNER_IMAGE = 11;
    public static final int TYPE_DETAIL_COPYBOOK = 12;
}
