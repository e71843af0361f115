package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Arrays;
import java.util.List;

/**
 * Distance checks done in an equal-distance projection.
 */
public class IsWithinDistanceOp {

    /**
     * @param latLngPoint point in query
     * @param latLngPolygon polygon in query
     * @param distance in meters
     * @return true if the point is within the distance of the polygon's exterior ring, otherwise false
     */
    public static boolean isWithinDistance(LatLng latLngPoint, Polygon latLngPolygon, double distance) {

        // Only the exterior ring is tested, so holes are ignored; the cast requires a
        // LatLngSequence-backed ring.
        LatLngSequence latLngPolySequence = (LatLngSequence) latLngPolygon.getExteriorRing().getCoordinateSequence();

        return isWithinDistance(latLngPoint, latLngPolySequence, distance);
    }


    public static boolean isWithinDistance(LatLng latLngPoint, List<LatLng> polyLatLngSequence, double distance) {
        // Point and ring are projected with the same projector, so distance is measured in its
        // units.
        Projector p = SpatialUtils.getEqualDistanceProjector();

        LatLngSequence originalPointsSeq = new LatLngSequence(Arrays.asList(new LatLng[]{latLngPoint}));

        CoordinateSequence projectedPointSequence = p.forward(originalPointsSeq);
        Point point = new Point(projectedPointSequence, SpatialUtils.getDefaultGeometryFactory());

        // project the polygon points as a ring
        LinearRing projectedPolygonRing = SpatialUtils.getDefaultGeometryFactory().createLinearRing(p.forward(polyLatLngSequence));

        // This measures distance to the ring line, not to the area, so a point far inside a large
        // polygon returns false.
        if (point.isWithinDistance(projectedPolygonRing, distance)) {
            return true;
        }
        return false;
    }
}
