/*
 * OpenGL ES 1.x renderer that lays out one or two page rectangles in a world-space content area
 * and draws a list of drawables each frame. onSurfaceChanged sets the content area to span
 * -ratio..ratio by -1..1, then updatePages splits it into page rectangles using fractional padding
 * and the view mode and reports the page size in pixels to the listener. Padding, mode and the
 * drawable list change through synchronized methods that share one lock with onDrawFrame. The
 * ortho fields reach GL only through setProjection, which onDrawFrame runs while projectionDirty
 * is set.
 */
package app.reader;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageRenderer implements GLSurfaceView.Renderer
{
    /**
     * Read only by setProjection, which onDrawFrame calls when projectionDirty is true.
     */
    public float orthoLeft;
    public float orthoRight;
    public float orthoTop;
    public float orthoBottom;

    private PageRenderListener listener;
    /**
     * Fractions of the content width and height, not world units; left 0.1 on a content width of 3
     * moves the page edge in by 0.3.
     */
    private RectF padding = new RectF();
    /**
     * GlDrawable objects drawn in list order; addDrawable removes any equal entry first, so each
     * appears at most once.
     */
    private Vector drawables;
    // 1: single page, 2: two pages side by side
    private int viewMode = 1;
    /**
     * Top is 1 and bottom is -1, so RectF.height() is negative here; the padding signs and the
     * page-height ratio in updatePages still come out right because both heights are negative.
     */
    private RectF contentRect = new RectF();
    /**
     * Index 1 in getPageRect: in mode 1 it sits to the left of the visible page, in mode 2 it is
     * the left half.
     */
    private RectF firstPageRect;
    private RectF secondPageRect;
    /**
     * Read only inside updatePages, so a change takes effect at the next padding, mode or surface
     * update.
     */
    public boolean animated = false;
    public boolean projectionDirty = false;
    private int backgroundColor;
    private int viewWidth, viewHeight;

    public PageRenderer(PageRenderListener listener)
    {
        this.listener = listener;

        drawables = new Vector();
        firstPageRect = new RectF();
        secondPageRect = new RectF();
    }

    /**
     * Recomputes both rectangles, then scales the page's world size by pixels per world unit; on a
     * 1200x800 surface the content width is 3, and with left and right padding 0.1 the page is 2.4
     * wide, so pageWidth = 2.4 * 1200 / 3 = 960.
     */
    private void updatePages()
    {
        // Nothing happens before the surface size is known, which also avoids dividing by a zero
        // content size below.
        if (contentRect.width() == 0 || contentRect.height() == 0)
            return;

        int pageWidth = 0;
        int pageHeight = 0;

        switch (viewMode)
        {
            case 1:
                secondPageRect.set(contentRect);
                secondPageRect.left += (contentRect.width() * padding.left);
                secondPageRect.right -= (contentRect.width() * padding.right);
                secondPageRect.top += (contentRect.height() * padding.top);
                secondPageRect.bottom -= (contentRect.height() * padding.bottom);

                // The first page is a copy shifted left by one page width, or ten when animated,
                // so its right edge meets or passes the visible page's left edge.
                firstPageRect.set(secondPageRect);
                if (animated)
                    firstPageRect.offset(-secondPageRect.width() * 10f, 0);
                else
                    firstPageRect.offset(-secondPageRect.width(), 0);

                pageWidth = (int) ((secondPageRect.width() * viewWidth) / contentRect.width());
                pageHeight = (int) ((secondPageRect.height() * viewHeight) / contentRect.height());
                listener.onPageSizeChanged(pageWidth, pageHeight);
                return;

            case 2:
                secondPageRect.set(contentRect);
                secondPageRect.left += (contentRect.width() * padding.left);
                secondPageRect.right -= (contentRect.width() * padding.right);
                secondPageRect.top += (contentRect.height() * padding.top);
                secondPageRect.bottom -= (contentRect.height() * padding.bottom);

                firstPageRect.set(secondPageRect);
                // Splits the padded area at its midpoint; both halves share that edge, so each
                // reports half the padded width, 480 in the example above.
                firstPageRect.right = (firstPageRect.right + firstPageRect.left) / 2f;
                secondPageRect.left = firstPageRect.right;

                pageWidth = (int) ((secondPageRect.width() * viewWidth) / contentRect.width());
                pageHeight = (int) ((secondPageRect.height() * viewHeight) / contentRect.height());
                listener.onPageSizeChanged(pageWidth, pageHeight);
                return;
        }
    }

    public RectF getPageRect(int index)
    {
        // Returns the live rectangles, so later layout changes show through; any other index gives
        // null.
        if (index == 1)
            return firstPageRect;
        if (index == 2)
            return secondPageRect;
        return null;
    }

    public synchronized void setPadding(float left, float top, float right, float bottom)
    {
        this.padding.left = left;
        this.padding.top = top;
        this.padding.right = right;
        this.padding.bottom = bottom;
        updatePages();
    }

    public void mapPoint(PointF point)
    {
        // Converts surface pixels to world coordinates in place, flipping y since pixel y grows
        // downward; on 1200x800, pixel (600,400) becomes (0,0) and (0,0) becomes (-1.5,1).
        point.x = contentRect.left + (contentRect.width() * point.x) / viewWidth;
        point.y = contentRect.top - (-contentRect.height() * point.y) / viewHeight;
    }

    public synchronized void addDrawable(GlDrawable drawable)
    {
        // Removing first moves an already-added drawable to the end instead of duplicating it.
        removeDrawable(drawable);
        drawables.add(drawable);
    }

    public void setProjection(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Arguments are left, right, bottom, top; the modelview reset after it gives drawables an
        // identity start.
        GLU.gluOrtho2D(gl, orthoLeft, orthoRight, orthoBottom, orthoTop);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
    }

    public synchronized void removeDrawable(GlDrawable drawable)
    {
        // Vector.remove(Object) drops one match per call, so it loops until none remain.
        while (drawables.remove(drawable))
            continue;
    }

    public synchronized void setViewMode(int viewMode)
    {
        // Values other than 1 or 2 are ignored, leaving mode and rectangles unchanged.
        switch (viewMode)
        {
            case 1:
            case 2:
                this.viewMode = viewMode;
                updatePages();
                return;
        }
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl)
    {
        try
        {
            if (projectionDirty)
            {
                setProjection(gl);
                projectionDirty = false;
            }
            listener.onBeforeDraw();

            // Splits the packed ARGB int into channels scaled to 0..1.
            gl.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f, Color.blue(backgroundColor) / 255f, Color.alpha(backgroundColor) / 255f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glLoadIdentity();

            // With depth testing off, later drawables paint over earlier ones.
            for (int i = 0; i < drawables.size(); i++)
            {
                GlDrawable drawable = (GlDrawable) drawables.get(i);
                drawable.draw(gl);
            }
        }
        catch (Exception ex)
        {
            // An exception from the listener or a drawable skips the rest of that frame only; the
            // next frame runs normally.
            ex.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // Make GL use the whole surface for rendering
        gl.glViewport(0, 0, width, height);

        // Kept for the pixel-to-world ratios in updatePages and mapPoint.
        viewWidth = width;
        viewHeight = height;

        // Content area spans -ratio..ratio horizontally and -1..1 vertically
        float ratio = (float) width / height;
        contentRect.top = 1f;
        contentRect.bottom = -1f;
        contentRect.left = -ratio;
        contentRect.right = ratio;

        // Must follow the contentRect update, since the page rectangles and reported sizes derive
        // from it.
        updatePages();

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The projection equals the content area, so world coordinates span the whole viewport;
        // the ortho fields play no part here.
        GLU.gluOrtho2D(gl, contentRect.left, contentRect.right, contentRect.bottom, contentRect.top);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Background color
        gl.glClearColor(0, 0, 0, 1);
        // Enables smoothly blended colors in shapes
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        // No depth buffer use, so draw order alone decides overlap.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_CULL_FACE);

        listener.onSurfaceReady();
    }
}
