package com.alvorix.lanvilin.spatial;

import android.util.Log;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for working with maps (extend / subtract lines)
 */
public class MapOp {

    private LocationIndexedLine baseMapIndex;
    private Polygon baseMap;
    private Coordinate[] baseMapEnvelope;

    public MapOp(Polygon baseMap) {
        // copy base map without interior rings
        this.baseMap = baseMap.getFactory().createPolygon(baseMap.getExteriorRing().getCoordinateSequence());
    }

    /**
     * Lazy getter for base map location index
     */
    private LocationIndexedLine getBaseMapIndex() {
        if (baseMapIndex == null) {
            baseMapIndex = new LocationIndexedLine(baseMap.getExteriorRing());
        }
        return baseMapIndex;
    }

    /**
     * Lazy getter for base map envelope
     */
    private Coordinate[] getBaseMapEnvelope() {
        if (baseMapEnvelope == null) {
            final Envelope env = baseMap.getEnvelopeInternal();
            // The first corner is repeated to close the ring, so the pairwise loop in
            // extensionPoint also tests the edge back to the start. A box 0..10 by 0..5 gives
            // (0,0),(0,5),(10,5),(10,0),(0,0).
            baseMapEnvelope = new Coordinate[] {
                    new Coordinate(env.getMinX(), env.getMinY()),
                    new Coordinate(env.getMinX(), env.getMaxY()),
                    new Coordinate(env.getMaxX(), env.getMaxY()),
                    new Coordinate(env.getMaxX(), env.getMinY()),
                    new Coordinate(env.getMinX(), env.getMinY()), // add first point
            };
        }
        return baseMapEnvelope;
    }

    /**
     * Extends line ends lying inside the map and clips the line by the map
     */
    public LineString map(LineString line) {
        final Point head = line.getStartPoint();
        final Point tail = line.getEndPoint();

        // A point touches the polygon only when it lies on the boundary.
        final boolean headTouches = baseMap.touches(head);
        final boolean tailTouches = baseMap.touches(tail);

        // line is inherently inside of the polygon and all it points are inside too (including touches)
        if (headTouches && tailTouches && baseMap.contains(line)) {
            return line;
        }

        // True only when the end lies strictly inside the polygon and off its boundary. Only such
        // ends are extended.
        final boolean isHeadOutside = !headTouches && baseMap.contains(head);
        final boolean isTailOutside = !tailTouches && baseMap.contains(tail);

        if (isHeadOutside || isTailOutside) {
            final Coordinate head1;
            if (isHeadOutside) {
                // The direction runs from the second point to the first, so the extension goes
                // past the head. This needs at least two points. A null result leaves the head
                // unchanged.
                head1 = extensionPoint(line.getCoordinateN(1), line.getCoordinateN(0), getBaseMapEnvelope());
            } else {
                head1 = null;
            }

            final Coordinate tail1;
            if (isTailOutside) {
                // Same as the head case, but using the last two points so the extension goes past
                // the tail.
                tail1 = extensionPoint(line.getCoordinateN(line.getNumPoints() - 2), line.getCoordinateN(line.getNumPoints() - 1), getBaseMapEnvelope());
            } else {
                tail1 = null;
            }

            if (head1 != null || tail1 != null) {
                final Coordinate[] coordinates = line.getCoordinates();
                if (head1 != null) {
                    coordinates[0] = head1;
                }
                if (tail1 != null) {
                    coordinates[coordinates.length - 1] = tail1;
                }

                line = line.getFactory().createLineString(coordinates);
            }
        }

        // Clipping happens after extension, so ends pushed out to the bounding box are cut back to
        // the polygon boundary.
        final Geometry intersection = line.intersection(baseMap);
        // The pieces are joined in order, so each gap between pieces becomes a straight segment in
        // the result.
        if (intersection instanceof MultiLineString) {
            Log.d("TAG", "isMultiString" + intersection);
            // merge all LineStrings into single one
            final List<Coordinate> coordinates = new ArrayList<Coordinate>();
            for (int i = 0; i < intersection.getNumGeometries() - 1; i++) {
                coordinates.addAll(Arrays.asList(intersection.getGeometryN(i).getCoordinates()));
            }
            coordinates.addAll(Arrays.asList(intersection.getGeometryN(intersection.getNumGeometries() - 1).getCoordinates()));

            return line.getFactory().createLineString(coordinates.toArray(new Coordinate[coordinates.size()]));
        } else if (intersection instanceof LineString) {
            return (LineString) intersection;
        }
        // An empty result, a point or a mixed collection all give an empty LineString.
        return line.getFactory().createLineString((Coordinate[]) null); // return empty map
    }

    /**
     * Find extension point of lines (segment to segment, point to segment etc.)
     */
    public static Coordinate extensionPoint(final Coordinate coordinate0, final Coordinate coordinate1, final Coordinate[] coordinates) {
        return extensionPoint(coordinate0, coordinate1, coordinates, false);
    }

