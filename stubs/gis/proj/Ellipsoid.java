// Stand-in for the gis.proj map projection library (no coordinates on Maven Central): an
// ellipsoid given by its semi-major axis (metres) and inverse flattening; an inverse flattening
// of 0 gives a sphere.
package gis.proj;

public class Ellipsoid {

    private final double a;
    private final double f;

    public Ellipsoid(double semiMajorAxis, double inverseFlattening) {
        this.a = semiMajorAxis;
        this.f = inverseFlattening == 0 || Double.isInfinite(inverseFlattening) ? 0 : 1 / inverseFlattening;
    }

    /** Semi-major axis. */
    public double a() {
        return a;
    }

    /** Flattening. */
    public double f() {
        return f;
    }

    /** Semi-minor axis. */
    public double b() {
        return a * (1 - f);
    }

    /** First eccentricity squared. */
    public double e2() {
        return f * (2 - f);
    }
}
