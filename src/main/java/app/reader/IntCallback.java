/*
 * Parses a string result as an integer and passes it to the owner's setPageIndex.
 */
package app.reader;

import android.webkit.ValueCallback;

class IntCallback implements ValueCallback {
   final ChapterView owner;

   IntCallback(ChapterView owner) {
      this.owner = owner;
   }

   public void handleIndex(String value) {
      try {
         // A null or non-numeric value throws here; the exception is printed, and the page index
         // stays as it was.
         int index = Integer.parseInt(value);
         this.owner.setPageIndex(index);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onReceiveValue(Object value) {
      this.handleIndex((String)value);
   }
}
