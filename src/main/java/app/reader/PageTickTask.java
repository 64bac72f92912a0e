/*
 * On each timer tick, on the timer's own thread, loads a ready chapter and then preloads
 * neighbouring pages.
 */
package app.reader;

import java.util.TimerTask;

class PageTickTask extends TimerTask {
    final ChapterView owner;

    PageTickTask(ChapterView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadReadyChapter();
        owner.preloadAdjacentPages();
    }
}
