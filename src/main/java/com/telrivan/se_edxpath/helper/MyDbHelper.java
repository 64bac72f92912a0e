/*
 * Manages on-device storage for downloaded books and videos. Static methods build folders under a
 * seed folder on external storage, or under the public Downloads folder, and return their paths.
 * Instance methods read and write rows in the SQLite file bc.sqlite. Each path getter first calls
 * an init method, which reassigns the shared static TELRIVAN_MAIN_PATH, then appends a subfolder,
 * creates it if missing and returns it. The database side pairs full-row tables (book_detail,
 * vdo_detail, book_transaction) with tables that hold only a type and one key (book_issue,
 * vdo_issue, book_transaction_issue). Each data method opens the database for a single insert,
 * query, update or delete, and turns any exception into -1 or null instead of throwing.
 */
package com.telrivan.se_edxpath.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper, so the database is opened lazily through getReadableDatabase and
 * getWritableDatabase on an instance. The static folder methods need neither an instance nor a
 * Context, and share only the static TELRIVAN_MAIN_PATH field with each other.
 */
public class MyDbHelper extends SQLiteOpenHelper {
    /**
     * File name and schema version handed to the superclass. An installed copy that recorded a
     * lower version than DB_VERSION gets onUpgrade on its next open, so raising this number runs
     * the drop in onUpgrade on existing devices.
     */
    private static final String DB_NAME = "bc.sqlite";
    private static final int DB_VERSION = 1;
    /**
     * Table names. The three _ISUSE tables receive only a type and one key column from the
     * InsertData...Isuse methods. The detail and transaction tables receive full rows.
     */
    public static final String TABLE_NAME = "issue";
    private static final String ISSUE_ID = "issue_aid";
    public static final String TABLE_NAME_BOOK = "book_detail";
    public static final String TABLE_NAME_VDO = "vdo_detail";
    public static final String TABLE_NAME_BOOK_ISUSE = "book_issue";
    public static final String TABLE_NAME_VDO_ISUSE = "vdo_issue";
    public static final String TABLE_NAME_BOOK_MARK = "book_mark";
    public static final String TABLE_NAME_BOOK_TRANSACTION = "book_transaction";
    public static final String TABLE_NAME_BOOK_TRANSACTION_ISUSE = "book_transaction_issue";
    /**
     * Column names for the book and video tables. The cursor reads below fetch columns by numeric
     * index, not by these names. So the names matter for inserts, updates and map keys, while the
     * reads depend on the table's physical column order.
     */
    private static final String AUTHOR = "author";
    private static final String CATEGORY_ID = "category_aid";
    private static final String CATEGORY_NAME = "category_name";
    private static final String CONTENT_TYPE = "content_type";
    private static final String CONTENT_ID = "content_aid";
    private static final String CONTENT_FILE = "content_file_type_name";
    private static final String CONTENT_NAME = "content_name";
    private static final String LICENSE = "is_license";
    private static final String COVER_IMAGE = "cover_image";
    private static final String DESCRIPTION = "description";
    private static final String EXP = "exp";
    private static final String FILE_SIZE = "file_size";
    private static final String FULL_PATH = "full_path";
    private static final String HAVE_FILE = "have_file";
    private static final String IS_GENERATE_CONTENT = "is_generate_content";
    private static final String ISSUE = "issue";
    private static final String ISSUE_ELSE = "issue_else";
    private static final String LIMIT_DAY = "license_limit_time_day";
    private static final String PATH = "path";
    private static final String PUBLISH_MONTH = "publish_month";
    private static final String PUBLISH_DATE = "publish_date";
    private static final String SECRET_KEY = "random_secret_key";
    private static final String USER = "user";
    private static final String VOL = "vol";
    private static final String CHECK = "check";
    private static final String STATUS = "status";
    /**
     * Column names for the cart table named by TABLE_CART. They are public, so other classes can
     * reach them; nothing in this class reads or writes that table.
     */
    public static final String CART_UPLOAD_PATH = "copy_upload_path";
    public static final String CART_FILE_UPLOAD = "copy_file_upload";
    public static final String CART_BARCODE = "copy_barcode";
    public static final String CART_CID = "copy_cid";
    public static final String CART_COPY_AID = "copy_aid";
    public static final String CART_COVER_PRICE = "copy_cover_price";
    public static final String CART_DETAIL = "detail";
    public static final String CART_DEVICE_SUPPORT = "device_support";
    public static final String CART_DIGITAL_FILE_TYPE = "copy_digital_file_type";
    public static final String CART_EBOOK_CONCURRENCE = "copy_ebook_concurrence";
    public static final String CART_ID = "id";
    public static final String CART_IS_BOOK_LICENSE = "copy_is_ebook_license";
    public static final String CART_MY_QUEUE = "my_queue";
    public static final String CART_NONCONSUME = "copy_nonconsume_identifier";
    public static final String CART_PERCENT_DISCOUNT = "copy_percent_discount";
    public static final String CART_PRICE_ANDROID = "copy_price_android";
    public static final String CART_PRICE_IOS = "copy_price_ios";
    public static final String CART_PRICE_WEB = "copy_price_web";
    public static final String CART_PUBLISH_DATE = "copy_publish_date";
    public static final String CART_STATUS = "copy_status";
    public static final String CART_TITLE = "title";
    public static final String CART_TOTLA_QUEUE = "total_queue";
    public static final String CART_TYPE = "copy_type";
    public static final String CART_TYPE_NAME = "copy_type_name";
    public static final String CART_UNIT = "copy_unit";
    public static final String CART_URL = "url";
    public static final String CART_PTA = "pta";
    public static final String CART_EXPIRED_DATE = "copy_expired_date";

