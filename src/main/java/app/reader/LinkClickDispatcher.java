/*
 * Runnable that reports a link click for a stored href. The owner's dragStartX and dragStartY are
 * read only when it runs and are converted with toViewCoordinate.
 */
package app.reader;

class LinkClickDispatcher implements Runnable {
    final ChapterView owner;
    private final String href;

    LinkClickDispatcher(ChapterView owner, String href) {
        this.owner = owner;
        this.href = href;
    }

    @Override
    public void run() {
        owner.clickListener.onLinkClicked(
                owner.toViewCoordinate(owner.dragStartX),
                owner.toViewCoordinate(owner.dragStartY),
                href);
    }
}
