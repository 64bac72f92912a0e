/*
 * Asks the page's script side to pass a value back through the GJI object, first clearing the
 * result state and giving the ChapterView a fresh one-count latch.
 */
package app.reader;

import java.util.concurrent.CountDownLatch;

final class JsResultBridge{
    String result;
    boolean resultReady;
    final ChapterView reader;

    JsResultBridge(ChapterView reader) {
        this.reader=reader;
        result = new String();
        resultReady = false;
    }

    public String bridgeName() { return "GJI"; }

    public void sendResult(String s) {
        result = "";
        reader.resultLatch=new CountDownLatch(1);
        resultReady = false;
        // s goes in unquoted, so it must already be a script expression; for example, "x()" gives
        // javascript:GJI.setResult(x()).
        String url="javascript:" + bridgeName() + ".setResult(" + s + ")";

        reader.jsWebView.loadUrl(url);
    }
}