    /**
     * Column names for the address table named by TABLE_ADDRESS, each written with a leading
     * underscore.
     */
    public static final String ADDRESS_ID = "_id";
    public static final String ADDRESS_NAME = "_name";
    public static final String ADDRESS_ADDRESS = "_address";
    public static final String ADDRESS_DISTRICT = "_district";
    public static final String ADDRESS_AMPHUR_ID = "_amphur_id";
    public static final String ADDRESS_PROVINCE_ID = "_province_id";
    public static final String ADDRESS_PROVINCE = "_province";
    public static final String ADDRESS_PHONE = "_phone";
    public static final String ADDRESS_POSTCODE = "_postcode";

    /**
     * Same string as the private USER constant, exposed publicly under a cart-specific name.
     */
    public static final String CART_USER = "user";
    public static final String TABLE_ADDRESS = "address";
    public static final String TABLE_CART = "cart";
    /**
     * Subfolder created under the external storage root by every init method except
     * initMainSaveInDownload.
     */
    public static final String TELRIVAN_MAIN_FOLDER_NAME = "seed";
    /**
     * Null until the first init call, and not final. Each init overwrites it, and each getter
     * reads it right after its own init, so two getters running at once on different threads can
     * see each other's value.
     */
    public static String TELRIVAN_MAIN_PATH;
    /**
     * Each suffix starts with a slash, so it is appended straight onto TELRIVAN_MAIN_PATH with no
     * separator added.
     */
    public static final String TELRIVAN_PATH_ENDSWITH_BOOK = "/books";
    public static final String TELRIVAN_PATH_ENDSWITH_COVER = "/covers";
    public static final String TELRIVAN_PATH_ENDSWITH_VDO = "/vdo";
    /**
     * Same value as the covers suffix, so video and book preview images land in one shared covers
     * folder.
     */
    public static final String TELRIVAN_PATH_ENDSWITH_VDO_COVER = TELRIVAN_PATH_ENDSWITH_COVER;

    /**
     * The init call creates seed and seed/covers and leaves seed/vdo to this method. With a
     * storage root R, the result is R/seed/vdo.
     */
    public static String getVdoDirectory() {
        initMainDirectoryVdo();
        // The /vdo folder is created here, after the init call has set TELRIVAN_MAIN_PATH to the
        // seed root.
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO;
    }

    /**
     * Returns the seed root itself. Its init call also prepares seed/covers, unlike
     * getBookDirectoryAll, whose init prepares seed/books.
     */
    public static String getVdoDirectoryAll() {
        initMainDirectoryVdo();
        File out1 = new File(TELRIVAN_MAIN_PATH);
        if (!out1.exists()) {
            out1.mkdirs();
        }
        return TELRIVAN_MAIN_PATH;
    }

    /**
     * The id only shapes the folder made by the init call, not the returned string. For id 42 this
     * creates R/seed/vdo/42 but returns R/seed/vdo, so the caller must append the id itself to
     * reach that folder.
     */
    public static String getVdoSaveDirectory(String id) {
        initMainSaveDirectoryVdo(id);
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO;
    }

    /**
     * Creates R/seed/covers/<id> through the init call, but returns only R/seed/covers without the
     * id.
     */
    public static String getVdoSavePreviewDirectory(String id) {
        initPreviceSaveDirectoryVdo(id);
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER;
    }

    /**
     * Gives the same path as getPreviwewDirectory, R/seed/covers, because the video cover suffix
     * equals the book cover suffix.
     */
    public static String getPreviwewDirectoryVdo() {
        initPreveiwDirectoryVdo();
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO_COVER;
    }

    /**
     * Init creates seed and seed/books, so the mkdirs here only runs if that step was skipped or
     * the folder was removed in between. Returns R/seed/books.
     */
    public static String getBookDirectory() {
        initMainDirectory();
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK;
    }

    /**
     * Returns the seed root R/seed, with seed/books prepared as a side effect of
     * initMainDirectory.
     */
    public static String getBookDirectoryAll() {
        initMainDirectory();
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH;
    }

    /**
     * For id 7 this creates R/seed/books/7 through the init call but returns R/seed/books. Callers
     * needing the per-id folder append the id themselves.
     */
    public static String getBookSaveDirectory(String id) {
        initMainSaveDirectory(id);
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK;
    }

