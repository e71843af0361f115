/*
 * Builds a straight guidance line from two manually placed points, stretched past both ends,
 * without using the A and B track indices.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

import java.util.Arrays;

public class NavRouteConfiguratorStraightManual extends NavRouteConfigurator {

    /**
     * Both ends of the line are extended by this value
     */
    private static final int MOVE_POINT_DISTANCE = 500;

    public NavRouteConfiguratorStraightManual(TrackEntity trackEntity) {
        super(trackEntity);
    }

    @Override
    public NavRouteConfiguration createConfiguration() {
        // Only the manual points are checked here, and the index fields play no part; a zero
        // coverage width fails under the same message.
        if (pointAManual == null || pointBManual == null || coverageWidth == 0) {
            throw new IllegalStateException("No points were created");
        }

        // extendSegment(A, B) yields the point beyond B and extendSegment(B, A) the point beyond
        // A, so the two-point line starts on the B side.
        LatLngSequence navigationLine = new LatLngSequence(Arrays.<LatLng>asList(extendSegment(pointAManual, pointBManual, MOVE_POINT_DISTANCE),
                extendSegment(pointBManual, pointAManual, MOVE_POINT_DISTANCE)));
        LineString configurationLineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(navigationLine);

        return new NavRouteConfiguration(configurationLineString, pattern, coverageWidth);
    }
}
