package app.reader;

/**
 * Plain holder of offsets, scales and rotation for one GlDrawable.
 */
class Transform {
    public double dx;
    public double dy;
    public double dz;
    public double scaleX;
    public double scaleY;
    public double rotation;
    final GlDrawable owner;

    Transform(GlDrawable owner) {
        this.owner = owner;
    }
}
