package com.artifex.mupdflib;

import java.io.File;

/**
 * File name helpers.
 */
public class Helper {
    /**
     * Strips the last extension from the file name, e.g. ".../page-3.pdf" gives ".../page-3"; a name
     * with no extension is returned unchanged, and a dot in a folder name is not taken as one.
     */
    public static String removeExtention(String path) {
        int dot = path.lastIndexOf('.');
        if (dot <= path.lastIndexOf(File.separatorChar) + 1) {
            return path;
        }
        return path.substring(0, dot);
    }
}
