// Stand-in for the gis.proj map projection library (no coordinates on Maven Central): a map
// projection between longitude/latitude in radians and x/y in the ellipsoid's units (metres).
package gis.proj;

public interface Projection {

    /** Returns {x[], y[]}; a point that cannot be projected gives NaN. */
    double[][] forward(double[] lon, double[] lat, Ellipsoid ellipsoid, Datum datum);

    /** Returns {lon[], lat[]} in radians; a point that cannot be unprojected gives NaN. */
    double[][] inverse(double[] x, double[] y, Ellipsoid ellipsoid, Datum datum);
}
