/*
 * Takes the string a search script returns, decodes it, parses it into SearchResult hits and
 * reports each one to the EpubView's search listener, then reports that the chapter is finished.
 * The hit counters live on the EpubView, and each reported hit raises both of them by one.
 */
package app.reader;

import android.webkit.ValueCallback;

import java.util.ArrayList;

class SearchResultCallback implements ValueCallback {
    final EpubView owner;

    SearchResultCallback(EpubView owner) {this.owner=owner;}

    
    public void parseResult(String data)
    {
        try {
            // Null or empty data reports nothing, not even that the chapter is finished.
            if (data != null && !data.isEmpty()) {
                // The script's string comes as a JSON literal: quotes and escapes in hit texts
                // are decoded, not dropped.
                data = owner.decodeScriptValue(data);



                ArrayList list = owner.parseSearchResults(data);
                if (list != null) {

                    for (int i = 0; i < list.size(); i++) {

                        SearchResult result = (SearchResult) list.get(i);

                        // Counters move only when a listener exists and the hit is non-null;
                        // counters at 2 and 5 give the next hit indices 3 and 6.
                        if (owner.searchListener != null && result != null) {
                            owner.searchPageHits++;
                            owner.searchRunHits++;
                            result.pageHitIndex = owner.searchPageHits;
                            result.runHitIndex = owner.searchRunHits;

                            owner.searchListener.onKeySearched(result);


                        }
                    }
                }

                // The finished report is sent even when parsing returned no list.
                SearchResult searchResult = owner.buildSearchResult();

                if (owner.searchListener != null) {
                    owner.searchListener.onSearchFinishedForChapter(searchResult);
                }
            }
        } catch (Exception ex) {

            // Any exception, including one from the listener, is printed and swallowed, so the
            // finished report may be skipped.
            ex.printStackTrace();
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast needs the script value to be a String or null.
        String data = (String) value;

        parseResult(data);
    }

}
