package com.telrivan.se_edxpath.json;

import j.p;

/**
 * Groups three p<Object> values in public mutable fields with no getters or setters.
 */
public class ReserveAndBorrow_Return {
    public p<Object> response_Book;
    public p<Object> response_Ebook;
    public p<Object> response_Emagazine;

    /**
     * This constructor leaves response_Book null, so readers must check it before use.
     */
    public ReserveAndBorrow_Return(p<Object> response_Ebook, p<Object> response_Emagazine) {
        this.response_Ebook = response_Ebook;
        this.response_Emagazine = response_Emagazine;
    }

    public ReserveAndBorrow_Return(p<Object> response_Book, p<Object> response_Ebook, p<Object> response_Emagazine) {
        this.response_Book = response_Book;
        this.response_Ebook = response_Ebook;
        this.response_Emagazine = response_Emagazine;
    }
}
