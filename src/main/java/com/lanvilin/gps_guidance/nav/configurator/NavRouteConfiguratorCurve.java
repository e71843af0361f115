/*
 * Turns the stretch of the recorded track between the A and B indices into a curved guidance line.
 * The stretch is copied and both ends are pushed outward along their end segments. If the result
 * crosses itself, only its longest piece is kept. That line is simplified in an equal-distance
 * projection, converted back, and wrapped with the pattern and coverage width.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.Projector;
import com.alvorix.lanvilin.spatial.SelfIntersectionDetector;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Curve route configurator
 * 
 */
public class NavRouteConfiguratorCurve extends NavRouteConfigurator {

    private static final double CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE = 0.2;
    private static final double EXTEND_DISTANCE = 500d;

    public NavRouteConfiguratorCurve(TrackEntity trackEntity) {
        super(trackEntity);
    }

    @SuppressWarnings("deprecation") @Override
    public NavRouteConfiguration createConfiguration() {
        // Both indices come from setA/setB or the index setters; a B index below A makes subList
        // throw IllegalArgumentException.
        if (pointAindex == -1
                || pointBindex == -1) {
            throw new IllegalStateException("No points were created");
        }

        final List<LatLng> configurationLatLngSequence = latLngSequence.subList(pointAindex, (pointBindex + 1));
        // Copying the view into a new LinkedList lets the endpoints below be replaced without
        // writing into the track's subList view.
        final LatLngSequence latLngSequenceExtended = new LatLngSequence(new LinkedList<>(configurationLatLngSequence));
        // A single point (A index equal to B) has no segment to extend and is left as it is.
        if (latLngSequenceExtended.size() > 1) {
            final int i = latLngSequenceExtended.size();
            // i is the point count and j the last index; with 5 points, point 4 is pushed beyond
            // itself along the bearing from point 3, just as point 0 is pushed away from point 1.
            final int j = i - 1;

            latLngSequenceExtended.set(0, extendSegment(latLngSequenceExtended.get(1), latLngSequenceExtended.get(0), EXTEND_DISTANCE));
            latLngSequenceExtended.set(j, extendSegment(latLngSequenceExtended.get(i - 2), latLngSequenceExtended.get(j), EXTEND_DISTANCE));
        }

        LineString configurationLineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(latLngSequenceExtended);
        final Projector equalDistanceProjector = SpatialUtils.getEqualDistanceProjector(latLngSequenceExtended.get(0));
        final SelfIntersectionDetector detector = new SelfIntersectionDetector(configurationLineString);
        
        if (detector.hasSelfIntersection()) {
            final ArrayList<LineString> lineStrings = detector.extractLineStrings();
            // If extraction yields no pieces, the whole self-crossing line is kept.
            if (lineStrings.size() > 0) {
                double length = 0;
                int maxLengthIndex = 0;
                
                // Lengths are compared in the projection centred on the first extended point; the
                // strict > keeps the earlier piece on a tie.
                for (int i = 0, liSize = lineStrings.size(); i < liSize; i++) {
                    double lineLength = new ProjectionBufferBuilder(equalDistanceProjector).forward(lineStrings.get(i)).getProjectedGeometry().getLength();
                    if (lineLength > length) {
                        maxLengthIndex = i;
                        length = lineLength;
                    }
                }
                configurationLineString = lineStrings.get(maxLengthIndex);
            }
        }

        // Simplification with tolerance 0.2 runs on projected coordinates, then inverse() maps the
        // result back to latitude and longitude.
        configurationLineString = (LineString) new ProjectionBufferBuilder(equalDistanceProjector).forward(configurationLineString)
                .simplify(CURVE_SIMPLIFICATION_DISTANCE_TOLERANCE).inverse().getInverseGeometry();
        return new NavRouteConfiguration(configurationLineString, pattern, coverageWidth);

    }
}
