/*
 * Runs setupReader and discards any Exception it throws; Errors still propagate.
 */
package app.reader;

class SafeSetupTask implements Runnable {
    final ChapterView reader;
    SafeSetupTask(ChapterView reader) {this.reader=reader;}
    @Override
    public void run() {
        try {
            reader.setupReader();
        } catch (Exception ignored) {}
    }
}
