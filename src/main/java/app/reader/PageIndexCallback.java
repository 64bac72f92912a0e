/*
 * Stores a script result string as the page number of one media fragment.
 */
package app.reader;

import android.webkit.ValueCallback;

class PageIndexCallback implements ValueCallback<String> {
    private final MediaFragment item;
    final ChapterView reader;

    PageIndexCallback(ChapterView reader, MediaFragment item) {
        this.reader = reader;
        this.item = item;
    }

    /**
     * A null or empty value gives page 0, and "3" gives 3. A non-numeric string makes parseInt
     * throw; the trace is printed and pageNumber keeps its old value.
     */
    public void applyIndex(String value) {
        try {
            int index = 0;
            if (value == null || value.isEmpty()) {
                index = 0;
            } else {
                index = Integer.parseInt(value);
            }
            item.pageNumber = index;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(String value) {
        applyIndex(value);
    }
}
