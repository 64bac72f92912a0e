/*
 * Text-selection operations: start, query, clear, cancel and end a selection, and find the
 * TouchArea at a point.
 */
package app.reader;

/**
 * 텍스트 선택 기능 인터페이스.
 */
interface SelectionController {
    void startSelection();
    boolean hasSelection();
    void clearSelection();
    void selectionCancelled();
    void endSelection();
    TouchArea findSegment(int px, int py);
}
