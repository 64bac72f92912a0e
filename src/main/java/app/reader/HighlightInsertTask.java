/*
 * Delivers the EpubView's current selected highlight to its highlight listener, reading it when
 * the task runs rather than when it is posted.
 */
package app.reader;

class HighlightInsertTask implements Runnable {
    final HighlightCallback holder;

    HighlightInsertTask(HighlightCallback v) {
        holder = v;
    }

    @Override
    public void run() {
        holder.controller.highlightListener.onHighlightInserted(holder.controller.selectedHighlight);
    }
}
