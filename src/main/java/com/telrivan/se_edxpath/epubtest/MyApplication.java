/*
 * Sets up the download library when the process starts and offers static helpers used across
 * screens: the default preference store, a cached dialog font, the device id, a connectivity check
 * and recursive deletion.
 */
package com.telrivan.se_edxpath.epubtest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * The application: where the script is fetched from, the shared settings, the dialog font and the
 * device helpers, and the set-up of the libraries.
 */
public class MyApplication extends Application {

    /**
     * Base URL (ending in "/") that serves se-edxpath.json; set with -Dscript.url=...
     */
    public static String SCRIPT_URL = System.getProperty("script.url", "http://localhost:8642/");

    /**
     * Loaded once per process and shared by every caller.
     */
    private static Typeface font;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done at process start so downloads can be started from any screen.
        FileDownloader.setup(this);
    }

    /**
     * The same store that logOut removes profile keys from.
     */
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Typeface font(Context context) {
        if (font == null) {
            // Uses the assets of whichever context asks first; later calls reuse this typeface.
            font = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
        }
        return font;
    }

    public static String findDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields false, and so does a network that is present but not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Children go first because a directory can only be deleted once it is empty.
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        // The result covers the top entry only; a failed child shows up here as the delete of a
        // non-empty directory failing.
        return fileOrDirectory.delete();
    }
}
