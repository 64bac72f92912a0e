package app.reader;

import android.os.Handler;

/**
 * Runs after StartupTask has started the content server: sets the reader up through
 * SafeSetupTask.
 */
class DelayedStartTask implements Runnable {
    final StartupTask owner;

    DelayedStartTask(StartupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // new Handler() binds to the current thread's Looper, so run must be called on a looper
        // thread.
        new Handler().post(new SafeSetupTask(owner.reader));
    }
}
