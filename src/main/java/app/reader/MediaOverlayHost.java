package app.reader;

interface MediaOverlayHost {
    /**
     * Asks whether a flip in the given direction may start.
     */
    boolean canFlip(boolean forward);
    void onFlipStart();
    void onFlipCancel();
    void onFlipEnd();
    void onFailedToMove(boolean forward);
    void onFlipReset();
}
