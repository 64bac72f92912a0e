/*
 * Delivers a captured ViewState to the EpubView's state listener, which must be set when the task
 * runs.
 */
package app.reader;

class StateChangeTask implements Runnable {
    final EpubView reader;
    private final ViewState state;

    StateChangeTask(EpubView helper, ViewState s) {
        reader = helper;
        state = s;
    }

    @Override
    public void run() {
        reader.stateListener.onStateChanged(state);
    }
}
