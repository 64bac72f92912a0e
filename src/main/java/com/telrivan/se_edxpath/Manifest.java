/*
 * Holds the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.telrivan.se_edxpath;

/**
 * Manifest permission
 */

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.telrivan.se_edxpath.permission.C2D_MESSAGE";
    }
}
