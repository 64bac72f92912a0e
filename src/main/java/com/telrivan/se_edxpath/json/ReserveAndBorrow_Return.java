/*
 * Bundles up to three retrofit2 Response<Object> values so they can be passed around as one
 * object.
 */
package com.telrivan.se_edxpath.json;

import retrofit2.Response;

/**
 * Groups three Response<Object> values in public mutable fields with no getters or setters.
 */
public class ReserveAndBorrow_Return {
    public Response<Object> response_Book;
    public Response<Object> response_Ebook;
    public Response<Object> response_Emagazine;

    /**
     * This two-argument form leaves response_Book null, so readers must check it before use.
     */
    public ReserveAndBorrow_Return(Response<Object> response_Ebook, Response<Object> response_Emagazine) {
        this.response_Ebook = response_Ebook;
        this.response_Emagazine = response_Emagazine;
    }

    public ReserveAndBorrow_Return(Response<Object> response_Book, Response<Object> response_Ebook, Response<Object> response_Emagazine) {
        this.response_Book = response_Book;
        this.response_Ebook = response_Ebook;
        this.response_Emagazine = response_Emagazine;
    }
}
