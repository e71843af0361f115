package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.buffer.BufferParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Offsets points and lines sideways on the ellipsoid: points by the Vincenty direct formula, lines
 * by a projected single-sided buffer or by per-segment offsets.
 */
public class DisplaceOp {

    // Ellipsoid semi-axes and flattening used by the Vincenty direct formula
    private static final double A = 6378137, B = 6356752.31420;
    private static final double F = 0.0033528106718309896;
    /**
     * Upper bound on sigma iterations; the loop stops earlier once sigma changes by less than
     * 1e-13.
     */
    private static final int MAX_ITERS = 20;
    private static final double A_SQUARE = A * A;
    private static final double B_SQUARE = 4.0408299984087055E13;


    /**
     * Calculate the Coordinate of another Point that is at a distance s, for an initial bearing alpha1, from
     * the given Point.
     */

    public static Coordinate displacePoint(Coordinate latLonDegStart, double alpha1, double s) {
        // Coordinate holds longitude in x and latitude in y, so the order is swapped in and out.
        double[] directPoint = displacePoint(latLonDegStart.y, latLonDegStart.x, alpha1, s);
        // jts ordering is (x, y)

        return new Coordinate(directPoint[1], directPoint[0]);
    }


    /**
     * LatLng is latitude first, matching the array order, so no swap is needed.
     */
    public static LatLng displacePoint(LatLng latLonDegStart, double alpha1, double s) {
        double[] directPoint = displacePoint(latLonDegStart.latitude, latLonDegStart.longitude, alpha1, s);
        return new LatLng(directPoint[0], directPoint[1]);
    }

