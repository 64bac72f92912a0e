/*
 * StylesheetFilter that decides which book stylesheets a ChapterView loads and supplies
 * replacement CSS. Any path containing .css is dropped with a notice when the book is flagged
 * sigilMade and the view has no custom styles, or when the view is not ready. getStylesheet
 * returns the listener's non-empty style for the current chapter only for the one file name it
 * checks; otherwise it returns an empty string.
 */
package app.reader;

class StylesheetHandler implements StylesheetFilter
{
    final ChapterView chapterView;

    StylesheetHandler( ChapterView view ) {
        chapterView = view;
    }

    @Override
    public boolean shouldIgnore(String stylesheetPath) {
        if ( stylesheetPath.contains( ".css" ) && chapterView.book.sigilMade && !chapterView.hasCustomStyles() ) {
            chapterView.showNotice( "Sigil Stylesheet found and ignored." );
            return true;
        } else if ( stylesheetPath.contains( ".css" ) && !chapterView.isReady() ) {
            chapterView.showNotice( "Book Stylesheet found and ignored." );
            return true;
        }
        return false;
    }

    @Override
    public String getStylesheet(String stylesheetPath) {
        if ( stylesheetPath.contains( "skyepub.css" ) && chapterView.readerListener != null ) {
            String style = chapterView.readerListener.getStyleForChapter( chapterView.chapterIndex );
            if ( style != null && !style.isEmpty() ) {
                return style;
            }
        }
        return "";
    }

    @Override
    public void onStylesheet(String stylesheetPath) {
        // no-op
    }
}
