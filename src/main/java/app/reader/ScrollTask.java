package app.reader;

import android.os.Handler;

/**
 * Scrolls by scrollY horizontally and a third of the height vertically (height 900 gives 300),
 * redraws, then settles 110 ms later.
 */
class ScrollTask implements Runnable {
    final ChapterView reader;
    ScrollTask(ChapterView reader) {this.reader=reader;}
    @Override
    public void run() {
        reader.scrollBy(reader.scrollY, reader.getHeight() / 3);
        reader.pageView.invalidate();
        new Handler().postDelayed(new ScrollSettleTask(this), 110);
    }
}
