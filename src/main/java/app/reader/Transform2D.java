/*
 * A 2D vertex of a GlDrawable, holding a position, a penumbra offset, texture coordinates, a depth
 * and a color. rotate turns it about the origin, translate shifts only the position, and copyFrom
 * copies every value field except owner.
 */
package app.reader;

class Transform2D {
    public double x;
    public double y;
    public double penumbraY;
    public double penumbraX;
    public double textureX;
    public double textureY;
    public double z;
    public int color;
    public float colorFactor;
    final GlDrawable owner;

    /**
     * Rotates the position and the penumbra offset about the origin by rotation radians, leaving
     * texture, z and color unchanged. For example, (1,0) rotated by pi/2 becomes (0,-1).
     */
    public void rotate(double rotation) {
        double rc = Math.cos(rotation);
        double rs = Math.sin(rotation);
        
        // Both results are computed before assigning, because y must use the old x.
        double x2 = x * rc + y * rs;
        double xx = x * (-rs) + y * rc;
        x = x2;
        y = xx;
        
        double penumbraX2 = penumbraX * rc + penumbraY * rs;
        double penumbraY2 = penumbraX * (-rs) + penumbraY * rc;
        penumbraX = penumbraX2;
        penumbraY = penumbraY2;
    }

    /**
     * colorFactor starts at 1, the rest at 0.
     */
    public Transform2D(GlDrawable owner) {
        super();
        float f = 1.0F;
        this.owner = owner;
        z = 0.0D;
        textureY = 0.0D;
        textureX = 0.0D;
        y = 0.0D;
        x = 0.0D;
        colorFactor = f;
    }

    public void translate(double translationX, double translationY) {
        x += translationX;
        y += translationY;
    }

    public void copyFrom(Transform2D other) {
        x = other.x;
        y = other.y;
        textureX = other.textureX;
        textureY = other.textureY;
        z = other.z;
        penumbraX = other.penumbraX;
        penumbraY = other.penumbraY;
        color = other.color;
        colorFactor = other.colorFactor;
    }
}
