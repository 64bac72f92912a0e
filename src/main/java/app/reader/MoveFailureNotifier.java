/*
 * Runnable that reports a failed move to the chapter view's move listener, always passing false.
 */
package app.reader;

class MoveFailureNotifier implements Runnable
{
    final ChapterView chapterView;

    MoveFailureNotifier( ChapterView view ) {
        chapterView = view;
    }

    @Override public void run() {
        chapterView.moveListener.onFailedToMove( false );
    }
}
