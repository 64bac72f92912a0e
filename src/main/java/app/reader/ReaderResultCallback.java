/*
 * Script result callback for the reader; each value goes to onResult, which does nothing with it
 * here.
 */
package app.reader;

import android.webkit.ValueCallback;

class ReaderResultCallback implements ValueCallback<String> {
    final ChapterView reader;

    ReaderResultCallback(ChapterView reader) {
        this.reader = reader;
    }

    public void onResult(String value) {
    }

    @Override
    public void onReceiveValue(String value) {
        onResult(value);
    }
}
