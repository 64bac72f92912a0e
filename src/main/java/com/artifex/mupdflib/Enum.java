package com.artifex.mupdflib;

/**
 * Names of the preference file and key prefixes that Shared and SharedLibrary store marks under.
 */
public class Enum {
    public enum PREFS_KEY {
        TELRIVAN_PREFERENCE("telrivan_preference"),
        TELRIVAN_BOOKMARK("telrivan_bookmark"),
        TELRIVAN_ISONLYNOTE("telrivan_isonlynote"),
        TELRIVAN_NOTE("telrivan_note"),
        TELRIVAN_HILIGHT("telrivan_hilight");

        private final String value;

        PREFS_KEY(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
