/*
 * Stores reading bookmarks in a local SQLite table and reads them back. The helper creates the
 * table on first open and, on any version change, drops and recreates it, so existing rows do not
 * survive an upgrade. Insert and delete each open a writable connection, run one statement and
 * close it. The two selects run parameterized queries filtered by type plus either page or content
 * id. The four data methods catch any exception and report failure as -1 or null instead of
 * throwing.
 */
package com.artifex.mupdflib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on the next open, which discards every stored
     * bookmark.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "bookmark.sqlite";
    public static final String TABLE_NAME_BOOK_MARK = "book_mark";
    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SelectAllDataBookmark reads columns by position (1 = _type through 5 = _page), so this
        // column order must stay in step with those indexes.
        db.execSQL("CREATE TABLE " + TABLE_NAME_BOOK_MARK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _type TEXT, _content_aid TEXT, _path TEXT, _status TEXT, _page INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_BOOK_MARK);
        onCreate(db);
    }

    public long InsertDataBookmark(String type, String id_content, String path, String status, int page) {
        try{
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_type", type);
            values.put("_content_aid", id_content);
            values.put("_path", path);
            values.put("_status", status);
            values.put("_page", page);
            // insert yields the new _id, or -1 when SQLite rejects the row; a thrown exception is
            // also mapped to -1 below.
            long rowId = db.insert(TABLE_NAME_BOOK_MARK, null, values);
            db.close();
            return rowId;
        }catch (Exception ex){
            return -1L;
        }
    }

    public long DeleteDataBookmark(String id) {
        try{
            SQLiteDatabase db = getWritableDatabase();
            // delete yields the number of rows removed; because _id is the primary key this is 1
            // for an existing id and 0 otherwise.
            long rowId = db.delete(TABLE_NAME_BOOK_MARK, "_id = ?", new String[]{String.valueOf(id)});
            db.close();
            return rowId;
        }catch (Exception ex){
            return -1L;
        }
    }

    /**
     * Returns a rows-by-columns array in which only column 0 (_id) is filled, or null when nothing
     * matches or the query fails; for example, two matching rows in the six-column table give a
     * 2x6 array with only data[0][0] and data[1][0] set.
     */
    public String[][] SelectDataBookmark(String type, String page) {
        try{
            SQLiteDatabase db = getReadableDatabase();
            String[][] data = null;
            // The page arrives as text, but the INTEGER affinity of _page makes SQLite convert a
            // numeric string such as "5" before comparing.
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME_BOOK_MARK + " WHERE _type=? AND _page=?",
                    new String[]{String.valueOf(type), String.valueOf(page)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    data = new String[cursor.getCount()][cursor.getColumnCount()];
                    int count = 0;
                    do {
                        // Only the row id (first column) is filled in
                        data[count][0] = cursor.getString(0);
                        count++;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return data;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Returns every bookmark of the given type for one content id, an empty list when none match,
     * or null if the query throws.
     */
    public List<sBookmark> SelectAllDataBookmark(String type, String id_content, int contentLimit) {
        try{
            List<sBookmark> lsBookmark = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            sBookmark bookmark;
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME_BOOK_MARK + " WHERE _type=? AND _content_aid=?",
                    new String[]{String.valueOf(type), String.valueOf(id_content)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Read each matching row into a bookmark
                        bookmark = new sBookmark();
                        bookmark.stype(cursor.getString(1));
                        bookmark.scontent_aid(cursor.getString(2));
                        bookmark.spath(cursor.getString(3));
                        bookmark.sstatus(cursor.getString(4));
                        // _page is stored as INTEGER but read with getString, so page 12 comes
                        // back as the text "12".
                        bookmark.spage(cursor.getString(5));
                        lsBookmark.add(bookmark);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            return lsBookmark;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing MyDbHelper; it holds one row's
     * columns as strings, with g-prefixed readers and s-prefixed writers.
     */
    public class sBookmark{
        String _type, _content_aid, _path,_status, _page;

        public String gtype(){ return _type;}
        public void stype(String value){ _type = value;}

        public String gcontent_aid(){ return _content_aid;}
        public void scontent_aid(String value){ _content_aid = value;}

        public String gpath(){ return _path;}
        public void spath(String value){ _path = value;}

        public String gstatus() { return _status; }
        public void sstatus(String value) { _status = value; }

        public String gpage() { return _page; }
        public void spage(String value) { _page = value; }
    }
}
