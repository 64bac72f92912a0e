/*
 * Plays media-overlay audio over an ordered list of MediaFragment items that the callback fills.
 * start collects the fragments, picks the item for the callback's current page through
 * findItemIndex and plays it; next, previous and onAdvance step through the list, telling the
 * callback when one item ends and the next starts. onPageChanged moves current to another item of
 * the same audio source when the shown page falls inside that item's clip range. The items, index,
 * current and previous fields are shared by all of these, and start, playIndex, next and previous
 * do no playing until setCallback has been called.
 */
package app.reader;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

class MediaOverlayPlayer implements OverlayListener {

    /**
     * Filled by callback.collectMediaFragments; index and findItemIndex refer to positions in this
     * list.
     */
    ArrayList items;
    /**
     * The item last passed to playItem or chosen by onPageChanged.
     */
    MediaFragment current;
    /**
     * Set by playItem to the last item whose audio src matches the played one, ignoring case; this
     * can be that item itself. Read by hasPendingOverlap.
     */
    public MediaFragment previous;
    CurlGestureListener callback;
    /**
     * Position of current in items.
     */
    int index;
    Context context;
    AudioPlayer player;
    /**
     * Set by start and cleared by clearItems; onPageChanged does nothing while it is false.
     */
    boolean started = false;
    boolean paused = false;

    public MediaOverlayPlayer(Context context) {
        this.context = context;

        player = new AudioPlayer(context);
        player.setListener(this);

        items = new ArrayList();
    }

    /**
     * Steps the page down by one until some item has that exact pageNumber, and returns the first
     * such item's position. Example: items on pages 2 and 5, page 4 checks 4, then 3, then 2, and
     * returns the position of the page-2 item. If no page down to 0 matches, or the page is
     * negative, the result is 0.
     */
    private int findItemIndex(int pageNumber) {
        int result = 0;

        while (pageNumber >= 0) {
            for (int index = 0; index < items.size(); index++) {
                MediaFragment item = (MediaFragment) items.get(index);
                if (item.pageNumber == pageNumber) {
                    result = index;
                    return result;
                }
            }
            pageNumber--;
        }

        return result;
    }

    /**
     * Scans from the end, so among several items with the same source the last one wins; the
     * comparison ignores case, and null means none matched.
     */
    public MediaFragment findItemBySource(String source) {
        MediaFragment result = null;
        for (int index = items.size() -1; index >= 0; index--) {
            MediaFragment item = (MediaFragment) items.get(index);
            if (item.audio.src.equalsIgnoreCase(source)) {
                result = item;
                return result;
            }
        }
        return result;
    }

    /**
     * The src match here is case-sensitive, and the bounds are strict. Example: with clipBegin 10
     * and clipEnd 20, a value of 15 matches but 10 and 20 do not.
     */
    public MediaFragment findItemCovering(String section, int pageNumber) {
        for (int index = 0; index < items.size(); index++) {
            MediaFragment item = (MediaFragment) items.get(index);
            if (!item.audio.src.equals(section))
                continue;
            if (pageNumber > item.audio.clipBegin && item.audio.clipEnd > pageNumber)
                return item;
        }
        return null;
    }

    public void start() {
        if (!hasCallback())
            return;

        started = true;

        callback.collectMediaFragments(items);

        // The callback supplies the shown page; the matching item index is kept in index before
        // playback.
        index = findItemIndex(callback.getPageIndexForMediaOverlay());
        playIndex(index);
    }

    @Override
    public void onPageChanged(int index) {

        if (!isStarted())
            return;

        // isPlayerBusy is true while the player reports itself paused, so page changes are ignored
        // then.
        if (isPlayerBusy())
            return;
        if (current == null)
            return;

        // An empty list, or a previous item whose clipEnd is below index, stops the current item
        // and moves on before the covering item is looked up.
        if (hasPendingOverlap(index)) {
            Log.w("EPub", "exceedLastParallel detected");
            current.stop();
            next();
        }

        MediaFragment item = findItemCovering(current.audio.src, index);
        if (item == null)
            return;

        // The switch happens only when the covering item does not overlap current: the callback
        // hears the old item end and the new one start, and index follows the new item.
        if (!item.overlapsWith(current)) {

            if (current != null)
                callback.onMediaParallelEnd(current);

            current = item;
            this.index = items.indexOf(item);

            if (item != null)
                callback.onMediaParallelStart(item);
        }
    }

