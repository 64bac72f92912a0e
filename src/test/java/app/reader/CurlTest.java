/*
 * Tests the page-curl mesh and the curl view's touch handling with no GPU: a proxy GL10 answers
 * every call with null and keeps only the buffers passed to glVertexPointer. The first test curls
 * a 2 × 2 sheet around a cylinder, then sorts each vertex by its depth into a flat, a bent or a
 * turned-over part. The second test drags across a 400 × 600 surface and checks when a turn
 * completes, which host callbacks fire and the resulting page index. drag() steps the release
 * animation by calling onDrawFrame itself.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The page-curl mesh and the touch-to-curl state, with a GL10 that only records. */
@RunWith(RobolectricTestRunner.class)
public class CurlTest {
    private final List<FloatBuffer> pointers = new ArrayList<>();
    /**
     * Stores the vertex buffer, glVertexPointer's fourth argument, in call order, so a test can
     * read the vertices each draw uploaded.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> {
        if (m.getName().equals("glVertexPointer")) pointers.add((FloatBuffer) a[3]);
        return null;
    });

    @Test
    public void curledMeshLiesOnTheCylinderWithShadows() {
        GlDrawable mesh = new GlDrawable(10);
        mesh.getPage().setSize(Color.WHITE, 3);
        // The rect runs from x = -1 to 1 and from y = 1 to -1, so every vertex should sit at |y| =
        // 1, as the loop asserts.
        mesh.setRect(new RectF(-1, 1, 1, -1));
        mesh.draw(gl); // uploads the page, leaves the sheet flat
        double r = 0.3, px = -0.5;
        // The curl line passes through x = -0.5 with radius 0.3. Points left of it stay at z = 0,
        // bent points lie on the circle centred at (px, r), and points past the bend lie at z = 2r
        // = 0.6.
        mesh.curl(new PointF((float) px, 0), new PointF(-1, 0), r); // the right part curls over to the left
        // Drops the buffers from the first, flat draw, so the indices below refer only to the
        // curled draw.
        pointers.clear();
        mesh.draw(gl);
        FloatBuffer v = pointers.get(1); // shadows first, then the sheet
        int corners = 0, cylinder = 0, over = 0;
        // Checks only front and back vertices; each vertex takes three floats, x, y and z,
        // starting at 3i.
        for (int i = 0; i < mesh.frontCount + mesh.backCount; i++) {
            double x = v.get(3 * i), y = v.get(3 * i + 1), z = v.get(3 * i + 2);
            assertEquals(1, Math.abs(y), 1e-6);
            if (z == 0) {
                assertTrue(x <= px + 1e-6 && x >= -1); // the flat part keeps its place
                corners += x == -1 ? 1 : 0;
            } else if (Math.abs(z - 2 * r) < 1e-6) {
                over++;
                assertTrue(x <= px + 1e-6); // lies turned over above the flat part
            } else {
                cylinder++;
                // A bent vertex must satisfy (x − px)² + (z − r)² = r² = 0.09 within 1e-5, so it
                // lies on the cylinder's cross-section.
                assertEquals(r * r, (x - px) * (x - px) + (z - r) * (z - r), 1e-5);
            }
        }
        // At least two flat left-edge corners, eight bend points and two turned-over points show
        // that every part was produced.
        assertTrue(corners >= 2 && cylinder >= 8 && over >= 2);
        assertTrue(mesh.dropShadowCount > 0 && mesh.selfShadowCount > 0);
        // reset() must empty the back vertices and both shadow lists.
        mesh.reset();
        assertEquals(0, mesh.backCount + mesh.dropShadowCount + mesh.selfShadowCount);
    }

    @Test
    public void dragsTurnOnlyPastTheMiddleAndBackToTheFirstSheet() throws InterruptedException {
        CurlView view = new CurlView(RuntimeEnvironment.getApplication(), true);
        List<String> events = new ArrayList<>();
        view.setGestureListener(new MediaOverlayHost() {
            public void onCurlStarted() { events.add("started"); }
            public void turnToPrevious() { events.add("previous from " + view.getCurrentIndex()); }
            public void turnToNext() { events.add("next from " + view.getCurrentIndex()); }
            public void onFailedToMove(boolean forward) { events.add("failed"); }
        });
        view.setTouchListener(new PageProvider() {
            public int getPageCount() { return 4; }
            public void updatePage(BitmapCache page, int width, int height, int index) { page.setSize(Color.WHITE, 3); }
        });
        // The surface is 400 wide, so its middle is x = 200: a release at 280 falls back and a
        // release at 100 completes the turn.
        view.renderer.onSurfaceChanged(gl, 400, 600);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting at index 1 leaves a page on each side, so both curl directions have a page to
        // show.
        view.setCurrentIndex(1);

        drag(view, 390, 280, CurlView.CURL_RIGHT); // let go right of the middle: the sheet falls back
        assertEquals("[started]", events.toString());
        assertEquals(1, view.getCurrentIndex());

        // turnToNext logs index 1, the index before the turn; the view then stands at 2.
        drag(view, 390, 100, CurlView.CURL_RIGHT); // past the middle: the turn completes
        assertEquals("[started, started, next from 1]", events.toString());
        assertEquals(2, view.getCurrentIndex());

        // Two drags from the left edge turn back 2 → 1 → 0, and each previous callback logs the
        // index before its turn.
        drag(view, 10, 300, CurlView.CURL_LEFT);
        drag(view, 10, 300, CurlView.CURL_LEFT); // back to the first sheet
        assertEquals("[started, started, next from 1, started, previous from 2, started, previous from 1]", events.toString());
        assertEquals(0, view.getCurrentIndex());
    }

    /**
     * A drag is a down, one move and an up, all at y = 300. The down must pick the expected curl
     * side, and the move must have bent the sheet so back vertices exist.
     */
    private void drag(CurlView view, float fromX, float toX, int curl) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        assertEquals(curl, view.curlState);
        touch(view, MotionEvent.ACTION_MOVE, toX);
        assertTrue(view.pageCurl.backCount > 0);
        touch(view, MotionEvent.ACTION_UP, toX);
        // Allows up to about one second (100 × 10 ms) and stops as soon as animate clears. Idling
        // the main looper afterwards runs the work queued on it during the animation.
        for (int i = 0; i < 100 && view.animate; i++) { // a 300 ms animation on the wall clock
            Thread.sleep(10);
            view.renderer.onDrawFrame(gl); // the GL thread steps the release animation
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CurlView.CURL_NONE, view.curlState);
    }

    private static void touch(CurlView view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.processTouchEvent(MotionEvent.obtain(now, now, action, x, 300, 0));
    }
}
