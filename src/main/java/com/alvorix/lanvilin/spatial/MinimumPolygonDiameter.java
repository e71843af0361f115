/*
 * Measures a polygon's width as the shortest side of the rectangle that JTS MinimumDiameter fits
 * around it. It can optionally project that rectangle first, so the length comes out in projected
 * units instead of the polygon's own units.
 */
package com.alvorix.lanvilin.spatial;

import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.algorithm.MinimumDiameter;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Finds minimum diameter of polygon
 */
public class MinimumPolygonDiameter {

    /**
     * Get polygon's diameter
     *
     * @return diameter in polygon units, or in projected units if metersProjection is set
     */
    public static double getDiameter(final Polygon polygon, final boolean metersProjection) {
        final MinimumDiameter minimumDiameter = new MinimumDiameter(polygon);
        final Geometry minRectangle = minimumDiameter.getMinimumRectangle();
        // Degenerate input can yield a line or a point instead of a rectangle, and that case
        // returns 0.
        if (minRectangle instanceof Polygon) {
            Polygon diameterPoly = (Polygon) minRectangle;
            if (metersProjection) {
                final ProjectionBufferBuilder projectionBufferBuilder = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector());
                // Only the rectangle is projected, not the input polygon; the side lengths below
                // are then measured on the projected ring.
                diameterPoly = (Polygon) projectionBufferBuilder.forward(diameterPoly).getProjectedGeometry();
            }
            final CoordinateSequence coords = diameterPoly.getExteriorRing().getCoordinateSequence();

            // The ring is closed, so it has size() - 1 segments: the first one seeds the minimum
            // and the loop checks the rest. For example, a 4 by 2 rectangle has sides 4, 2, 4 and
            // 2, which gives 2.
            double minDistance = (new LineSegment(coords.getCoordinate(0), coords.getCoordinate(1))).getLength();
            for (int i = 1, n = coords.size() - 1 ; i < n; i++) {
                final double distance = (new LineSegment(coords.getCoordinate(i), coords.getCoordinate(i + 1))).getLength();
                if (distance < minDistance) {
                    minDistance = distance;
                }
            }
            return minDistance;
        }
        return 0;
    }

}
