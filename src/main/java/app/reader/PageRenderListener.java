/*
 * Callbacks PageRenderer makes before each frame, after GL surface creation, and on page
 * pixel-size changes.
 */
package app.reader;

public interface PageRenderListener
{
    public void onBeforeDraw();

    public void onSurfaceReady();

    public void onPageSizeChanged(int width, int height);
}
