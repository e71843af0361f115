/*
 * Builds a straight guidance line through two points picked by index on the recorded track,
 * stretched past both ends; the coverage width can be taken from a route instead of the track.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

import java.util.Arrays;

public class NavRouteConfiguratorStraight extends NavRouteConfigurator {

    /**
     * Both ends of the line are extended by this value
     */
    private static final int MOVE_POINT_DISTANCE = 500;

    public NavRouteConfiguratorStraight(TrackEntity trackEntity) {
        this(trackEntity, (RouteEntity) null);
    }

    /**
     * A null route keeps the coverage width the parent constructor read from the track.
     */
    public NavRouteConfiguratorStraight(TrackEntity trackEntity, RouteEntity routeEntity) {
        super(trackEntity);
        if (routeEntity != null) {
            this.coverageWidth = routeEntity.getCoverageWidth();
        }
    }

    @Override
    public NavRouteConfiguration createConfiguration() {
        // A zero coverage width is also rejected here, under the same message as missing points.
        if (pointAindex == -1
                || pointBindex == -1
                || coverageWidth == 0) {
            throw new IllegalStateException("No points were created");
        }

        LatLng centerA = latLngSequence.get(pointAindex);
        LatLng centerB = latLngSequence.get(pointBindex);
        // The first coordinate lies beyond B and the second beyond A, so the line runs from the B
        // side to the A side; track points between the two indices are not used.
        LatLngSequence navigationLine = new LatLngSequence(Arrays.asList(extendSegment(centerA, centerB, MOVE_POINT_DISTANCE),
                extendSegment(centerB, centerA, MOVE_POINT_DISTANCE)));
        LineString configurationLineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(navigationLine);

        return new NavRouteConfiguration(configurationLineString, pattern, coverageWidth);
    }
}
