/*
 * Keeps one stored key string in the default SharedPreferences. getInstance must be called first,
 * because it loads the static preferences both accessors use. Later calls reuse those preferences
 * and always return the same instance.
 */
package com.artifex.mupdflib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static final PrefUtils prefUtils = new PrefUtils();
    public static SharedPreferences myPrefs= null;

    public static PrefUtils getInstance(Context context)
    {
        if(myPrefs == null)
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefUtils;
    }

    public String getSecretKey() {
       return myPrefs.getString("SECRET_KEY", null);
    }

    public void saveSecretKey(String secretKey)
    {
        SharedPreferences.Editor editPref = myPrefs.edit();
        editPref.putString("SECRET_KEY",secretKey);
        editPref.commit();
    }
}
