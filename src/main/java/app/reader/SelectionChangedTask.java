/*
 * When run, calls the ChapterView's documentCallback.selectionChanged with all three arguments
 * null.
 */
package app.reader;

class SelectionChangedTask implements Runnable {
    final ChapterView owner;

    SelectionChangedTask(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.documentCallback.selectionChanged(null, null, null);
    }
}
