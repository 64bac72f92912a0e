/*
 * Bundles three Retrofit responses, for banners, releases and categories, into one object so they
 * can travel as a single value. Each body is typed as Object and left unparsed here.
 */
package com.telrivan.se_edxpath.json;

import retrofit2.Response;

public class BannerAndReleasesAndCategories {
    public Response<Object> responseBanner;
    public Response<Object> responseReleases;
    public Response<Object> responseCategories;
    public BannerAndReleasesAndCategories(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responseCategories) {
        this.responseBanner = responseBanner;
        this.responseReleases = responseReleases;
        this.responseCategories = responseCategories;
    }
}
