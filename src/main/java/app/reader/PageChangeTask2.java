/*
 * Runnable that moves the chapter view to the page index captured at construction.
 */
package app.reader;

class PageChangeTask2 implements Runnable {
    final ChapterView reader;
    private final int pageIndex;

    PageChangeTask2(ChapterView helper, int index) {
        reader = helper;
        pageIndex = index;
    }

    @Override
    public void run() {
        reader.goToPage(pageIndex);
    }
}
