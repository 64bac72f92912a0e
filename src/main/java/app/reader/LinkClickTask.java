/*
 * Holds a link href and, when run, sends it to onLinkClicked along with the owner's current drag
 * start point converted by toViewCoordinate.
 */
package app.reader;

class LinkClickTask implements Runnable {
    final ChapterView owner;
    private final String href;

    LinkClickTask(ChapterView owner, String hrefValue) {
        this.owner = owner;
        this.href = hrefValue;
    }

    @Override
    public void run() {
        owner.clickListener.onLinkClicked(
                owner.toViewCoordinate(owner.dragStartX),
                owner.toViewCoordinate(owner.dragStartY),
                href);
    }
}
