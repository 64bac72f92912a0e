/*
 * Holds ten String settings that are read and written only through plain getters and setters, with
 * no checks and no defaults beyond null.
 */
package com.telrivan.se_edxpath.json;

public class Script {
    /**
     * All ten fields are declared in one statement and start as null, so each getter returns null
     * until its setter has been called or something has filled the field.
     */
    private String WEBSERVICE_ROOT_PATH,
            ROOT_URL,
            FORGOT_PASSWORD_PATH,
            ROOT_HTTP_URL_PATH,
            VERSION_ANDROID,
            API_KEY,
            API_KEY_TRANSLATE,
            SKYEPUB_LICEBSE_CODE,
            SERVER_STATUS,
            SERVER_MSG;

    /**
     * Getter and setter names keep the fields' exact capitals and underscores, so any tool that
     * derives property names from accessor names sees these spellings.
     */
    public String getWEBSERVICE_ROOT_PATH() {
        return WEBSERVICE_ROOT_PATH;
    }

    public void setWEBSERVICE_ROOT_PATH(String WEBSERVICE_ROOT_PATH) {
        this.WEBSERVICE_ROOT_PATH = WEBSERVICE_ROOT_PATH;
    }

    public String getROOT_URL() {
        return ROOT_URL;
    }

    public void setROOT_URL(String ROOT_URL) {
        this.ROOT_URL = ROOT_URL;
    }

    public String getFORGOT_PASSWORD_PATH() {
        return FORGOT_PASSWORD_PATH;
    }

    public void setFORGOT_PASSWORD_PATH(String FORGOT_PASSWORD_PATH) {
        this.FORGOT_PASSWORD_PATH = FORGOT_PASSWORD_PATH;
    }

    public String getROOT_HTTP_URL_PATH() {
        return ROOT_HTTP_URL_PATH;
    }

    public void setROOT_HTTP_URL_PATH(String ROOT_HTTP_URL_PATH) {
        this.ROOT_HTTP_URL_PATH = ROOT_HTTP_URL_PATH;
    }

    public String getVERSION_ANDROID() {
        return VERSION_ANDROID;
    }

    public void setVERSION_ANDROID(String VERSION_ANDROID) {
        this.VERSION_ANDROID = VERSION_ANDROID;
    }

    public String getAPI_KEY() {
        return API_KEY;
    }

    public void setAPI_KEY(String API_KEY) {
        this.API_KEY = API_KEY;
    }

    public String getAPI_KEY_TRANSLATE() {
        return API_KEY_TRANSLATE;
    }

    public void setAPI_KEY_TRANSLATE(String API_KEY_TRANSLATE) {
        this.API_KEY_TRANSLATE = API_KEY_TRANSLATE;
    }

    public String getSKYEPUB_LICEBSE_CODE() {
        return SKYEPUB_LICEBSE_CODE;
    }

    public void setSKYEPUB_LICEBSE_CODE(String SKYEPUB_LICEBSE_CODE) {
        this.SKYEPUB_LICEBSE_CODE = SKYEPUB_LICEBSE_CODE;
    }

    public String getSERVER_STATUS() {
        return SERVER_STATUS;
    }

    public void setSERVER_STATUS(String SERVER_STATUS) {
        this.SERVER_STATUS = SERVER_STATUS;
    }

    public String getSERVER_MSG() {
        return SERVER_MSG;
    }

    /**
     * Like every setter here, it stores the value unchanged, with no trimming or validation.
     */
    public void setSERVER_MSG(String SERVER_MSG) {
        this.SERVER_MSG = SERVER_MSG;
    }
}
