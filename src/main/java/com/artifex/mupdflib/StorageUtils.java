package com.artifex.mupdflib;

import android.content.Context;

import java.io.File;

/**
 * Places under the app's private cache, where previews and decrypted books are kept.
 */
public class StorageUtils {
    /**
     * Returns {@code <app cache>/<name>}, created as a folder when it does not exist yet; name may
     * hold "/". A failed mkdirs is not an error: callers also pass a file path and use only the path.
     */
    public static File getCacheSubDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