    public void playItem(MediaFragment item) {

        if (player == null)
            return;

        current = item;

        // The engine builds url from the book's folder; src is relative to the SMIL file.
        Uri source = Uri.parse(item.audio.url);
        previous = findItemBySource(item.audio.src);

        // Any exception from play is swallowed, so onMediaParallelStart below is still called. The
        // callback must already be set, as this method calls it without checking.
        try {
            player.play(source, item.audio.clipBegin, item.audio.clipEnd);
        } catch (Exception ex) {

        }

        callback.onMediaParallelStart(item);
    }

    public void setCallback(CurlGestureListener callback) {
        this.callback = callback;
    }

    /**
     * Sequence-based playback moves from clip to clip; otherwise the player follows the play
     * position.
     */
    public void setSequenceBased(boolean sequenceBased) {
        player.trackingPosition = !sequenceBased;
    }

    /**
     * paused and player.enabled are always kept opposite.
     */
    public void setPaused(boolean pause) {
        paused = pause;
        player.enabled = !pause;
    }

    @Override
    public void onAdvance() {
        if (!hasCallback())
            return;

        next();
    }

    /**
     * The player is paused even when no callback is set. The list is collected again when it is
     * empty or the index is past its end. Example: with 3 items and index 3, if collecting still
     * gives 3 items, the method returns without playing and index is left as it was.
     */
    public void playIndex(int index) {

        if (player != null)
            player.pause();

        if (!hasCallback())
            return;

        if (items.size() == 0 || index > items.size() - 1) {
            callback.collectMediaFragments(items);
        }
        // No fragment on the shown pages: nothing to play.
        if (index > items.size() - 1)
            return;

        this.index = index;

        MediaFragment item = (MediaFragment) items.get(index);
        playItem(item);

    }

    /**
     * At the last item, the callback gets onMediaParallelsEnd and index stays put. Example: with 4
     * items and index 3 nothing more plays; with index 2, item 2 is ended and item 3 is played.
     */
    public void next() {

        if (player != null)
            player.pause();

        if (!hasCallback())
            return;

        if (index < items.size() - 1) {

            callback.onMediaParallelEnd(current);

            index++;
            playIndex(index);
        } else {
            callback.onMediaParallelsEnd();
        }
    }

    /**
     * True for a null or empty list. Otherwise it is true only when previous is set and its
     * clipEnd is below index. Example: clipEnd 12 gives true for index 13 and false for index 12.
     */
    public boolean hasPendingOverlap(int index)  {
        if (items == null || items.size() == 0)
            return true;

        return previous != null && previous.audio.clipEnd < index;
    }

    public void previous() {

        if (player != null)
            player.pause();

        if (!hasCallback())
            return;

        // At index 0 the player is only paused; there is no wrap to the end.
        if (index != 0) {
            callback.onMediaParallelEnd(current);
            index--;
            playIndex(index);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void releasePlayer() {
        player.resume();
    }

    /**
     * Sets the player's stopped flag and pauses it, then empties items and clears started.
     */
    public void reset() {

        stopPlayback();
        clearItems();
    }

    public void stopPlayback() {
        player.stopped = true;
        player.pause();
    }

    public void clearItems() {
        started = false;
        items.clear();
    }

    /**
     * Stops the player outright, unlike stopPlayback, which only flags and pauses it.
     */
    public void release() {
        player.stop();
        clearItems();
    }

    public boolean isPlayerBusy() {
        return player.isPaused();
    }

    boolean hasCallback() {
        return callback != null;
    }
}
