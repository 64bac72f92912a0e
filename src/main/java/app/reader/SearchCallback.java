/*
 * Turns one chapter's search script result into SearchResult objects, numbers and reports each
 * accepted match, then reports the end of the chapter to the search listener.
 */
package app.reader;

import android.webkit.ValueCallback;

import java.util.ArrayList;

class SearchCallback implements ValueCallback {
    final ChapterView reader;

    SearchCallback(ChapterView v) {
        reader = v;
    }

    public void parseSearchResults(String s) {
        try {
            if (s == null || s.isEmpty())
                return;

            // The order matters: a backslash-n sequence becomes a real newline before the other
            // backslashes are removed, which would otherwise leave a plain n.
            s = s.replace("\\n", "\n").replace("\"", "").replace("\\", "");
            ArrayList<SearchResult> results = ChapterView.parseSearchResults(reader, s);

            if (results != null) {
                for (int i = 0; i < results.size(); i++) {
                    SearchResult sr = results.get(i);
                    // Matches whose tag is html or body are skipped, and nothing is counted when
                    // no listener is set. Both counters are increased before use, so each match
                    // carries counts that include itself.
                    if (reader.searchListener != null && sr != null &&
                            !sr.tagName.toLowerCase().equals("html") && !sr.tagName.toLowerCase().equals("body")) {
                        reader.globalMatchIndex++;
                        reader.chapterMatchIndex++;
                        sr.globalIndex = reader.globalMatchIndex;
                        sr.chapterIndex = reader.chapterMatchIndex;
                        reader.searchListener.onKeySearched(sr);
                    }
                }
            }
            SearchResult result = reader.chapterResult();
            if (reader.searchListener != null) {
                reader.searchListener.onSearchFinishedForChapter(result);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        parseSearchResults((String) value);
    }
}
