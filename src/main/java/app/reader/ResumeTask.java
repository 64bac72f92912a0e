/*
 * Marks the holder's layout as not ready before asking it to lay out again.
 */
package app.reader;

class ResumeTask implements Runnable {
    final ReaderHolder host;

    ResumeTask(ReaderHolder h) {
        host = h;
    }

    @Override
    public void run() {
        host.holder.layoutReady = false;
        host.holder.relayout();
    }
}