    /**
     * Calculates a projected Point on a given Bearing and Distance.
     *
     * @param alpha1      the initial bearing in decimal degrees from north
     * @param s           distance along bearing in metres
     * @return latitude and longitude in degrees
     */
    public static double[] displacePoint(double latDegStart, double lonDegStart, double alpha1, double s) {

        // Only an exact zero short-cuts; any other distance runs the full formula.
        if (s == 0) {
            return new double[]{latDegStart, lonDegStart};
        }


        double phi1 = Math.toRadians(latDegStart);

        double alpha1Rad = Math.toRadians(alpha1);

        double sinAlpha1 = Math.sin(alpha1Rad);
        double cosAlpha1 = Math.cos(alpha1Rad);

        // Reduced latitude on the auxiliary sphere.
        double tanU1 = (1 - F) * Math.tan(phi1);
        double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1));
        double sinU1 = tanU1 * cosU1;

        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double sinAlphaSquare = sinAlpha * sinAlpha;
        double cosAlphaSquare = 1 - sinAlphaSquare;

        double uSquare = cosAlphaSquare * (A_SQUARE - B_SQUARE) / B_SQUARE;
        double k1 = uSquare / 1024.0 * (256.0 + uSquare * (-128 + uSquare * (74 - 47 * uSquare)));

        // iterate until the change of sigma is negligible or MAX_ITERS is reached

        double sigmaRes = s / (B * (1 + uSquare / 16384.0 * (4096.0 + uSquare * (-768 + uSquare * (320 - 175 * uSquare)))));

        // Starting guess ignores the deltaSigma correction; the loop refines it.
        double sigma = sigmaRes;
        double prevSigma;
        int i = 0;


        double cos2SigmaM, sinSigma, cosSigma, deltaSigma;

        // do-while, so the correction is computed at least once.
        do {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            double cos2SigmaMSquare = cos2SigmaM * cos2SigmaM;
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);

            deltaSigma = k1 * sinSigma * (cos2SigmaM + (k1 / 4) *
                    (cosSigma * (-1 + 2 * cos2SigmaMSquare) -
                            (k1 / 6) * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));


            prevSigma = sigma;
            sigma = sigmaRes + deltaSigma;
            i++;

        } while (i < MAX_ITERS && Math.abs(sigma - prevSigma) >= 1e-13);

        // Recomputed from the final sigma, since the loop left these at the previous value.
        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        cosSigma = Math.cos(sigma);
        sinSigma = Math.sin(sigma);


        double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                Math.sqrt(sinAlphaSquare +
                        Math.pow(sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1, 2)) * (1 - F));

        double lambda = Math.atan2(sinSigma * sinAlpha1,
                cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);

        double C = F / 16 * cosAlphaSquare * (4 + F * (4 - 3 * cosAlphaSquare));
        double L = lambda - (1 - C) * F * sinAlpha *
                (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * (cos2SigmaM * cos2SigmaM))));

        lat2 = Math.toDegrees(lat2);
        // Longitude is not wrapped into ±180: 179.9 plus a 0.2 degree step returns 180.1.
        double lon2 = lonDegStart + Math.toDegrees(L);
        return new double[]{lat2, lon2};

    }

    /**
     * Calculate a line displaced by deltaDistance to the side given by digitizeSide,
     * using a single-sided buffer of the line.
     *
     * @return displaced line or <code>null</code>
     */

    public static LineString displaceLine(LineString latLngLineString, int digitizeSide, double deltaDistance) {

        // Zero offset skips the buffer and returns SpatialUtils.lineStringCopy of the input.
        if (deltaDistance == 0) {
            return SpatialUtils.lineStringCopy(latLngLineString);
        }

        // Both casts require a line built with LatLngPrecisionModel and LatLngSequence; anything
        // else throws ClassCastException.
        LatLngPrecisionModel equalDistancePrecisionModel = (LatLngPrecisionModel) latLngLineString.getPrecisionModel();

        LatLng refPoint = ((LatLngSequence) latLngLineString.getCoordinateSequence()).get(0);
        // Projector anchored at the first vertex; the same p projects forward and back, so results
        // return to lat/lng.
        Projector p = SpatialUtils.getEqualDistanceProjector(refPoint);

        // Working copy so the end-point edits below leave the input's sequence untouched.
        List<LatLng> latLngs = new ArrayList<>((LatLngSequence) latLngLineString.getCoordinateSequence());

        LatLngSequence langLngSeq = new LatLngSequence(latLngs);

        // if the source line has more than 2 points
        if (langLngSeq.size() > 2) {
            //calculate the distance to the first and last point
            LatLng firstPoint = langLngSeq.get(0);
            LatLng nextPoint = langLngSeq.get(1);
            // [0] is the distance in metres compared with deltaDistance, [1] the bearing in
            // degrees.
            float[] distBearing = Utils.distanceBearingBetween(firstPoint, nextPoint);

            // if the first segment is shorter than deltaDistance, move the first point backwards by deltaDistance
            if (distBearing[0] < deltaDistance) {
                // A 3 m first segment with a 5 m offset moves the first point 5 m back along the
                // reversed bearing.
                nextPoint = displacePoint(firstPoint, distBearing[1] + 180, deltaDistance);
                langLngSeq.set(0, equalDistancePrecisionModel.makePrecise(nextPoint));
            }

            LatLng lastPoint = langLngSeq.get(langLngSeq.size() - 2);
            nextPoint = langLngSeq.get(langLngSeq.size() - 1);
            distBearing = Utils.distanceBearingBetween(lastPoint, nextPoint);

            // same for the last segment, moving the last point forward
            if (distBearing[0] < deltaDistance) {
                nextPoint = displacePoint(nextPoint, distBearing[1], deltaDistance);
                nextPoint = equalDistancePrecisionModel.makePrecise(nextPoint);
                langLngSeq.set(langLngSeq.size() - 1, nextPoint);
            }


            // Rebuilt only for more than 2 points; two-point lines reach the buffer unchanged.
            latLngLineString = latLngLineString.getFactory().createLineString(langLngSeq);
        }


        BufferParameters bufferParameters = new BufferParameters();
        bufferParameters.setSingleSided(true);

        // The sign of the width picks the buffer side: side 1 with 5 m gives width -5. A null
        // polygon is passed on as null.
        Polygon resultPolygon = ProjectionBufferBuilder.filterPolygon(new ProjectionBufferBuilder(p)
                .forward(latLngLineString).buffer(-digitizeSide * deltaDistance, bufferParameters)
                .inverseBuffer().getInverseBuffer());
        if (resultPolygon == null) {
            return null;
        }
        LineString resultPolygonExteriorRing = resultPolygon.getExteriorRing();

        LatLngSequence resultLatLng = (LatLngSequence) resultPolygonExteriorRing.getCoordinateSequence();
        // LinkedHashSet drops repeated vertices, including the ring's closing point, while keeping
        // ring order.
        Set<LatLng> latLngSet = new LinkedHashSet<>(resultLatLng);
        List<LatLng> latLngList = new ArrayList<>(latLngSet);
        LatLngSequence resPoly = new LatLngSequence(latLngList);


        // The ring must have at least 2 more points than the source line to contain an offset
        // edge: 4 source points need at least 6.
        double lengthDifference = resPoly.size() - langLngSeq.size();
        if (lengthDifference < 2) {
            return null;
        }

        // End points are matched by exact equality after rounding with the same precision model;
        // indexOf gives -1 when absent.
        int startInd = resPoly.indexOf(equalDistancePrecisionModel.makePrecise(langLngSeq.get(0)));
        int finishInd = resPoly.indexOf(equalDistancePrecisionModel.makePrecise(langLngSeq.get(langLngSeq.size() - 1)));
        // order field
        int orderField = Math.max(startInd, finishInd) - Math.min(startInd, finishInd);
        LatLng latLngTest;
        // rotate the ring so that it starts at the nearer end point of the source line
        for (int i = 0; i < Math.min(startInd, finishInd); i++) {
            latLngTest = resPoly.remove(0);
            resPoly.add(latLngTest);
        }

        LatLngSequence displacedLatLngLineString;
        try {
            // After rotation the source points occupy indices 0..orderField and the rest is the
            // offset edge: 10 points with orderField 4 keep indices 5..9. An out-of-range index is
            // caught below and yields null.
            displacedLatLngLineString = new LatLngSequence(new ArrayList<>(resPoly.subList(orderField + 1, resPoly.size())));
            if (displacedLatLngLineString.size() < 2) {
                CrashlyticsUtils.logThrowable(new IllegalStateException("Unexpected result with line=" + latLngLineString + ", side=" + digitizeSide + ", distance=" + deltaDistance));
                return null;
            }
        } catch (Exception exception) {
            CrashlyticsUtils.logThrowable(exception);
            return null;
        }


        // Only side 1 reverses the extracted points; any other value keeps ring order.
        if (digitizeSide == 1) {
            Collections.reverse(displacedLatLngLineString);
        }

        LineString displacedLineString = latLngLineString.getFactory().createLineString(displacedLatLngLineString);


        // Simplified with tolerance 0.2 in projected units, then projected back; the cast requires
        // the result to still be a LineString.
        LineString geometry = (LineString) new ProjectionBufferBuilder(p).forward(displacedLineString).simplify(0.2).inverse().getInverseGeometry();
        return geometry;
    }

    /**
     * Calculate a line displaced to the side given by digitizeSide by the given distance.
     *
     * @param latLngLine      the line to displace
     * @param digitizeSide    the side of displacement
     * @param deltaDistance   distance between first line and displacement
     */

    public static LineString displaceLineByPoints(LineString latLngLine, int digitizeSide, double deltaDistance) {
        // More than 2 coordinates are offset segment by segment; otherwise the single-segment path
        // runs, which returns null for fewer than 2.
        if (latLngLine.getCoordinates().length > 2) {
            return DisplaceOp.displacePolyLineByPoints(latLngLine, digitizeSide, deltaDistance);
        } else {
            return displaceSimpleLineByPoints(latLngLine, digitizeSide, deltaDistance);
        }
    }

    /**
     * Calculate a displaced poly-line by displacing each of its segments to the given side
     * and joining them at their extension points.
     */
    public static LineString displacePolyLineByPoints(LineString latLngLine, int digitizeSide, double deltaDistance) {
        // One two-point LineString per consecutive coordinate pair.
        LineString[] splitLineStrings = DisplaceOp.split(latLngLine);
        LineString[] splitDisplaceLineStrings = new LineString[splitLineStrings.length];

        for (int i = 0; i < splitDisplaceLineStrings.length; i++) {
            splitDisplaceLineStrings[i] = DisplaceOp.displaceSimpleLineByPoints(splitLineStrings[i],
                    digitizeSide, deltaDistance);
        }

        ArrayList<Coordinate> coordinates = new ArrayList<>();
        // Result is the first displaced start, the joins between neighbouring offset segments,
        // then the last displaced end: 4 source points give 3 segments and up to 2 joins, so at
        // most 4 points.
        coordinates.add(splitDisplaceLineStrings[0].getCoordinateN(0));

        ArrayList<Coordinate> extensionPoints = calculateExtensionPoints(splitDisplaceLineStrings);
        coordinates.addAll(extensionPoints);

        coordinates.add(splitDisplaceLineStrings[splitDisplaceLineStrings.length - 1].getCoordinateN(1));


        Coordinate[] coords = new Coordinate[coordinates.size()];
        coords = coordinates.toArray(coords);

        LineString displacedLineString = latLngLine.getFactory().createLineString(coords);

        // remove loops which can be a result of displacement
        if (!displacedLineString.isSimple()) {
            displacedLineString = removeLoops(displacedLineString);
        }

        return displacedLineString;

    }


    /**
     * Calculate a line displaced to the given side from the first two points of the line.
     *
     * @return geometry or <code>null</code>
     */
    public static LineString displaceSimpleLineByPoints(LineString latLngLine, int digitizeSide, double deltaDistance) {
        // Only the first two coordinates are used; later ones are ignored.
        Coordinate[] geometryCoordinates = latLngLine.getCoordinates();
        if (!(geometryCoordinates.length >= 2)) {
            return null;
        }
        LatLngPrecisionModel precisionModel = (LatLngPrecisionModel) latLngLine.getPrecisionModel();
        //bearing
        Coordinate p1 = geometryCoordinates[0];
        Coordinate p2 = geometryCoordinates[1];


        // get the left or right direction according to source direction
        int oneDirDigitizeSide = digitizeSide;

        // Offset bearing is the segment bearing plus side times 90: bearing 30 gives 120 for side
        // 1 and -60 for side -1.
        float bearing = Utils.distanceBearingBetween(p1, p2)[1] + oneDirDigitizeSide * 90;

        Coordinate dispP1 = displacePoint(p1, bearing, deltaDistance);
        Coordinate dispP2 = displacePoint(p2, bearing, deltaDistance);

        // makePrecise on a Coordinate rounds it in place, so the return value is not needed.
        precisionModel.makePrecise(dispP1);
        precisionModel.makePrecise(dispP2);


        return latLngLine.getFactory().createLineString(new Coordinate[]{dispP1, dispP2});
    }


    /**
     * n coordinates give n-1 segments; one coordinate gives an empty array, none throws
     * NegativeArraySizeException.
     */
    public static LineString[] split(LineString latLngLine) {
        GeometryFactory factory = latLngLine.getFactory();

        Coordinate[] geometryCoordinates = latLngLine.getCoordinates();

        LineString[] singleLineStrings = new LineString[geometryCoordinates.length - 1];

        for (int i = 0; i < geometryCoordinates.length - 1; i++) {
            singleLineStrings[i] = factory.createLineString(new Coordinate[]{geometryCoordinates[i], geometryCoordinates[i + 1]});
        }

        return singleLineStrings;
    }

    /**
     * At most one join point per adjacent pair; pairs without one are skipped, so the list can be
     * shorter than ls.length - 1.
     */
    public static ArrayList<Coordinate> calculateExtensionPoints(LineString[] ls) {
        ArrayList<Coordinate> coordinates = new ArrayList<>();

        for (int i = 0; i < ls.length - 1; i++) {
            LineString originalFirst = ls[i];
            LineString originalSecond = ls[i + 1];

            boolean inversed = false;
            float bearing = Utils.bearingBetween(originalFirst, originalSecond);
            // reverse returns a new geometry, so only the local originalSecond changes, not ls[i +
            // 1].
            if (bearing > 180) {
                inversed = true;
                originalSecond = (LineString) originalSecond.reverse();
            }


            Coordinate f2_1 = originalFirst.getCoordinateN(0);
            Coordinate f2_2 = originalFirst.getCoordinateN(1);
            Coordinate s2_2 = originalSecond.getCoordinateN(1);
            Coordinate s2_1 = originalSecond.getCoordinateN(0);
            Coordinate point = MapOp.extensionPoint(f2_1, f2_2, s2_2, s2_1, false);
            if (inversed) {
                //reverse line again
                LineString s2 = (LineString) originalSecond.reverse();
            }
            // A null point means the pair has no join point and is left out.
            if (point == null) continue;
            originalFirst.getPrecisionModel().makePrecise(point);

            coordinates.add(point);
        }
        return coordinates;
    }


    /**
     * Closed lines go to the ring variant, open ones to the polyline variant.
     */
    public static LineString removeLoops(LineString ring) {
        // remove loops that could arise from concave parts of some polygon
        // sides that cross the poly at displacement

        if (ring.isClosed()) {
            return removeLoopsInRing(ring);
        } else {
            return removeLoopsInPolyline(ring);
        }
    }

    /**
     * Each crossing between segment i and a later segment j is cut: the vertices between them are
     * replaced by the crossing point. Works on a copy; the input is unchanged.
     */
    public static LineString removeLoopsInPolyline(LineString ring) {
        ArrayList<Coordinate> coordinates = new ArrayList<>(ring.getCoordinates().length);
        Collections.addAll(coordinates, ring.getCoordinates());

        // Below 4 points there are no two non-adjacent segments that could cross.
        if (coordinates.size() < 4) {
            return SpatialUtils.lineStringCopy(ring);
        }


        // j starts at i + 2, so adjacent segments, which share a vertex, are never tested.
        for (int i = 0; i < coordinates.size() - 3; i++) {
            Coordinate a = coordinates.get(i);
            Coordinate b = coordinates.get(1 + i);
            LineString ab = SpatialUtils.newLineString(new Coordinate[]{a, b});

            // Polygon segments that can cross ab

            for (int j = 2 + i; j < coordinates.size() - 1; j++) {
                Coordinate c;
                Coordinate d;
                // repeat the search for the same j again after intersection point

                boolean repeat = true;
                while (repeat) {

                    c = coordinates.get(j);
                    d = coordinates.get(1 + j);
                    LineString cd = SpatialUtils.newLineString(new Coordinate[]{c, d});

                    if (ab.intersects(cd)) {
                        Geometry intersection = ab.intersection(cd);
                        Coordinate[] intersectCoords = intersection.getCoordinates();
                        // Only the first intersection coordinate is used; for overlapping
                        // collinear segments that is one end of the overlap.
                        Coordinate intersectPoint = intersectCoords[0];


                        // cut out the loop and replace it with the intersection point
                        for (int k = 0; k < j - i - 1; k++) {
                            // For i=0, j=3 this removes the points at 1 and 2, and the old point
                            // 3, now at index 1, becomes the crossing point.
                            coordinates.remove(1 + i);
                        }

                        coordinates.set(1 + i, intersectPoint);

                        // check if there are more intersections
                        repeat = (1 + j < coordinates.size());

                    } else {
                        repeat = false;

                    }
                }
            }
        }

        Coordinate[] coordsCopy = new Coordinate[coordinates.size()];
        coordinates.toArray(coordsCopy);
        return SpatialUtils.newLineString(coordsCopy);
    }

    /**
     * Same cutting as removeLoopsInPolyline, for a closed ring whose first and last points
     * coincide.
     */
    public static LineString removeLoopsInRing(LineString ring) {
        ArrayList<Coordinate> coordinates = new ArrayList<>(ring.getCoordinates().length);
        Collections.addAll(coordinates, ring.getCoordinates());

        // A closed ring needs 5 points, 4 distinct, before two non-adjacent sides exist.
        if (coordinates.size() < 5) {
            return SpatialUtils.lineStringCopy(ring);
        }


        for (int i = 0; i < coordinates.size() - 3; i++) {
            Coordinate a = coordinates.get(i);
            Coordinate b = coordinates.get(1 + i);
            LineString ab = SpatialUtils.newLineString(new Coordinate[]{a, b});

            // Polygon segments that can cross ab

            for (int j = 2 + i; j < coordinates.size() - 1; j++) {
                Coordinate c;
                Coordinate d;
                if (i == 0 && j == coordinates.size() - 2) {
                    // the closing segment touches the first one, skip it
                } else {


                    // repeat the search for the same j again after intersection point
                    boolean repeat = true;
                    while (repeat) {

                        c = coordinates.get(j);
                        d = coordinates.get(1 + j);
                        LineString cd = SpatialUtils.newLineString(new Coordinate[]{c, d});

                        if (ab.intersects(cd)) {
                            Geometry intersection = ab.intersection(cd);
                            Coordinate[] intersectCoords = intersection.getCoordinates();
                            Coordinate intersectPoint = intersectCoords[0];


                            // loop around the start of the ring
                            if (i == 0 && coordinates.size() - j < 4) {
                                // A crossing near the ring end drops the points after j except the
                                // last, then puts the crossing point at index i and at the new
                                // last index so the ring stays closed. Size 8 with j=5 removes one
                                // point and sets indices 0 and 6.
                                for (int k = 0; k < coordinates.size() - j - 2; k++) {
                                    coordinates.remove(1 + j);
                                }

                                coordinates.set(i, intersectPoint);
                                coordinates.set(1 + j, intersectPoint);
                                // j + 1 is now the closing point, so no later segment remains
                                break;
                            } else {
                                // Otherwise the loop is cut as in the polyline case.
                                for (int k = 0; k < j - i - 1; k++) {
                                    coordinates.remove(1 + i);
                                }

                                coordinates.set(1 + i, intersectPoint);
                            }

                            // check if there are more intersections
                            repeat = (1 + j < coordinates.size());

                        } else {
                            repeat = false;

                        }
                    }
                }
            }
        }

        Coordinate[] coordsCopy = new Coordinate[coordinates.size()];
        coordinates.toArray(coordsCopy);
        return SpatialUtils.newLineString(coordsCopy);
    }
}
