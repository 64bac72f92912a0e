/*
 * ValueCallback that receives a script result as a String and hands it to the ChapterView's
 * parseSearchResults.
 */
package app.reader;

import android.webkit.ValueCallback;

class StringResultCallback implements ValueCallback {
    final ChapterView owner;

    StringResultCallback(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object obj) {
        handleResult((String) obj);
    }

    public void handleResult(String result) {
        try {
            // Null and empty results skip parsing entirely.
            if (result != null && !result.isEmpty()) {
                owner.parseSearchResults(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
