/*
 * Starts the reader's content loaders, then posts a DelayedStartTask four seconds later through a
 * Handler on the current thread's Looper.
 */
package app.reader;

import android.os.Handler;

class StartupTask implements Runnable {
    final ChapterView reader;

    StartupTask(ChapterView reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.startContentLoaders();
        new Handler().postDelayed(new DelayedStartTask(this), 4000);
    }
}