    /**
     * Find extension point of lines (segment to segment, point to segment etc.)
     *
     * @param onSegment if true intersection will search on segments only
     */
    public static Coordinate extensionPoint(final Coordinate coordinate0, final Coordinate coordinate1,
                                            final Coordinate[] coordinates, final boolean onSegment) {
        // The first pair that yields a point wins. Fewer than two coordinates, or no hit, gives
        // null.
        for (int i = 0; i < coordinates.length - 1; i++) {
            final Coordinate point = extensionPoint(coordinate0, coordinate1, coordinates[i], coordinates[i + 1], onSegment);
            if (point != null) {
                return point;
            }
        }
        return null;
    }

    /**
     * Find extension point of lines (point to segment)
     * points p (p1, p2) and a (a1, a2)
     * slope for p1 p2 k1 = (p1.y - p2.y) / (p1.x - p2.x)
     * slope for a1 a2 k2 = (a1.y - a2.y) / (a1.x - a2.x)
     * segments for line and vector b1 = p1.y - k1 * p1.x
     * b2 = a1.y - k2 * a1.x
     * intersection point is x=(b2 - b1) / (k1 - k2)
     * y=k1 * x + b1
     * <p/>
     * If vectors p and a are not collinear
     * p x a = p1 * a2 - p2 * a1 > 0 (pointing to the right side)
     */
    public static Coordinate extensionPoint(final Coordinate coordinate0, final Coordinate coordinate1,
                                            final Coordinate segmentCoordinate0, final Coordinate segmentCoordinate1,
                                            final boolean onSegment) {
        final double d1 = coordinate0.y - coordinate1.y;
        final double d2 = coordinate1.x - coordinate0.x;
        final double a1 = segmentCoordinate0.y - segmentCoordinate1.y;
        final double a2 = segmentCoordinate1.x - segmentCoordinate0.x;
        // d is the cross product of the line direction and the segment direction. A positive d is
        // rejected. A zero d (parallel) falls through to the NaN/infinity check below.
        final double d = d1 * a2 - a1 * d2;
        if (d > 0) {
            return null; // points is pointing to the right side
        }
        final double e1 = coordinate0.x * coordinate1.y - coordinate1.x * coordinate0.y;
        final double e2 = segmentCoordinate0.x * segmentCoordinate1.y - segmentCoordinate1.x * segmentCoordinate0.y;

        // Line (0,0)->(1,0) with segment (2,1)->(2,-1) gives d=-2, e1=0, e2=-4, so x=2 and y=0.
        // With the segment reversed, d=2 and null is returned.
        final double x = (d2 * e2 - a2 * e1) / d;
        final double y = (a1 * e1 - d1 * e2) / d;
        if (Double.isNaN(x) || Double.isInfinite(x) || Double.isNaN(y) || Double.isInfinite(y)) {
            return null;
        }
        final Coordinate intersection = new Coordinate(x, y);
        // When onSegment is false, the point only lies on the infinite line through the segment
        // and may be beyond its ends.
        if (!onSegment || isPointOnSegment(intersection, segmentCoordinate0, segmentCoordinate1)) {
            return intersection;
        }
        return null;
    }

    /**
     * Checks if point is collinear with the segment and lies within its bounds
     */
    private static boolean isPointOnSegment(final Coordinate point, final Coordinate edge0,
                                            final Coordinate edge1) {
        BigDecimal pointX = BigDecimal.valueOf(point.x);
        BigDecimal pointY = BigDecimal.valueOf(point.y);
        BigDecimal edge0X = BigDecimal.valueOf(edge0.x);
        BigDecimal edge0Y = BigDecimal.valueOf(edge0.y);
        BigDecimal edge1X = BigDecimal.valueOf(edge1.x);
        BigDecimal edge1Y = BigDecimal.valueOf(edge1.y);

        // The inputs go through their decimal string form, so the cross product avoids binary
        // rounding in the subtraction and multiplication.
        BigDecimal cross = pointX.subtract(edge0X).multiply(edge1Y.subtract(edge0Y)).subtract(pointY.subtract(edge0Y).multiply(edge1X.subtract(edge0X)));
        // Rounding to 12 places lets residue from the division count as collinear. For example,
        // 3e-13 becomes 0, but 6e-13 becomes 1e-12 and fails.
        cross = cross.setScale(12, RoundingMode.HALF_UP );

        // The bounds are inclusive, so the segment's endpoints count as on it.
        return cross.doubleValue() == 0
                && Math.min(edge0.x, edge1.x) <= point.x && point.x <= Math.max(edge0.x, edge1.x)
                && Math.min(edge0.y, edge1.y) <= point.y && point.y <= Math.max(edge0.y, edge1.y);
    }
}
