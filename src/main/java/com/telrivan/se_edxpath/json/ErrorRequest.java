package com.telrivan.se_edxpath.json;

/**
 * Body of a failed call: the status and the server's message, bound by name from JSON.
 */
public class ErrorRequest {

    /**
     * Fields are bound by name, so they must match the JSON keys.
     */
    private String status;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