    /**
     * Returns the Downloads path rather than the seed path, and leaves TELRIVAN_MAIN_PATH pointing
     * at Downloads until the next init runs.
     */
    public static String getBookSaveToDownload(String id) {
        initMainSaveInDownload(id);
        // No subfolder is appended here, so the returned string is exactly the Downloads path set
        // by initMainSaveInDownload.
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH;


    }

    /**
     * Creates R/seed/covers/<id> through initPreviceSaveDirectory and returns R/seed/covers. The
     * per-id folder has the same name for books and videos.
     */
    public static String getBookSavePreviewDirectory(String id) {
        initPreviceSaveDirectory(id);
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER;
    }

    /**
     * Returns R/seed/covers after its init has already tried to create it.
     */
    public static String getPreviwewDirectory() {
        initPreveiwDirectory();
        File out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
        return TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER;
    }

    /**
     * Every init method reassigns the shared static TELRIVAN_MAIN_PATH before building anything.
     * The get methods read that field right after their own init call, so each returned path
     * reflects the most recent init, whichever thread ran it.
     */
    public static void initMainDirectoryVdo() {
        // Concatenating the File with a string uses its path, so a storage root R yields R/seed.
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        // If the base folder is missing and cannot be created, the method stops early, skips the
        // subfolder, and leaves TELRIVAN_MAIN_PATH set anyway. The caller still gets a path string
        // back.
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        // Prepares seed/covers rather than seed/vdo. A call to getVdoDirectory or
        // getVdoDirectoryAll therefore also leaves a covers folder behind.
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * mkdirs creates missing parents, so making seed/vdo/<id> also creates seed/vdo. A null id is
     * concatenated as the text null, giving seed/vdo/null.
     */
    public static void initMainSaveDirectoryVdo(String id) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }

        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_VDO + "/" + id);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * Prepares R/seed/books. If the seed folder cannot be made, the early return skips books, but
     * the field already holds R/seed.
     */
    public static void initMainDirectory() {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * Makes R/seed/books/<id> in one mkdirs call, which also creates books if missing. A null id
     * becomes a folder literally named null.
     */
    public static void initMainSaveDirectory(String id) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK + "/" + id);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    public static void initMainSaveInDownload(String id) {
        // This is the only init that points TELRIVAN_MAIN_PATH at the public Downloads folder
        // instead of the seed folder under external storage. The field keeps that value until
        // another init runs, and every other get method runs its own init first.
        TELRIVAN_MAIN_PATH = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath();
        // File.getPath gives the folder as a plain string, which getBookSaveToDownload returns
        // unchanged.
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * Builds the same folder as initPreviceSaveDirectory, R/seed/covers/<id>. A book and a video
     * with the same id therefore share one preview folder.
     */
    public static void initPreviceSaveDirectoryVdo(String id) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER + "/" + id);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * Creates R/seed/covers/<id>, including covers itself when missing. The early return leaves
     * the field at R/seed when the root cannot be made.
     */
    public static void initPreviceSaveDirectory(String id) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER + "/" + id);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * Identical steps to initPreveiwDirectory: points the field at R/seed and ensures
     * R/seed/covers exists.
     */
    public static void initPreveiwDirectoryVdo() {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
    }

    /**
     * Points the field at R/seed and ensures the covers folder. getPreviwewDirectory then only
     * re-checks what was just made.
     */
    public static void initPreveiwDirectory() {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File out = new File(TELRIVAN_MAIN_PATH);
        if (!out.exists() && !out.mkdirs()) {
            return;
        }
        out = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_COVER);
        if (!out.exists()) {
            out.mkdirs();
        }
    }


    /**
     * Records only the file name and version. The file is opened, or created empty, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * No tables are created here. Every insert and query below needs its table to already exist in
     * bc.sqlite; otherwise the failure surfaces as a -1 or null return from that method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Drops only the issue table, leaving the detail, transaction and _ISUSE tables and their rows
     * in place. It then calls the empty onCreate, so no table is rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Writes one book_detail row and returns its new row id, or -1. Puts 44 named values; no check
     * value is put. SelectBookData later reads the row back by position, so the table must list
     * type at index 1 through encrypt_barcode at index 45, with check at 41.
     */
    public long InsertDataBook(String type, String title, String author, String description,
                               String coverImage, String isLicense, String ebookConcurrence,
                               String rentalPeriod, String welcomeMsg, String userAid,
                               String shelfCreatedDate, String shelfUpdatedDate, String shelfExpirationDate,
                               String copyAid, String copyCid, String copyBarcode,
                               String copyUploadPath, String copyFileUpload,
                               String copyPublishDate, String copyPublishDay, String copyPublishMonth, String copyPublishYear,
                               String copyUpdatedDate, String copyUpdatedDay, String copyUpdatedMonth, String copyUpdatedYear,
                               String parentAid, String parentPublishDate, String parentPublishDay, String parentPublishMonth, String parentPublishYear,
                               String parentUpdatedDate, String parentUpdatedDay, String parentUpdatedMonth, String parentUpdatedYear,
                               String magazineMainName, String exp, String status, String path, String mainAid,
                               String product_id_cc, String transfer_from_cc, String encrypt_parent_aid, String encrypt_barcode) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("title", title);
            cv.put(AUTHOR, author);
            cv.put(DESCRIPTION, description);
            cv.put(COVER_IMAGE, coverImage);
            cv.put(LICENSE, isLicense);
            cv.put("ebook_concurrence", ebookConcurrence);
            cv.put("rental_period", rentalPeriod);
            cv.put("welcome_msg", welcomeMsg);
            cv.put("user_aid", userAid);
            cv.put("shelf_created_date", shelfCreatedDate);
            cv.put("shelf_updated_date", shelfUpdatedDate);
            cv.put("shelf_expiration_date", shelfExpirationDate);
            cv.put("copy_aid", copyAid);
            cv.put("copy_cid", copyCid);
            cv.put("copy_barcode", copyBarcode);
            cv.put("copy_upload_path", copyUploadPath);
            cv.put("copy_file_upload", copyFileUpload);
            cv.put("copy_publish_date", copyPublishDate);
            cv.put("copy_publish_day", copyPublishDay);
            cv.put("copy_publish_month", copyPublishMonth);
            cv.put("copy_publish_year", copyPublishYear);
            cv.put("copy_updated_day", copyUpdatedDay);
            cv.put("copy_updated_date", copyUpdatedDate);
            cv.put("copy_updated_month", copyUpdatedMonth);
            cv.put("copy_updated_year", copyUpdatedYear);
            cv.put("parent_aid", parentAid);
            cv.put("parent_publish_date", parentPublishDate);
            cv.put("parent_publish_day", parentPublishDay);
            cv.put("parent_publish_month", parentPublishMonth);
            cv.put("parent_publish_year", parentPublishYear);
            cv.put("parent_updated_date", parentUpdatedDate);
            cv.put("parent_updated_day", parentUpdatedDay);
            cv.put("parent_updated_month", parentUpdatedMonth);
            cv.put("parent_updated_year", parentUpdatedYear);
            cv.put("magazine_main_name", magazineMainName);
            cv.put(EXP, exp);
            cv.put(STATUS, status);
            cv.put(PATH, path);
            cv.put("main_aid", mainAid);
            cv.put("product_id_cc", product_id_cc);
            cv.put("transfer_from_cc", transfer_from_cc);
            cv.put("encrypt_parent_aid", encrypt_parent_aid);
            cv.put("encrypt_barcode", encrypt_barcode);
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
            // The catch below only covers failures such as opening the database.
            long id = db.insert(TABLE_NAME_BOOK, null, cv);
            // Closing after each call means the next method on this helper reopens the database
            // through getWritableDatabase or getReadableDatabase.
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * Writes one vdo_detail row with 24 values and returns its row id or -1. SelectVdoData reads
     * magazine_main_name at index 21 and check at 26, neither of which is put here, so those
     * columns hold whatever the table supplies.
     */
    public long InsertDataVdo(String type, String title, String author, String description,
                              String coverImage, String userAid,
                              String shelfCreatedDate, String shelfUpdatedDate, String shelfExpirationDate,
                              String url, String linkYoutube,
                              String parentAid,
                              String parentPublishDate, String parentPublishDay, String parentPublishMonth, String parentPublishYear,
                              String parentUpdatedDate, String parentUpdatedDay, String parentUpdatedMonth, String parentUpdatedYear,
                              String exp, String status, String path, String mainAid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("title", title);
            cv.put(AUTHOR, author);
            cv.put(DESCRIPTION, description);
            cv.put(COVER_IMAGE, coverImage);

            cv.put("user_aid", userAid);
            cv.put("shelf_created_date", shelfCreatedDate);
            cv.put("shelf_updated_date", shelfUpdatedDate);
            cv.put("shelf_expiration_date", shelfExpirationDate);
            cv.put("url", url);
            cv.put("link_youtube", linkYoutube);

            cv.put("parent_aid", parentAid);
            cv.put("parent_publish_date", parentPublishDate);
            cv.put("parent_publish_day", parentPublishDay);
            cv.put("parent_publish_month", parentPublishMonth);
            cv.put("parent_publish_year", parentPublishYear);
            cv.put("parent_updated_date", parentUpdatedDate);
            cv.put("parent_updated_day", parentUpdatedDay);
            cv.put("parent_updated_month", parentUpdatedMonth);
            cv.put("parent_updated_year", parentUpdatedYear);

            cv.put(EXP, exp);
            cv.put(STATUS, status);
            cv.put(PATH, path);
            cv.put("main_aid", mainAid);
            long id = db.insert(TABLE_NAME_VDO, null, cv);
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * Adds one vdo_issue row holding a type and parent_aid. Nothing here checks for an existing
     * row, so two calls with the same parent_aid insert two rows unless the table rejects it.
     */
    public long InsertDataVdoIsuse(String parent_aid, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("parent_aid", parent_aid);
            long id = db.insert(TABLE_NAME_VDO_ISUSE, null, cv);
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Adds a book_issue row keyed by copy_aid. SelectAllDataIsuse finds it later, and DeleteIsuse
     * clears the whole table.
     */
    public long InsertDataBookIsuse(String copy_aid, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("copy_aid", copy_aid);
            long id = db.insert(TABLE_NAME_BOOK_ISUSE, null, cv);
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Adds a book_transaction_issue row keyed by copy_aid. SelectAllDataBookTransactionIsuse reads
     * it back, and DeleteIsuseBookTransaction clears the table.
     */
    public long InsertDataBookTransactionIsuse(String copy_aid, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("copy_aid", copy_aid);
            long id = db.insert(TABLE_NAME_BOOK_TRANSACTION_ISUSE, null, cv);
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Writes one book_transaction row with 12 values. SelectBookTransactionDeleteData reads them
     * back at indexes 1 to 12, with status at 11 and path at 12, which SelectDataBookTransaction
     * also relies on.
     */
    public long InsertDataBookTransaction(String user_aid, String type, String parent_aid, String copy_aid, String title, String author, String borrowing_date, String due_date, String returning_date, String cover_image,
                                          String status, String path) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("user_aid", user_aid);
            cv.put("type", type);
            cv.put("parent_aid", parent_aid);
            cv.put("copy_aid", copy_aid);
            cv.put("title", title);
            cv.put("author", author);
            cv.put("borrowing_date", borrowing_date);
            cv.put("due_date", due_date);
            cv.put("returning_date", returning_date);
            cv.put("cover_image", cover_image);
            cv.put(STATUS, status);
            cv.put(PATH, path);
            long id = db.insert(TABLE_NAME_BOOK_TRANSACTION, null, cv);
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns every matching row as a rows-by-columns array, or null when nothing matches or a
     * step throws. Only indexes 1 and 2 of each row are filled; index 0 and any later slots stay
     * null. For example, two matches in a three-column table give a 2 by 3 array whose [i][0]
     * entries are null.
     */
    public String[][] SelectAllDataBookTransactionIsuse(String copy_aid) {
        String query;
        String[][] data = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            query = "SELECT  * FROM " + TABLE_NAME_BOOK_TRANSACTION_ISUSE + " WHERE copy_aid=?";
            Cursor c = db.rawQuery(query, new String[]{copy_aid});
            // moveToFirst is false for an empty result, so data stays null and the method returns
            // null rather than an empty array.
            if (c != null && c.moveToFirst()) {
                data = new String[c.getCount()][c.getColumnCount()];
                int i = 0;
                do {
                    data[i][1] = c.getString(1);
                    data[i][2] = c.getString(2);
                    i++;
                } while (c.moveToNext());
            }
            // Only the cursor is closed; the database handle stays open, unlike the SelectData
            // methods, which close both.
            c.close();
        } catch (Exception e) {
            // An exception and a missing row both end as null, so a caller cannot tell them apart.
            data = null;
        }
        return data;
    }

    /**
     * Same lookup as the transaction version, but against book_issue, returning only the first
     * row. Indexes 1 and 2 are filled and the rest are null.
     */
    public String[] SelectAllDataIsuse(String copy_aid) {
        String query;
        String[][] data = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            query = "SELECT  * FROM " + TABLE_NAME_BOOK_ISUSE + " WHERE copy_aid=?";
            Cursor c = db.rawQuery(query, new String[]{copy_aid});
            if (c != null && c.moveToFirst()) {
                data = new String[c.getCount()][c.getColumnCount()];
                int i = 0;
                do {
                    data[i][1] = c.getString(1);
                    data[i][2] = c.getString(2);
                    i++;
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            data = null;
        }
        // Callers only test for null, so the first matching row stands for the match.
        return data == null ? null : data[0];
    }

    /**
     * Looks up vdo_issue by parent_aid and returns the first matching row, or null when there is
     * none or on error.
     */
    public String[] SelectAllDataIsuseVdo(String parent_aid) {
        String query;
        String[][] data = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            query = "SELECT  * FROM " + TABLE_NAME_VDO_ISUSE + " WHERE parent_aid=?";
            Cursor c = db.rawQuery(query, new String[]{parent_aid});
            if (c != null && c.moveToFirst()) {
                data = new String[c.getCount()][c.getColumnCount()];
                int i = 0;
                do {
                    data[i][1] = c.getString(1);
                    data[i][2] = c.getString(2);
                    i++;
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            data = null;
        }
        // Callers only test for null, so the first matching row stands for the match.
        return data == null ? null : data[0];
    }

    /**
     * Fills only indexes 11 and 12 of the first matching row, which are status and path in the
     * order SelectBookTransactionDeleteData reads. Every other slot is null.
     */
    public String[] SelectDataBookTransaction(String copy_aid) {
        String[] values = null;
        String[] column = {"*"};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // String.valueOf on a null String returns the text null, so a null copy_aid matches
            // only rows whose copy_aid is that text.
            Cursor c = db.query(TABLE_NAME_BOOK_TRANSACTION, column, "copy_aid=?", new String[]{String.valueOf(copy_aid)},
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                values = new String[c.getColumnCount()];
                values[11] = c.getString(11);
                values[12] = c.getString(12);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            values = null;
        }
        return values;
    }

    /**
     * Returns the first book_detail row for copy_aid with only indexes 38 and 39 set, which are
     * status and path in SelectBookData's order. All other slots are null, and the result is null
     * when nothing matches.
     */
    public String[] SelectData(String copy_aid) {
        String[] values = null;
        String[] column = {"*"};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.query(TABLE_NAME_BOOK, column, "copy_aid=?", new String[]{String.valueOf(copy_aid)},
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                values = new String[c.getColumnCount()];
                values[38] = c.getString(38);
                values[39] = c.getString(39);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            values = null;
        }
        return values;
    }

    /**
     * Returns the first vdo_detail row for parent_aid with only indexes 23 and 24 set, which are
     * status and path in SelectVdoData's order.
     */
    public String[] SelectDataVdo(String parent_aid) {
        String[] values = null;
        String[] column = {"*"};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.query(TABLE_NAME_VDO, column, "parent_aid=?", new String[]{String.valueOf(parent_aid)},
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                values = new String[c.getColumnCount()];
                values[23] = c.getString(23);
                values[24] = c.getString(24);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            values = null;
        }
        return values;
    }

    /**
     * Returns one map per book_detail row, keyed by column name. The result is an empty list when
     * nothing matches and null if any step throws.
     */
    public ArrayList<HashMap<String, String>> SelectBookData(String type) {
        ArrayList<HashMap<String, String>> employeeList = new ArrayList<HashMap<String, String>>();
        try {
            // The type argument is appended as raw SQL right after the table name, so it must
            // begin with a space or be a complete clause. For instance, " WHERE status='1'" yields
            // SELECT * FROM book_detail WHERE status='1'.
            String query = "SELECT * FROM " + TABLE_NAME_BOOK + type;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", cursor.getString(1));
                    map.put("title", cursor.getString(2));
                    map.put("author", cursor.getString(3));
                    map.put("description", cursor.getString(4));
                    map.put("cover_image", cursor.getString(5));
                    map.put("is_license", cursor.getString(6));
                    map.put("ebook_concurrence", cursor.getString(7));
                    map.put("rental_period", cursor.getString(8));
                    map.put("welcome_msg", cursor.getString(9));
                    map.put("user_aid", cursor.getString(10));
                    map.put("shelf_created_date", cursor.getString(11));
                    map.put("shelf_updated_date", cursor.getString(12));
                    map.put("shelf_expiration_date", cursor.getString(13));
                    map.put("copy_aid", cursor.getString(14));
                    map.put("copy_cid", cursor.getString(15));
                    map.put("copy_barcode", cursor.getString(16));
                    map.put("copy_upload_path", cursor.getString(17));
                    map.put("copy_file_upload", cursor.getString(18));
                    map.put("copy_publish_date", cursor.getString(19));
                    map.put("copy_publish_day", cursor.getString(20));
                    map.put("copy_publish_month", cursor.getString(21));
                    map.put("copy_publish_year", cursor.getString(22));
                    map.put("copy_updated_date", cursor.getString(23));
                    map.put("copy_updated_day", cursor.getString(24));
                    map.put("copy_updated_month", cursor.getString(25));
                    map.put("copy_updated_year", cursor.getString(26));
                    map.put("parent_aid", cursor.getString(27));
                    map.put("parent_publish_date", cursor.getString(28));
                    map.put("parent_publish_day", cursor.getString(29));
                    map.put("parent_publish_month", cursor.getString(30));
                    map.put("parent_publish_year", cursor.getString(31));
                    map.put("parent_updated_date", cursor.getString(32));
                    map.put("parent_updated_day", cursor.getString(33));
                    map.put("parent_updated_month", cursor.getString(34));
                    map.put("parent_updated_year", cursor.getString(35));
                    map.put("magazine_main_name", cursor.getString(36));
                    map.put(EXP, cursor.getString(37));
                    map.put(STATUS, cursor.getString(38));
                    map.put(PATH, cursor.getString(39));
                    map.put("main_aid", cursor.getString(40));
                    // check is read here though InsertDataBook never puts it, so its value comes
                    // from the table itself.
                    map.put(CHECK, cursor.getString(41));
                    map.put("product_id_cc", cursor.getString(42));
                    map.put("transfer_from_cc", cursor.getString(43));
                    map.put("encrypt_parent_aid", cursor.getString(44));
                    map.put("encrypt_barcode", cursor.getString(45));

                    employeeList.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return employeeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern as SelectBookData over vdo_detail. The type text is appended as raw SQL after
     * the table name, and the result is an empty list on no rows, null on error.
     */
    public ArrayList<HashMap<String, String>> SelectVdoData(String type) {
        ArrayList<HashMap<String, String>> employeeList = new ArrayList<HashMap<String, String>>();
        try {
            String query = "SELECT * FROM " + TABLE_NAME_VDO + type;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", cursor.getString(1));
                    map.put("title", cursor.getString(2));
                    map.put("author", cursor.getString(3));
                    map.put("description", cursor.getString(4));
                    map.put("cover_image", cursor.getString(5));

                    map.put("user_aid", cursor.getString(6));
                    map.put("shelf_created_date", cursor.getString(7));
                    map.put("shelf_updated_date", cursor.getString(8));
                    map.put("shelf_expiration_date", cursor.getString(9));
                    map.put("url", cursor.getString(10));
                    map.put("link_youtube", cursor.getString(11));
                    map.put("parent_aid", cursor.getString(12));

                    map.put("parent_publish_date", cursor.getString(13));
                    map.put("parent_publish_day", cursor.getString(14));
                    map.put("parent_publish_month", cursor.getString(15));
                    map.put("parent_publish_year", cursor.getString(16));

                    map.put("parent_updated_date", cursor.getString(17));
                    map.put("parent_updated_day", cursor.getString(18));
                    map.put("parent_updated_month", cursor.getString(19));
                    map.put("parent_updated_year", cursor.getString(20));
                    // magazine_main_name and check at 26 are read, but InsertDataVdo puts neither,
                    // so both come from the table itself.
                    map.put("magazine_main_name", cursor.getString(21));


                    map.put(EXP, cursor.getString(22));
                    map.put(STATUS, cursor.getString(23));
                    map.put(PATH, cursor.getString(24));
                    map.put("main_aid", cursor.getString(25));
                    map.put(CHECK, cursor.getString(26));

                    employeeList.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return employeeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads every book_detail row with no filter, using the same index-to-key mapping as
     * SelectBookData. A change to the column order must be made in both methods.
     */
    public ArrayList<HashMap<String, String>> SelectBookDeleteData() {
        ArrayList<HashMap<String, String>> employeeList = new ArrayList<HashMap<String, String>>();
        try {
            String query = "SELECT * FROM " + TABLE_NAME_BOOK;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", cursor.getString(1));
                    map.put("title", cursor.getString(2));
                    map.put("author", cursor.getString(3));
                    map.put("description", cursor.getString(4));
                    map.put("cover_image", cursor.getString(5));
                    map.put("is_license", cursor.getString(6));
                    map.put("ebook_concurrence", cursor.getString(7));
                    map.put("rental_period", cursor.getString(8));
                    map.put("welcome_msg", cursor.getString(9));
                    map.put("user_aid", cursor.getString(10));
                    map.put("shelf_created_date", cursor.getString(11));
                    map.put("shelf_updated_date", cursor.getString(12));
                    map.put("shelf_expiration_date", cursor.getString(13));
                    map.put("copy_aid", cursor.getString(14));
                    map.put("copy_cid", cursor.getString(15));
                    map.put("copy_barcode", cursor.getString(16));
                    map.put("copy_upload_path", cursor.getString(17));
                    map.put("copy_file_upload", cursor.getString(18));
                    map.put("copy_publish_date", cursor.getString(19));
                    map.put("copy_publish_day", cursor.getString(20));
                    map.put("copy_publish_month", cursor.getString(21));
                    map.put("copy_publish_year", cursor.getString(22));
                    map.put("copy_updated_date", cursor.getString(23));
                    map.put("copy_updated_day", cursor.getString(24));
                    map.put("copy_updated_month", cursor.getString(25));
                    map.put("copy_updated_year", cursor.getString(26));
                    map.put("parent_aid", cursor.getString(27));
                    map.put("parent_publish_date", cursor.getString(28));
                    map.put("parent_publish_day", cursor.getString(29));
                    map.put("parent_publish_month", cursor.getString(30));
                    map.put("parent_publish_year", cursor.getString(31));
                    map.put("parent_updated_date", cursor.getString(32));
                    map.put("parent_updated_day", cursor.getString(33));
                    map.put("parent_updated_month", cursor.getString(34));
                    map.put("parent_updated_year", cursor.getString(35));
                    map.put("magazine_main_name", cursor.getString(36));
                    map.put(EXP, cursor.getString(37));
                    map.put(STATUS, cursor.getString(38));
                    map.put(PATH, cursor.getString(39));
                    map.put("main_aid", cursor.getString(40));
                    map.put(CHECK, cursor.getString(41));
                    map.put("product_id_cc", cursor.getString(42));
                    map.put("transfer_from_cc", cursor.getString(43));
                    map.put("encrypt_parent_aid", cursor.getString(44));
                    map.put("encrypt_barcode", cursor.getString(45));

                    employeeList.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return employeeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads every book_transaction row into maps in the order InsertDataBookTransaction writes
     * them. Returns an empty list for an empty table and null on error.
     */
    public ArrayList<HashMap<String, String>> SelectBookTransactionDeleteData() {
        ArrayList<HashMap<String, String>> employeeList = new ArrayList<HashMap<String, String>>();
        try {
            String query = "SELECT * FROM " + TABLE_NAME_BOOK_TRANSACTION;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("user_aid", cursor.getString(1));
                    map.put("type", cursor.getString(2));
                    map.put("parent_aid", cursor.getString(3));
                    map.put("copy_aid", cursor.getString(4));
                    map.put("title", cursor.getString(5));
                    map.put("author", cursor.getString(6));
                    map.put("borrowing_date", cursor.getString(7));
                    map.put("due_date", cursor.getString(8));
                    map.put("returning_date", cursor.getString(9));
                    map.put("cover_image", cursor.getString(10));
                    map.put(STATUS, cursor.getString(11));
                    map.put(PATH, cursor.getString(12));

                    employeeList.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return employeeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads all vdo_detail rows with the same mapping as SelectVdoData and no filter.
     */
    public ArrayList<HashMap<String, String>> SelectVdoDeleteData() {
        ArrayList<HashMap<String, String>> employeeList = new ArrayList<HashMap<String, String>>();
        try {
            String query = "SELECT * FROM " + TABLE_NAME_VDO;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", cursor.getString(1));
                    map.put("title", cursor.getString(2));
                    map.put("author", cursor.getString(3));
                    map.put("description", cursor.getString(4));
                    map.put("cover_image", cursor.getString(5));

                    map.put("user_aid", cursor.getString(6));
                    map.put("shelf_created_date", cursor.getString(7));
                    map.put("shelf_updated_date", cursor.getString(8));
                    map.put("shelf_expiration_date", cursor.getString(9));
                    map.put("url", cursor.getString(10));
                    map.put("link_youtube", cursor.getString(11));
                    map.put("parent_aid", cursor.getString(12));

                    map.put("parent_publish_date", cursor.getString(13));
                    map.put("parent_publish_day", cursor.getString(14));
                    map.put("parent_publish_month", cursor.getString(15));
                    map.put("parent_publish_year", cursor.getString(16));

                    map.put("parent_updated_date", cursor.getString(17));
                    map.put("parent_updated_day", cursor.getString(18));
                    map.put("parent_updated_month", cursor.getString(19));
                    map.put("parent_updated_year", cursor.getString(20));
                    map.put("magazine_main_name", cursor.getString(21));


                    map.put(EXP, cursor.getString(22));
                    map.put(STATUS, cursor.getString(23));
                    map.put(PATH, cursor.getString(24));
                    map.put("main_aid", cursor.getString(25));
                    map.put(CHECK, cursor.getString(26));

                    employeeList.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return employeeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the number of book_detail rows removed for copy_aid: 0 when none match, -1 on
     * exception. The book_issue and transaction rows for the same copy_aid are left as they are.
     */
    public long DeleteData(String copy_aid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_BOOK, "copy_aid=?", new String[]{String.valueOf(copy_aid)});
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Sets only the status column on every book_detail row with this copy_aid. Returns how many
     * rows changed, 0 when none match, -1 on exception.
     */
    public long UpdateData(String copy_aid, String status) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            int id = db.update(TABLE_NAME_BOOK, cv, "copy_aid=?", new String[]{String.valueOf(copy_aid)});
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Removes all vdo_detail rows with this parent_aid and returns the count. The vdo_issue rows
     * for that parent_aid stay.
     */
    public long DeleteDataVdo(String parent_aid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_VDO, "parent_aid=?", new String[]{String.valueOf(parent_aid)});
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Changes status on each vdo_detail row sharing parent_aid and returns the number of rows
     * updated.
     */
    public long UpdateDataVdo(String parent_aid, String status) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            int id = db.update(TABLE_NAME_VDO, cv, "parent_aid=?", new String[]{String.valueOf(parent_aid)});
            db.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Removes book_transaction rows for copy_aid and returns the count. The matching
     * book_transaction_issue rows are cleared only by DeleteIsuseBookTransaction.
     */
    public long DeleteDataBookTransaction(String copy_aid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_BOOK_TRANSACTION, "copy_aid=?", new String[]{String.valueOf(copy_aid)});
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A null where clause removes every vdo_issue row, and the return value is how many were
     * deleted.
     */
    public long DeleteIsuseVdo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_VDO_ISUSE, null, null);
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Empties vdo_detail and returns the deleted row count, or -1 on exception.
     */
    public long DeleteAllVdo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_VDO, null, null);
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Empties book_issue, after which SelectAllDataIsuse returns null for any copy_aid.
     */
    public long DeleteIsuse() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_BOOK_ISUSE, null, null);
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Empties book_transaction_issue and returns the number of rows removed.
     */
    public long DeleteIsuseBookTransaction() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_BOOK_TRANSACTION_ISUSE, null, null);
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Empties book_detail and returns the deleted row count. The book_issue and transaction tables
     * need their own delete calls.
     */
    public long DeleteAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long i = db.delete(TABLE_NAME_BOOK, null, null);
            db.close();
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

}
