package app.reader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page sheet of the curl view as a GL mesh: a flat rectangle, or the rectangle wrapped around
 * a half cylinder of the given radius along the curl line, with a drop shadow cast behind the
 * curl and a shadow the curled part casts on itself. The textures come from a BitmapCache: side 1
 * is the face shown while the sheet lies on the right, side 2 the face shown after it turned over
 * (when the mesh is flipped the two swap).
 *
 * Vertices are Transform2D: x, y and z are the position, textureX and textureY the texture
 * coordinates, penumbraX and penumbraY the shadow direction (Transform2D.rotate turns it with the
 * position), color the colour and colorFactor its factor. Shadow vertices are
 * Transform: x, y, z the position, penumbraX and penumbraY the penumbra offset, and the shadow
 * strength.
 */
class GlDrawable {
	static final int SIDE_FRONT = 1;
	static final int SIDE_BACK = 2;

	private static final float[] SHADOW_INNER_COLOR = { 0f, 0f, 0f, .5f };
	private static final float[] SHADOW_OUTER_COLOR = { 0f, 0f, 0f, 0f };

	private final int maxCurlSplits;
	private final Transform2D[] rectangle = new Transform2D[4];
	/**
	 * tempVertices and tempShadows are pools: curl takes vertices out and puts them back, so a
	 * frame allocates no vertices.
	 */
	private final ArrayList tempVertices = new ArrayList();
	private final ArrayList rotatedVertices = new ArrayList();
	private final ArrayList outputVertices = new ArrayList();
	private final ArrayList intersections = new ArrayList();
	private final ArrayList scanLines = new ArrayList();
	private final ArrayList tempShadows = new ArrayList();
	private final ArrayList dropShadows = new ArrayList();
	private final ArrayList selfShadows = new ArrayList();

	/**
	 * reset and curl write these buffers and draw reads them; all three synchronize on this
	 * object, so a draw never sees a half-built mesh.
	 */
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer colorBuffer;
	private final FloatBuffer texCoordBuffer;
	private final FloatBuffer shadowVertexBuffer;
	private final FloatBuffer shadowColorBuffer;

	int frontCount;
	int backCount;
	int dropShadowCount;
	int selfShadowCount;

	private boolean flipTexture = false;
	private boolean hasBackTexture = false;
	private int[] textureIds = null;
	private final BitmapCache page = new BitmapCache();
	private final RectF textureRectFront = new RectF(0, 0, 1, 1);
	private final RectF textureRectBack = new RectF(0, 0, 1, 1);

	GlDrawable(int maxCurlSplits) {
		// With one split the loop in curl that divides by (maxCurlSplits - 1) never runs, so it
		// never divides by zero.
		this.maxCurlSplits = maxCurlSplits < 1 ? 1 : maxCurlSplits;
		for (int i = 0; i < 7 + 4; ++i)
			tempVertices.add(new Transform2D(this));
		for (int i = 0; i < (this.maxCurlSplits + 2) * 2; ++i)
			tempShadows.add(new Transform(this));
		// 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right; the penumbra points outwards
		for (int i = 0; i < 4; ++i)
			rectangle[i] = new Transform2D(this);
		rectangle[0].penumbraX = rectangle[1].penumbraX = rectangle[1].penumbraY = rectangle[3].penumbraY = -1;
		rectangle[0].penumbraY = rectangle[2].penumbraX = rectangle[2].penumbraY = rectangle[3].penumbraX = 1;
		setFlipTexture(false);

		// Each vertex takes 3 position, 4 colour and 2 texture floats. With 10 splits there are 4
		// + 2 + 20 = 26 vertices, or 78 position floats.
		int maxVertices = 4 + 2 + 2 * this.maxCurlSplits;
		vertexBuffer = floatBuffer(maxVertices * 3);
		colorBuffer = floatBuffer(maxVertices * 4);
		texCoordBuffer = floatBuffer(maxVertices * 2);
		// Each shadow entry gives two GL vertices, inner and outer. Drop and self shadows share
		// these buffers.
		int maxShadows = (this.maxCurlSplits + 2) * 2 * 2;
		shadowVertexBuffer = floatBuffer(maxShadows * 3);
		shadowColorBuffer = floatBuffer(maxShadows * 4);
		reset();
	}

