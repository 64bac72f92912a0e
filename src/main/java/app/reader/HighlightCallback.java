/*
 * Receives the selection string from a WebView script, loads it into the EpubView's selected
 * highlight, then runs a makeHighlight script for that range with the stored colour. When persist
 * is set, the wrapper passes true to the page's execute function; otherwise it passes false. A
 * highlight listener, if one is set, is told afterwards through a posted task.
 */
package app.reader;

import android.os.Handler;
import android.webkit.ValueCallback;

import java.util.Locale;

class HighlightCallback implements ValueCallback {
    final EpubView controller;
    private final int styleIndex;
    private final String colorHex;
    private final boolean persist;

    HighlightCallback(EpubView v, int i, String c, boolean p) {
        controller = v;
        styleIndex = i;
        colorHex = c;
        persist = p;
    }

    public void applyHighlight(String s) {
        try {
            if (s == null || s.isEmpty())
                return;
            controller.parseSelection(s);
            controller.selectedHighlight.styleIndex = styleIndex;
            // queryElementInfo passes the colour as the style index; the stored highlight keeps it.
            controller.selectedHighlight.color = styleIndex;

            // Locale.US keeps the numbers in ASCII digits. Indexes 3,5,4,2 with colour ffcc00 give
            // makeHighlight(3,5,4,2,"#ffcc00",false,false), and its double quotes let it sit
            // inside execute's single-quoted argument.
            String highlightScript = String.format(Locale.US, "makeHighlight(%d,%d,%d,%d,\"#%s\",%s,%s)",
                    controller.selectedHighlight.startIndex, controller.selectedHighlight.startOffset,
                    controller.selectedHighlight.endIndex, controller.selectedHighlight.endOffset,
                    colorHex, "false", "false");

            StringBuilder sb;
            String s3;
            if (persist) {
                sb = new StringBuilder("execute('");
                sb.append(highlightScript);
                sb.append("',true);");
                s3 = sb.toString();
            } else {
                sb = new StringBuilder("execute('");
                sb.append(highlightScript);
                sb.append("',false);");
                s3 = sb.toString();
            }

            controller.webView.evaluateJavascript(s3, null);
            if (controller.highlightListener != null) {
                // Posting defers the listener call to the handler's queue.
                new Handler().post(new HighlightInsertTask(this));
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        applyHighlight((String) value);
    }
}
