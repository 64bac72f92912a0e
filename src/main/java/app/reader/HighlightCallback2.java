/*
 * Turns one JavaScript result string into page rectangles for the session view, stamps each
 * rectangle with the given style and adds the list to the owner's highlight store. The owner's id
 * field counts the results stored so far. Once id reaches expectedCount, the owner's finish()
 * runs. A null or empty result calls finish() at once.
 */
package app.reader;

import android.webkit.ValueCallback;

class HighlightCallback2 implements ValueCallback {
   final ChapterView owner;
   private final ChapterView session;
   private final HighlightStyle style;

   HighlightCallback2(ChapterView owner, ChapterView session, HighlightStyle style) {
      this.owner = owner;
      this.session = session;
      this.style = style;
   }

   public void handleHighlight(String result) {
      ChapterView.logMessage(this.owner, "highlight result fetched " + result);

      try {
         if (result != null && !result.isEmpty()) {
            PageRectList highlights = new PageRectList(result, this.session, true);

            for(int i = 0; i < highlights.size(); ++i) {
               highlights.getRect(i).highlight = this.style;
            }

            this.owner.highlightStore.add(highlights);
            ChapterView.logMessage(this.owner, "onReceive for " + result);
            ChapterView view = this.owner;
            // The counter only advances after a non-empty result has been parsed and stored.
            view.id = view.id + 1;
            // Finish once every expected result has arrived
            if (this.owner.id >= this.owner.expectedCount) {
               this.owner.finish();
               ChapterView.logMessage(this.owner, "finalProcess called");
               return;
            }
         } else {
            // This path calls finish() without advancing the counter.
            this.owner.finish();
         }
      } catch (Exception e) {
         // A parse failure is printed and swallowed, so the counter does not advance and finish()
         // is not called for this result.
         e.printStackTrace();
      }
   }

   @Override
   public void onReceiveValue(Object value) {
      this.handleHighlight((String)value);
   }
}
