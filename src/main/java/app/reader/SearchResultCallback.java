package app.reader;

import android.webkit.ValueCallback;

import java.util.ArrayList;

/**
 * Parses the JavaScript search result for one chapter and reports each hit to the listener.
 */
class SearchResultCallback implements ValueCallback {
    final EpubView owner;

    SearchResultCallback(EpubView owner) {this.owner=owner;}

    
    public void parseResult(String data)
    {
        try {
            if (data != null && !data.isEmpty()) {
                // Escaped newlines are turned into real ones before the backslashes are removed;
                // otherwise the \n markers would be lost.
                data = data.replace("\\n", "\n");
                // Removes all quotes and backslashes, including any that appear inside the hit
                // text.
                data = data.replace("\"", "");
                data = data.replace("\\", "");



                ArrayList list = owner.parseSearchResults(data);
                if (list != null) {

                    for (int i = 0; i < list.size(); i++) {

                        SearchResult result = (SearchResult) list.get(i);

                        // Hits are counted only while a listener is set, so the indexes match the
                        // hits actually reported.
                        if (owner.searchListener != null && result != null) {
                            owner.searchPageHits++;
                            owner.searchRunHits++;
                            // Indexes start at 1, because the counters are incremented before they
                            // are assigned.
                            result.pageHitIndex = owner.searchPageHits;
                            result.runHitIndex = owner.searchRunHits;

                            owner.searchListener.onKeySearched(result);


                        }
                    }
                }

                // The end-of-chapter report is sent only when the data is not empty; null or empty
                // input sends nothing.
                SearchResult searchResult = owner.buildSearchResult();

                if (owner.searchListener != null) {
                    owner.searchListener.onSearchFinishedForChapter(searchResult);
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        // Throws ClassCastException if the value is not a String, and this is outside
        // parseResult's catch.
        String data = (String) value;

        parseResult(data);
    }

}
