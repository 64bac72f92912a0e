package app.reader;

/**
 * One caret of a text selection: element index and character offset in the chapter. On the
 * first caret, reversed says that it lies before the second one.
 */
class SelectionRange {
    int index;
    int offset;
    boolean reversed;

    /**
     * Moves this caret to the position of another.
     */
    void setCaret(SelectionRange caret) {
        index = caret.index;
        offset = caret.offset;
    }
}
