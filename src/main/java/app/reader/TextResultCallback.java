/*
 * Script result callback for the view; each value goes to onTextResult, which returns without
 * using it.
 */
package app.reader;

import android.webkit.ValueCallback;

class TextResultCallback implements ValueCallback<String> {
    final EpubView view;

    TextResultCallback(EpubView view) {
        this.view = view;
    }

    public void onTextResult(String value) {
        return;
    }

    @Override
    public void onReceiveValue(String value) {
        onTextResult(value);
    }
}
