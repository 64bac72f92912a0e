/*
 * Persists per-document bookmark, highlight, note and note-only values in the same named
 * preferences file and with the same key format as Shared. Given equal arguments, the two classes
 * therefore read and write the same stored entries; this class adds highlights. Keys join a type
 * prefix, ":" and the path; notes and flags add ":" and the page, then the status with no
 * separator. Every write uses commit, and reads fall back to "" or false.
 */
package com.artifex.mupdflib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Abstract, with only static members, so it is used without creating an instance.
 */
public abstract class SharedLibrary {
    public static void commitBookmark(Context context, String path, String status, String page) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Enum.PREFS_KEY.TELRIVAN_BOOKMARK.getValue() + ":" + path + status, page);
        editor.commit();
    }

    public static void commitHilight(Context context, String path, String status, String page) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Like bookmarks, highlights are keyed by path and status only, so each pair holds one
        // string and a new commit replaces the old one.
        editor.putString(Enum.PREFS_KEY.TELRIVAN_HILIGHT.getValue() + ":" + path + status, page);
        editor.commit();
    }

    public static void commitIsOnlyNote(Context context, String path, int page, String status, boolean state) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The int page is joined as decimal text; page 7 with status "s" ends the key in ":7s".
        editor.putBoolean(Enum.PREFS_KEY.TELRIVAN_ISONLYNOTE.getValue() + ":" + path + ":" + page + status, state);
        editor.commit();
    }

    public static void commitNote(Context context, String path, int page, String status, String lastnote) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The note is trimmed before storage, so only the trimmed text can be read back by
        // getNote.
        editor.putString(Enum.PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + path + ":" + page + status, lastnote.trim());
        editor.commit();
    }

    public static boolean containsNote(Context context, String path, int page) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        // The key lacks the status suffix, so this finds only notes saved with an empty status.
        return preferences.contains(Enum.PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + path + ":" + page);
    }

    public static String getBookmark(Context context, String path, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        return preferences.getString(Enum.PREFS_KEY.TELRIVAN_BOOKMARK.getValue() + ":" + path + status, "");
    }

    public static String getHilight(Context context, String path, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        // Returns "" when no highlight has been committed for this path and status.
        return preferences.getString(Enum.PREFS_KEY.TELRIVAN_HILIGHT.getValue() + ":" + path + status, "");
    }

    public static boolean getIsOnlyNote(Context context, String path, int page, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        // Returns false when the flag was never committed for this path, page and status.
        return preferences.getBoolean(Enum.PREFS_KEY.TELRIVAN_ISONLYNOTE.getValue() + ":" + path + ":" + page + status, false);
    }

    public static String getNote(Context context, String path, int page, String status) {
        SharedPreferences preferences = context.getSharedPreferences(Enum.PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), 0);
        return preferences.getString(Enum.PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + path + ":" + page + status, "");
    }
}
