// Stand-in for the gis.proj map projection library (no coordinates on Maven Central): the Lambert
// azimuthal equal-area projection on the ellipsoid (Snyder, "Map Projections: A Working Manual",
// 1987, ch. 24), centered on lon0/lat1 of the Datum. Areas on the map equal areas on the
// ellipsoid. A sphere (flattening 0) uses the same formulas with the authalic latitude equal to
// the latitude.
package gis.proj.projections;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;

public class LambertAzimuthalEA implements Projection {

    private static final double EPS = 1e-10;

    public LambertAzimuthalEA() {
    }

    private static double q(double phi, double e) {
        double s = Math.sin(phi);
        if (e < EPS) {
            return 2 * s;
        }
        double es = e * s;
        return (1 - e * e) * (s / (1 - es * es) - Math.log((1 - es) / (1 + es)) / (2 * e));
    }

    /** Latitude from q, by Snyder's iteration (3-16). */
    private static double phiFromQ(double q, double qp, double e) {
        if (Math.abs(Math.abs(q) - qp) < EPS) {
            return Math.copySign(Math.PI / 2, q);
        }
        if (e < EPS) {
            return Math.asin(Math.max(-1, Math.min(1, q / 2)));
        }
        double e2 = e * e;
        double phi = Math.asin(Math.max(-1, Math.min(1, q / 2)));
        for (int i = 0; i < 50; i++) {
            double s = Math.sin(phi);
            double es = e * s;
            double oneMinus = 1 - es * es;
            double delta = oneMinus * oneMinus / (2 * Math.cos(phi))
                    * (q / (1 - e2) - s / oneMinus + Math.log((1 - es) / (1 + es)) / (2 * e));
            phi += delta;
            if (Math.abs(delta) < 1e-14) {
                break;
            }
        }
        return phi;
    }

    @Override
    public double[][] forward(double[] lon, double[] lat, Ellipsoid ellipsoid, Datum datum) {
        double a = ellipsoid.a();
        double e = Math.sqrt(ellipsoid.e2());
        double lon0 = datum.property("lon0", 0);
        double phi1 = datum.property("lat1", 0);
        double qp = q(Math.PI / 2, e);
        double rq = a * Math.sqrt(qp / 2);
        double[][] out = new double[2][lon.length];
        boolean north = Math.abs(phi1 - Math.PI / 2) < EPS;
        boolean south = Math.abs(phi1 + Math.PI / 2) < EPS;
        double beta1 = Math.asin(Math.max(-1, Math.min(1, q(phi1, e) / qp)));
        double m1 = Math.cos(phi1) / Math.sqrt(1 - ellipsoid.e2() * Math.sin(phi1) * Math.sin(phi1));
        double d = north || south ? 1 : a * m1 / (rq * Math.cos(beta1));
        for (int i = 0; i < lon.length; i++) {
            double dl = lon[i] - lon0;
            double q = q(lat[i], e);
            if (north || south) {
                double rho = a * Math.sqrt(Math.max(0, north ? qp - q : qp + q));
                out[0][i] = rho * Math.sin(dl);
                out[1][i] = north ? -rho * Math.cos(dl) : rho * Math.cos(dl);
                continue;
            }
            double beta = Math.asin(Math.max(-1, Math.min(1, q / qp)));
            double denominator = 1 + Math.sin(beta1) * Math.sin(beta) + Math.cos(beta1) * Math.cos(beta) * Math.cos(dl);
            if (denominator < EPS) {
                out[0][i] = Double.NaN;
                out[1][i] = Double.NaN;
                continue;
            }
            double b = rq * Math.sqrt(2 / denominator);
            out[0][i] = b * d * Math.cos(beta) * Math.sin(dl);
            out[1][i] = b / d * (Math.cos(beta1) * Math.sin(beta) - Math.sin(beta1) * Math.cos(beta) * Math.cos(dl));
        }
        return out;
    }

    @Override
    public double[][] inverse(double[] x, double[] y, Ellipsoid ellipsoid, Datum datum) {
        double a = ellipsoid.a();
        double e = Math.sqrt(ellipsoid.e2());
        double lon0 = datum.property("lon0", 0);
        double phi1 = datum.property("lat1", 0);
        double qp = q(Math.PI / 2, e);
        double rq = a * Math.sqrt(qp / 2);
        double[][] out = new double[2][x.length];
        boolean north = Math.abs(phi1 - Math.PI / 2) < EPS;
        boolean south = Math.abs(phi1 + Math.PI / 2) < EPS;
        double beta1 = Math.asin(Math.max(-1, Math.min(1, q(phi1, e) / qp)));
        double m1 = Math.cos(phi1) / Math.sqrt(1 - ellipsoid.e2() * Math.sin(phi1) * Math.sin(phi1));
        double d = north || south ? 1 : a * m1 / (rq * Math.cos(beta1));
        for (int i = 0; i < x.length; i++) {
            double q;
            double lon;
            if (north || south) {
                double rho = Math.hypot(x[i], y[i]);
                double r = rho / a;
                q = north ? qp - r * r : r * r - qp;
                lon = lon0 + (north ? Math.atan2(x[i], -y[i]) : Math.atan2(x[i], y[i]));
            } else {
                double rho = Math.hypot(x[i] / d, d * y[i]);
                if (rho < EPS) {
                    out[0][i] = lon0;
                    out[1][i] = phi1;
                    continue;
                }
                double sinCe = rho / (2 * rq);
                if (sinCe > 1 + EPS) {
                    out[0][i] = Double.NaN;
                    out[1][i] = Double.NaN;
                    continue;
                }
                double ce = 2 * Math.asin(Math.min(1, sinCe));
                q = qp * (Math.cos(ce) * Math.sin(beta1) + d * y[i] * Math.sin(ce) * Math.cos(beta1) / rho);
                lon = lon0 + Math.atan2(x[i] * Math.sin(ce),
                        d * rho * Math.cos(beta1) * Math.cos(ce) - d * d * y[i] * Math.sin(beta1) * Math.sin(ce));
            }
            out[0][i] = normalizeLongitude(lon);
            out[1][i] = phiFromQ(q, qp, e);
        }
        return out;
    }

    static double normalizeLongitude(double lon) {
        while (lon > Math.PI) {
            lon -= 2 * Math.PI;
        }
        while (lon < -Math.PI) {
            lon += 2 * Math.PI;
        }
        return lon;
    }
}
