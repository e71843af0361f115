// Stand-in for the gis.proj map projection library (no coordinates on Maven Central): the
// azimuthal equidistant projection on the ellipsoid, centered on lon0/lat1 of the Datum. A point
// lies at its geodesic distance from the center, in the direction of its azimuth there (x east,
// y north). Distances and azimuths come from Vincenty's inverse and direct formulas (1975); a
// point where they do not converge (nearly antipodal) gives NaN.
package gis.proj.projections;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;

public class AzimuthalEquidistant implements Projection {

    private static final double TOLERANCE = 1e-12;
    private static final int MAX_ITERATIONS = 200;

    public AzimuthalEquidistant() {
    }

    @Override
    public double[][] forward(double[] lon, double[] lat, Ellipsoid ellipsoid, Datum datum) {
        double lon0 = datum.property("lon0", 0);
        double phi1 = datum.property("lat1", 0);
        double[][] out = new double[2][lon.length];
        for (int i = 0; i < lon.length; i++) {
            double[] sAz = inverseGeodesic(ellipsoid, phi1, lon0, lat[i], lon[i]);
            out[0][i] = sAz[0] * Math.sin(sAz[1]);
            out[1][i] = sAz[0] * Math.cos(sAz[1]);
        }
        return out;
    }

    @Override
    public double[][] inverse(double[] x, double[] y, Ellipsoid ellipsoid, Datum datum) {
        double lon0 = datum.property("lon0", 0);
        double phi1 = datum.property("lat1", 0);
        double[][] out = new double[2][x.length];
        for (int i = 0; i < x.length; i++) {
            double s = Math.hypot(x[i], y[i]);
            if (s == 0) {
                out[0][i] = lon0;
                out[1][i] = phi1;
                continue;
            }
            double[] point = directGeodesic(ellipsoid, phi1, lon0, Math.atan2(x[i], y[i]), s);
            out[0][i] = LambertAzimuthalEA.normalizeLongitude(point[1]);
            out[1][i] = point[0];
        }
        return out;
    }

    /** {distance, azimuth at the first point} from (phi1, lambda1) to (phi2, lambda2). */
    private static double[] inverseGeodesic(Ellipsoid ellipsoid, double phi1, double lambda1, double phi2, double lambda2) {
        double a = ellipsoid.a();
        double f = ellipsoid.f();
        double b = ellipsoid.b();
        double l = lambda2 - lambda1;
        double u1 = Math.atan((1 - f) * Math.tan(phi1));
        double u2 = Math.atan((1 - f) * Math.tan(phi2));
        double sinU1 = Math.sin(u1);
        double cosU1 = Math.cos(u1);
        double sinU2 = Math.sin(u2);
        double cosU2 = Math.cos(u2);
        double lambda = l;
        double sinSigma = 0;
        double cosSigma = 0;
        double sigma = 0;
        double cos2Alpha = 0;
        double cos2SigmaM = 0;
        double sinLambda = 0;
        double cosLambda = 0;
        boolean converged = false;
        for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
            if (sinSigma == 0) {
                return new double[]{0, 0};
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cos2Alpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cos2Alpha != 0 ? cosSigma - 2 * sinU1 * sinU2 / cos2Alpha : 0;
            double c = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
            double previous = lambda;
            lambda = l + (1 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
            if (Math.abs(lambda - previous) < TOLERANCE) {
                converged = true;
                break;
            }
        }
        if (!converged) {
            return new double[]{Double.NaN, Double.NaN};
        }
        double uSq = cos2Alpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        double s = b * bigA * (sigma - deltaSigma);
        double azimuth = Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
        return new double[]{s, azimuth};
    }

    /** {phi2, lambda2} reached from (phi1, lambda1) along azimuth alpha1 after distance s. */
    private static double[] directGeodesic(Ellipsoid ellipsoid, double phi1, double lambda1, double alpha1, double s) {
        double a = ellipsoid.a();
        double f = ellipsoid.f();
        double b = ellipsoid.b();
        double sinAlpha1 = Math.sin(alpha1);
        double cosAlpha1 = Math.cos(alpha1);
        double tanU1 = (1 - f) * Math.tan(phi1);
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1);
        double sinU1 = tanU1 * cosU1;
        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double cos2Alpha = 1 - sinAlpha * sinAlpha;
        double uSq = cos2Alpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double sigma = s / (b * bigA);
        double sinSigma = 0;
        double cosSigma = 0;
        double cos2SigmaM = 0;
        boolean converged = false;
        for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            double previous = sigma;
            sigma = s / (b * bigA) + deltaSigma;
            if (Math.abs(sigma - previous) < TOLERANCE) {
                converged = true;
                break;
            }
        }
        if (!converged) {
            return new double[]{Double.NaN, Double.NaN};
        }
        sinSigma = Math.sin(sigma);
        cosSigma = Math.cos(sigma);
        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        double phi2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
        double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
        double c = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
        double l = lambda - (1 - c) * f * sinAlpha
                * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        return new double[]{phi2, lambda1 + l};
    }
}
