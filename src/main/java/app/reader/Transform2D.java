package app.reader;

class Transform2D {
    public double x;
    public double y;
    public double vx;
    public double vy;
    public double originX;
    public double originY;
    public double originZ;
    public int type;
    public float zoom;
    final GlDrawable owner;

    /**
     * Angle in radians. The position turns as (1,0) by π/2 gives (0,-1).
     */
    public void rotate(double rotation) {
        double rc = Math.cos(rotation);
        double rs = Math.sin(rotation);
        
        double x2 = x * rc + y * rs;
        double xx = x * (-rs) + y * rc;
        x = x2;
        y = xx;
        
        double vx2 = vy * rc + vx * rs;
        double vy2 = vy * (-rs) + vx * rc;
        vy = vx2;
        vx = vy2;
    }

    /**
     * zoom starts at 1 and origins at 0; vx, vy and type keep their default of 0.
     */
    public Transform2D(GlDrawable owner) {
        super();
        float f = 1.0F;
        this.owner = owner;
        originZ = 0.0D;
        originY = 0.0D;
        originX = 0.0D;
        y = 0.0D;
        x = 0.0D;
        zoom = f;
    }

    public void translate(double translationX, double translationY) {
        x += translationX;
        y += translationY;
    }

    /**
     * Copies every field except owner, which stays bound to this instance.
     */
    public void copyFrom(Transform2D other) {
        x = other.x;
        y = other.y;
        originX = other.originX;
        originY = other.originY;
        originZ = other.originZ;
        vy = other.vy;
        vx = other.vx;
        type = other.type;
        zoom = other.zoom;
    }
}
