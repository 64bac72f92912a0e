package app.reader;

/**
 * A shadow vertex of one GlDrawable: its position, penumbra offset and shadow strength.
 */
class Transform {
    public double x;
    public double y;
    public double z;
    public double penumbraX;
    public double penumbraY;
    public double strength;
    final GlDrawable owner;

    Transform(GlDrawable owner) {
        this.owner = owner;
    }
}
