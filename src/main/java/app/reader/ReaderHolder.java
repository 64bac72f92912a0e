package app.reader;

import android.os.Handler;

/**
 * Schedules a ResumeTask, which lays the held ChapterView out again.
 */
class ReaderHolder {
    final ChapterView holder;

    ReaderHolder(ChapterView holder) {
        this.holder = holder;
    }

    void resumeAfter(long delayMillis) {
        new Handler().postDelayed(new ResumeTask(this), delayMillis);
    }
}
