/*
 * Collects shared string and int constants: keys for configuration values, server status and
 * message keys, user and profile field keys, sort and order values, and display modes. Code
 * elsewhere must use the same literals, so changing a value here changes what is looked up or
 * sent.
 */
package com.telrivan.se_edxpath.json;

public class Constant {
    /**
     * The values of these configuration keys are lowercase copies of the constant names, apart
     * from the misspelling carried into the licence key.
     */
    public static final String ROOT_URL = "root_url";
    public static final String VERSION_ANDROID = "version_android";
    public static final String API_KEY = "api_key";
    public static final String API_KEY_TRANSLATE = "api_key_translate";
    public static final String ROOT_HTTP_URL_PATH = "root_http_url_path";
    public static final String WEBSERVICE_ROOT_PATH = "webservice_root_path";
    public static final String FORGOT_PASSWORD_PATH = "forgot_password_path";
    public static final String SKYEPUB_LICEBSE_CODE = "skyepub_licebse_code";

    // server
    public static final String SERVER_STATUS = "server_status";
    public static final String SERVER_MSG = "server_msg";

    public static final String TAG_AID = "aid";
    public static final String TAG_USERNAME = "username";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_FIRST_NAME = "first_name";
    public static final String TAG_LAST_NAME = "last_name";
    public static final String TAG_AVATAR = "avatar";
    public static final String TAG_AVATAR_THUMB = "avatar_thumb";
    public static final String TAG_TOKEN = "token";
    public static final String TAG_GENDER = "gender";
    /**
     * The name says device, but the value is the platform string, so the key-to-value pattern of
     * the other tags does not apply.
     */
    public static final String TAG_DEVICE = "android";
    public static final String TAG_TOKEN_PUSH = "token_push";
    public static final String TAG_PACKAGE_AID = "package_aid";
    public static final String TAG_USER_ROLE_AID = "user_role_aid";
    public static final String TAG_USER_SECTION_AID = "user_section_aid";
    public static final String TAG_LOGO = "logo_link";
    public static final String TAG_HELP = "help";
    public static final String TAG_ID_FACEBOOK = "id_facebook";
    public static final String TAG_URL_FACEBOOK = "url_facebook";
    public static final String TAG_TITLE = "title_asc";
    /**
     * These two hold numbers as strings, so they can be concatenated or sent as request parameters
     * without conversion.
     */
    public static final String TAG_RECORED_MAIN = "20";
    public static final String TAG_RECORED = "40";
    public static final String TAG_DEPARTMENT_NAME ="department_name";
    public static final String TAG_AUTHOR = "author_asc";
    public static final String TAG_DATE = "publish_date_desc";
    /**
     * Each of these starts with a space so it can be appended directly to a query string. The
     * title and video title variants are identical.
     */
    public static final String TAG_ORDER_TITLE = " ORDER BY title ASC";
    public static final String TAG_ORDER_TITLE_VDO = " ORDER BY title ASC";
    public static final String TAG_ORDER_DATE = " ORDER BY shelf_created_date DESC";
    public static final String TAG_ORDER_DATE_VDO = " ORDER BY parent_updated_date DESC";
    public static final String TAG_ORDER_MAIN = "publish_date_desc";
    public static final String TAG_ORDER_REVIEW = "review_date_desc";
    /**
     * These two modes must stay distinct, since they are compared as int values.
     */
    public static final int TAG_MODE_BANNER = 1;
    public static final int TAG_MODE_HELP = 2;


    public static final String TAG_BLOG_MAIN_ID = "3";
    public static final String TAG_CATEGORY_ID = "blog_category_id";
    public static final String TAG_BLOG_MAINCATEGORY_ID = "blog_maincategory_id";

}
