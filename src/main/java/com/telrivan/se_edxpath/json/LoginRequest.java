package com.telrivan.se_edxpath.json;

/**
 * Body of a successful login call, bound by name from JSON; only the status and message are kept.
 */
public class LoginRequest {

    /**
     * Renaming a field breaks the binding to its JSON key.
     */
    private String status;
    private String msg;
}