	private static FloatBuffer floatBuffer(int floats) {
		// GL reads client arrays from native memory, so the buffer is direct and in native byte
		// order, at 4 bytes per float.
		ByteBuffer bb = ByteBuffer.allocateDirect(floats * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.position(0);
		return fb;
	}

	BitmapCache getPage() {
		return page;
	}

	/**
	 * Page rectangle in renderer units.
	 */
	synchronized void setRect(RectF r) {
		rectangle[0].x = r.left;
		rectangle[0].y = r.top;
		rectangle[1].x = r.left;
		rectangle[1].y = r.bottom;
		rectangle[2].x = r.right;
		rectangle[2].y = r.top;
		rectangle[3].x = r.right;
		rectangle[3].y = r.bottom;
	}

	/**
	 * A flipped mesh shows side 2 with mirrored texture coordinates, the way a sheet looks after
	 * it turned over to the left.
	 */
	synchronized void setFlipTexture(boolean flip) {
		flipTexture = flip;
		if (flip)
			setTexCoords(1f, 0f, 0f, 1f);
		else
			setTexCoords(0f, 0f, 1f, 1f);
	}

	boolean isFlipped() {
		return flipTexture;
	}

	private void setTexCoords(float left, float top, float right, float bottom) {
		rectangle[0].textureX = left;
		rectangle[0].textureY = top;
		rectangle[1].textureX = left;
		rectangle[1].textureY = bottom;
		rectangle[2].textureX = right;
		rectangle[2].textureY = top;
		rectangle[3].textureX = right;
		rectangle[3].textureY = bottom;
	}

	/**
	 * Textures are created again on the next draw (a new GL surface has none).
	 */
	synchronized void resetTexture() {
		textureIds = null;
	}

	/**
	 * The flat, uncurled rectangle.
	 */
	synchronized void reset() {
		vertexBuffer.position(0);
		colorBuffer.position(0);
		texCoordBuffer.position(0);
		for (int i = 0; i < 4; ++i) {
			// One scratch vertex is enough because addVertex copies its values into the buffers at
			// once.
			Transform2D v = (Transform2D) tempVertices.get(0);
			v.copyFrom(rectangle[i]);
			applySide(v, !flipTexture);
			addVertex(v);
		}
		frontCount = 4;
		backCount = 0;
		// put left the positions at the end; GL reads from the current position, so they are
		// rewound.
		vertexBuffer.position(0);
		colorBuffer.position(0);
		texCoordBuffer.position(0);
		dropShadowCount = selfShadowCount = 0;
	}

	private void applySide(Transform2D v, boolean front) {
		RectF rect = front ? textureRectFront : textureRectBack;
		// right and bottom scale the 0..1 coordinates down to the part of the texture in use. Both
		// start at 1.
		v.textureX *= rect.right;
		v.textureY *= rect.bottom;
		v.color = page.getSize(front ? SIDE_FRONT : SIDE_BACK);
	}

	private void addVertex(Transform2D v) {
		vertexBuffer.put((float) v.x);
		vertexBuffer.put((float) v.y);
		vertexBuffer.put((float) v.z);
		// colorFactor shades only the RGB channels, so the shading never changes the alpha.
		colorBuffer.put(v.colorFactor * Color.red(v.color) / 255f);
		colorBuffer.put(v.colorFactor * Color.green(v.color) / 255f);
		colorBuffer.put(v.colorFactor * Color.blue(v.color) / 255f);
		colorBuffer.put(Color.alpha(v.color) / 255f);
		texCoordBuffer.put((float) v.textureX);
		texCoordBuffer.put((float) v.textureY);
	}

	/**
	 * Wraps the rectangle around a cylinder whose axis passes through curlPos, perpendicular to
	 * the unit vector curlDir; the part beyond the cylinder lies turned over at height 2 * radius.
	 */
	synchronized void curl(PointF curlPos, PointF curlDir, double radius) {
		vertexBuffer.position(0);
		colorBuffer.position(0);
		texCoordBuffer.position(0);

		// acos gives 0..π, and the sign from y extends this to the full circle. curlDir (0, 1)
		// gives -π/2. curlDir must be a unit vector, or acos returns NaN.
		double curlAngle = Math.acos(curlDir.x);
		curlAngle = curlDir.y > 0 ? -curlAngle : curlAngle;

		// the rectangle moved to curlPos and turned so the curl heads to +x, sorted by x (then y)
		tempVertices.addAll(rotatedVertices);
		// The previous call's rotated vertices go back to the pool before four are taken again.
		rotatedVertices.clear();
		for (int i = 0; i < 4; ++i) {
			Transform2D v = (Transform2D) tempVertices.remove(0);
			v.copyFrom(rectangle[i]);
			v.translate(-curlPos.x, -curlPos.y);
			v.rotate(-curlAngle);
			int j = 0;
			// The sort is descending: index 0 is the rightmost corner (by y on a tie) and index 3
			// the leftmost.
			for (; j < rotatedVertices.size(); ++j) {
				Transform2D v2 = (Transform2D) rotatedVertices.get(j);
				if (v.x > v2.x)
					break;
				if (v.x == v2.x && v.y > v2.y)
					break;
			}
			rotatedVertices.add(j, v);
		}

		// edges of the rotated rectangle; vertex 3 may not be opposite to vertex 0
		int[][] lines = { { 0, 1 }, { 0, 2 }, { 1, 3 }, { 2, 3 } };
		{
			Transform2D v0 = (Transform2D) rotatedVertices.get(0);
			Transform2D v2 = (Transform2D) rotatedVertices.get(2);
			Transform2D v3 = (Transform2D) rotatedVertices.get(3);
			double dist2 = Math.hypot(v0.x - v2.x, v0.y - v2.y);
			double dist3 = Math.hypot(v0.x - v3.x, v0.y - v3.y);
			// If vertex 2 is farther from vertex 0 than vertex 3, it is the diagonal corner, so
			// the edges become 0-1, 0-3, 1-2 and 2-3.
			if (dist2 > dist3) {
				lines[1][1] = 3;
				lines[2][1] = 2;
			}
		}

		// Last frame's shadow vertices go back to the pool.
		frontCount = backCount = 0;
		tempShadows.addAll(dropShadows);
		tempShadows.addAll(selfShadows);
		dropShadows.clear();
		selfShadows.clear();

		// This is half the circumference, the length of sheet that wraps the half cylinder: radius
		// .2 gives about .628.
		double curlLength = Math.PI * radius;
		scanLines.clear();
		scanLines.add(Double.valueOf(0));
		// The lines are evenly spaced from 0 to -curlLength. Three splits give 0, -curlLength/2
		// and -curlLength.
		for (int i = 1; i < maxCurlSplits; ++i)
			scanLines.add(Double.valueOf((-curlLength * i) / (maxCurlSplits - 1)));
		// the last scan area takes everything turned over completely
		scanLines.add(Double.valueOf(((Transform2D) rotatedVertices.get(3)).x - 1));

		// The first area starts one unit right of the rightmost corner, so it takes the whole flat
		// part.
		double scanXmax = ((Transform2D) rotatedVertices.get(0)).x + 1;
		for (int i = 0; i < scanLines.size(); ++i) {
			double scanXmin = ((Double) scanLines.get(i)).doubleValue();
			// corners inside this scan area, each with the edge point at the same x
			for (int j = 0; j < rotatedVertices.size(); ++j) {
				Transform2D v = (Transform2D) rotatedVertices.get(j);
				if (v.x >= scanXmin && v.x <= scanXmax) {
					Transform2D n = (Transform2D) tempVertices.remove(0);
					n.copyFrom(v);
					ArrayList found = getIntersections(lines, n.x);
					// Within each strip pair the higher point must come first so the triangle
					// strip keeps its winding.
					if (found.size() == 1 && ((Transform2D) found.get(0)).y > v.y) {
						outputVertices.addAll(found);
						outputVertices.add(n);
					} else if (found.size() <= 1) {
						outputVertices.add(n);
						outputVertices.addAll(found);
					} else {
						// A corner with two edge crossings at its x is not drawn, and all its
						// vertices go back to the pool.
						tempVertices.add(n);
						tempVertices.addAll(found);
					}
				}
			}
			// where the scan line crosses the rectangle, higher point first
			ArrayList found = getIntersections(lines, scanXmin);
			if (found.size() == 2) {
				Transform2D v1 = (Transform2D) found.get(0);
				Transform2D v2 = (Transform2D) found.get(1);
				if (v1.y < v2.y) {
					outputVertices.add(v2);
					outputVertices.add(v1);
				} else {
					outputVertices.addAll(found);
				}
			} else if (found.size() != 0) {
				// A single crossing cannot form a strip pair, so it goes back to the pool undrawn.
				tempVertices.addAll(found);
			}

			while (outputVertices.size() > 0) {
				Transform2D v = (Transform2D) outputVertices.remove(0);
				// The vertex returns to the pool at once, because its values reach the buffers in
				// this same iteration.
				tempVertices.add(v);
				boolean textureFront;
				if (i == 0) {
					// not curled
					textureFront = true;
					frontCount++;
				} else if (i == scanLines.size() - 1 || curlLength == 0) {
					// turned over completely
					v.x = -(curlLength + v.x);
					v.z = 2 * radius;
					v.penumbraX = -v.penumbraX;
					textureFront = false;
					backCount++;
				} else {
					// on the cylinder; x is within [-curlLength, 0]
					double rotY = Math.PI * (v.x / curlLength);
					v.x = radius * Math.sin(rotY);
					v.z = radius - (radius * Math.cos(rotY));
					v.penumbraX *= Math.cos(rotY);
					// darker towards the fold, within [.1, 1]
					v.colorFactor = (float) (.1f + .9f * Math.sqrt(Math.sin(rotY) + 1));
					// Above the cylinder's mid height the sheet faces backwards.
					if (v.z >= radius) {
						textureFront = false;
						backCount++;
					} else {
						textureFront = true;
						frontCount++;
					}
				}
				// A flipped mesh swaps which side counts as the front.
				applySide(v, textureFront != flipTexture);
				// The curl is computed in the rotated frame; here the vertex goes back to page
				// space.
				v.rotate(curlAngle);
				v.translate(curlPos.x, curlPos.y);
				addVertex(v);

				// drop shadow behind the curl
				if (v.z > 0 && v.z <= radius && tempShadows.size() > 0) {
					Transform sv = (Transform) tempShadows.remove(0);
					sv.x = v.x;
					sv.y = v.y;
					sv.z = v.z;
					// The drop shadow is cast opposite curlDir, offset by half the height, and its
					// strength grows from 0 at the base to 1 at z = r.
					sv.penumbraX = (v.z / 2) * -curlDir.x;
					sv.penumbraY = (v.z / 2) * -curlDir.y;
					sv.strength = v.z / radius;
					// Inserting in the middle keeps one path: one edge in arrival order, then the
					// other reversed. a, b, c, d, e becomes a, c, e, d, b.
					dropShadows.add((dropShadows.size() + 1) / 2, sv);
				}
				// shadow of the turned part on the sheet itself
				if (v.z > radius && tempShadows.size() > 0) {
					Transform sv = (Transform) tempShadows.remove(0);
					sv.x = v.x;
					sv.y = v.y;
					sv.z = v.z;
					sv.penumbraX = ((v.z - radius) / 3) * v.penumbraX;
					sv.penumbraY = ((v.z - radius) / 3) * v.penumbraY;
					// Strength runs from 0 at z = r to .5 at the top, z = 2r.
					sv.strength = (v.z - radius) / (2 * radius);
					selfShadows.add((selfShadows.size() + 1) / 2, sv);
				}
			}
			scanXmax = scanXmin;
		}
		vertexBuffer.position(0);
		colorBuffer.position(0);
		texCoordBuffer.position(0);

		shadowColorBuffer.position(0);
		shadowVertexBuffer.position(0);
		// Self shadows follow the drop shadows in the same buffers, so draw starts them at
		// dropShadowCount.
		dropShadowCount = putShadows(dropShadows);
		selfShadowCount = putShadows(selfShadows);
		shadowColorBuffer.position(0);
		shadowVertexBuffer.position(0);
	}

	private int putShadows(ArrayList shadows) {
		int count = 0;
		for (int i = 0; i < shadows.size(); ++i) {
			Transform sv = (Transform) shadows.get(i);
			shadowVertexBuffer.put((float) sv.x);
			shadowVertexBuffer.put((float) sv.y);
			shadowVertexBuffer.put((float) sv.z);
			// The outer vertex is offset by the penumbra. Alternating inner and outer vertices
			// forms a ribbon that fades outwards.
			shadowVertexBuffer.put((float) (sv.x + sv.penumbraX));
			shadowVertexBuffer.put((float) (sv.y + sv.penumbraY));
			shadowVertexBuffer.put((float) sv.z);
			for (int j = 0; j < 4; ++j)
				shadowColorBuffer.put((float) (SHADOW_OUTER_COLOR[j] + (SHADOW_INNER_COLOR[j] - SHADOW_OUTER_COLOR[j]) * sv.strength));
			shadowColorBuffer.put(SHADOW_OUTER_COLOR);
			count += 2;
		}
		return count;
	}

	/**
	 * Points where the edges cross the vertical line at scanX, interpolated along the edge.
	 */
	private ArrayList getIntersections(int[][] lines, double scanX) {
		intersections.clear();
		for (int j = 0; j < lines.length; j++) {
			Transform2D v1 = (Transform2D) rotatedVertices.get(lines[j][0]);
			Transform2D v2 = (Transform2D) rotatedVertices.get(lines[j][1]);
			// The comparisons are strict: an edge with an end exactly at scanX, or a vertical
			// edge, gives no crossing. The sort puts v1 to the right of v2.
			if (v1.x > scanX && v2.x < scanX) {
				// For example, v2.x = 0, v1.x = 4 and scanX = 1 give c = .25.
				double c = (scanX - v2.x) / (v1.x - v2.x);
				Transform2D n = (Transform2D) tempVertices.remove(0);
				n.copyFrom(v2);
				n.x = scanX;
				n.y += (v1.y - v2.y) * c;
				n.textureX += (v1.textureX - v2.textureX) * c;
				n.textureY += (v1.textureY - v2.textureY) * c;
				n.penumbraX += (v1.penumbraX - v2.penumbraX) * c;
				n.penumbraY += (v1.penumbraY - v2.penumbraY) * c;
				intersections.add(n);
			}
		}
		// The returned list is shared and refilled by the next call, so callers use it before
		// calling again.
		return intersections;
	}

	/**
	 * Draws on the GL thread: the drop shadow, the front-facing then the back-facing strip (each
	 * in its colour, then textured), then the self shadow. Changed page bitmaps are uploaded first.
	 */
	synchronized void draw(GL10 gl) {
		// Textures are created lazily, on the GL thread, and again after resetTexture.
		if (textureIds == null) {
			textureIds = new int[2];
			gl.glGenTextures(2, textureIds, 0);
			for (int i = 0; i < textureIds.length; i++) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
				// Nearest filtering and edge clamping apply to both textures.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			}
		}
		if (page.isDirty()) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
			Bitmap texture = page.getBitmap(textureRectFront, SIDE_FRONT);
			if (texture != null) {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
				// texImage2D has uploaded the pixels, so the bitmap is no longer needed here.
				texture.recycle();
			}
			// If both sides match, the back reuses the front texture and its rect.
			hasBackTexture = page.isDifferent();
			if (hasBackTexture) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
				texture = page.getBitmap(textureRectBack, SIDE_BACK);
				if (texture != null) {
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
					texture.recycle();
				}
			} else {
				textureRectBack.set(textureRectFront);
			}
			page.clear();
			// The mesh is rebuilt flat with the new texture rects, which discards any curl until
			// the next curl call.
			reset();
		}

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, shadowColorBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, shadowVertexBuffer);
		// The drop shadow is drawn first, under the sheet.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, dropShadowCount);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisable(GL10.GL_BLEND);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

		gl.glDisable(GL10.GL_TEXTURE_2D);
		// Each strip is drawn in plain vertex colour, then textured with alpha blending on top.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, frontCount);
		drawTextured(gl, !flipTexture || !hasBackTexture ? textureIds[0] : textureIds[1], 0, frontCount);

		// The back strip starts two vertices early so it shares the front strip's last edge. Four
		// front and four back vertices give a start of 2 and a count of 6.
		int backStart = Math.max(0, frontCount - 2);
		int backVertices = frontCount + backCount - backStart;
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, backStart, backVertices);
		drawTextured(gl, flipTexture || !hasBackTexture ? textureIds[0] : textureIds[1], backStart, backVertices);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, shadowColorBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, shadowVertexBuffer);
		// The self shadow is drawn last, so it lies over the sheet.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, dropShadowCount, selfShadowCount);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisable(GL10.GL_BLEND);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	private void drawTextured(GL10 gl, int textureId, int first, int count) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, first, count);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
