/*
 * Groups three Retrofit responses, for date, title and author, each with an Object body, so they
 * can be passed as one value.
 */
package com.telrivan.se_edxpath.json;

import retrofit2.Response;

public class DateAndTitle {
    public Response<Object> responseDate;
    public Response<Object> responseTitle;
    public Response<Object> responseAuthor;
    public DateAndTitle(Response<Object> responseDate, Response<Object> responseTitle, Response<Object> responseAuthor) {
        this.responseDate = responseDate;
        this.responseTitle = responseTitle;
        this.responseAuthor = responseAuthor;
    }
}
