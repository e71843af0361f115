/*
 * Uses a track chosen through setSelectedTrack as the guidance line instead of the A and B points,
 * and wraps it with the pattern and the coverage width read from the track entity.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.LineString;

/**
 * 
 * Track route configurator
 * 
 */
public class NavRouteConfiguratorTrack extends NavRouteConfigurator {

    public NavRouteConfiguratorTrack(TrackEntity trackEntity) {
        super(trackEntity);
    }

    @Override
    public NavRouteConfiguration createConfiguration() {
        // Throws IllegalArgumentException, not the IllegalStateException the other configurators
        // use, when no track is selected or the track has no points.
        if (selectedTrack == null || selectedTrack.getCoordinateSequence().size() == 0) {
            throw new IllegalArgumentException("Selected track null or empty: " + selectedTrack);
        }
        LineString configurationLineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(selectedTrack.getCoordinateSequence());

        return new NavRouteConfiguration(configurationLineString, pattern, coverageWidth);
    }

}
