package app.reader;

/**
 * Told when a ChapterView has measured its chapter, with the bookId the host gave it.
 */
public interface PagingListener {
    void onPagingFinished(int bookId);
}
