/*
 * Turns a script result string into a page number and jumps the reader to it.
 */
package app.reader;

import android.webkit.ValueCallback;

class PageNumberCallback2 implements ValueCallback<String> {
    final ChapterView reader;

    PageNumberCallback2(ChapterView reader) {
        this.reader = reader;
    }

    /**
     * Null or empty gives page 0. A non-numeric string is printed and no jump happens.
     */
    public void applyPageNumber(String value) {
        try {
            int number = 0;
            if (value == null || value.isEmpty()) {
                number = 0;
            } else {
                number = Integer.parseInt(value);
            }
            // Only in double-page mode is a negative value turned into its absolute value plus
            // one. Example: -3 becomes 4.
            if (reader.isDoublePage() && number < 0) {
                number = Math.abs(number);
                number++;
            }

            reader.jumpToPage(number);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(String value) {
        applyPageNumber(value);
    }
}
