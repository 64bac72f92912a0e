/*
 * List item wrapping one Banner object, with type code 8 fixed in the base class.
 */
package com.telrivan.se_edxpath.model;

import com.telrivan.se_edxpath.json.Banner;

public class BannerItem extends BaseElibraryItem {

    private Banner banner;

    public BannerItem() {
        super(8);
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
