/*
 * Hooks for a page change by index and for moving to the next item.
 */
package app.reader;

interface OverlayListener {

    void onPageChanged(int index);
    void onAdvance();
}
