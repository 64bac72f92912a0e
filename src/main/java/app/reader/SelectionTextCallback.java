/*
 * Stores the text from getTextByUniqueIndexes in the Highlight built by
 * SelectionRefresher.refresh, parsed by the refresher's owner view. On a parse error the text
 * keeps its previous value.
 */
package app.reader;

import android.webkit.ValueCallback;

class SelectionTextCallback implements ValueCallback {
    final SelectionRefresher owner;
    private final Highlight selection;

    SelectionTextCallback(SelectionRefresher r, Highlight s) {
        owner = r;
        selection = s;
    }

    public void handleText(String s) {
        try {
            selection.selectedText = owner.owner.parseSelection(s);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        handleText((String) value);
    }
}
