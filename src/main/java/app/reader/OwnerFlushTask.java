package app.reader;

/**
 * Clears the pending highlight on the loader's view.
 */
class OwnerFlushTask implements Runnable
{
    final ContentLoader loader;

    OwnerFlushTask( ContentLoader contentLoader ) {
        loader = contentLoader;
    }

    @Override public void run() {
        loader.epubView.clearPendingHighlight();
    }
}
