/*
 * Orders strings alphabetically without regard to case, so "apple" comes before "Banana".
 */
package com.telrivan.se_edxpath.activity;

import java.util.Comparator;

public class IgnoreCaseComparator implements Comparator<String> {
    @Override
    public int compare(String str1, String str2) {
        return str1.compareToIgnoreCase(str2);
    }
}
