/*
 * Saves and reads per-document bookmark, note and note-only values in one named SharedPreferences
 * file. Each key joins a type prefix from Enum.PREFS_KEY, ":" and the path; notes and flags then
 * add ":" and the page. The status is appended last with no separator, so a getter must build
 * exactly the same key to find a committed value. Writes use commit, which finishes synchronously.
 * Missing values read back as "" or false.
 */
package com.artifex.mupdflib;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Shared {
    public static void commitBookmark(Context context, String path, String status, String page) {
        // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        // For path "/a.pdf" and status "1", the key is the bookmark prefix followed by ":/a.pdf1";
        // a later commit with the same pair overwrites the page.
        editor.putString(Enum.PREFS_KEY.TELRIVAN_BOOKMARK.getValue() + ":" + path + status, page);
        editor.commit();
    }

    public static void commitIsOnlyNote(Context context, String path, int page, String status, boolean state) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Enum.PREFS_KEY.TELRIVAN_ISONLYNOTE.getValue() + ":" + path + ":" + page + status, state);
        editor.commit();
    }

    public static void commitNote(Context context, String path, int page, String status, String lastnote) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The note is trimmed before it is saved, so leading and trailing spaces are not kept.
        editor.putString(Enum.PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + path + ":" + page + status, lastnote.trim());
        editor.commit();
    }

    public static boolean containsNote(Context context, String path, int page) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        // This key has no status part, so it matches only a note committed with an empty status;
        // for example, commitNote(ctx, "/a.pdf", 3, "", n) is found, while status "x" stores ":3x"
        // and is not.
        return preferences.contains(Enum.PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + path + ":" + page);
    }

    public static String getBookmark(Context context, String path, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        return preferences.getString(Enum.PREFS_KEY.TELRIVAN_BOOKMARK.getValue() + ":" + path + status, "");
    }

    public static boolean getIsOnlyNote(Context context, String path, int page, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        return preferences.getBoolean(Enum.PREFS_KEY.TELRIVAN_ISONLYNOTE.getValue() + ":" + path + ":" + page + status, false);
    }

    public static String getNote(Context context, String path, int page, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        return preferences.getString(Enum.PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + path + ":" + page + status, "");
    }
}
