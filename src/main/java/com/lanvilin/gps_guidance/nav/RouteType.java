/*
 * Maps each route type to a factory for its route configurator, so callers pick a configurator by
 * calling createRouteConfigurator on the enum value. Only STRAIGHT and RECENT pass the route on;
 * the others build from the track alone.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfigurator;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorCurve;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorRecent;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorStraight;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorStraightManual;
import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfiguratorTrack;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;

public enum RouteType {
    STRAIGHT {
        @Override
        public NavRouteConfigurator createRouteConfigurator(
                TrackEntity track, RouteEntity route) {

            return new NavRouteConfiguratorStraight(track, route);
        }
    },
    /**
     * Ignores the route argument.
     */
    STRAIGHT_MANUAL {
        @Override
        public NavRouteConfigurator createRouteConfigurator(
                TrackEntity track, RouteEntity route) {

            return new NavRouteConfiguratorStraightManual(track);
        }
    },
    CURVE {
        @Override
        public NavRouteConfigurator createRouteConfigurator(
                TrackEntity track, RouteEntity route) {

            return new NavRouteConfiguratorCurve(track);
        }
    },
    TRACK {
        @Override
        public NavRouteConfigurator createRouteConfigurator(
                TrackEntity track, RouteEntity route) {

            return new NavRouteConfiguratorTrack(track);
        }
    },
    /**
     * Builds the same configurator type as TRACK.
     */
    PATTERN {
        @Override
        public NavRouteConfigurator createRouteConfigurator(
                TrackEntity track, RouteEntity route) {

            return new NavRouteConfiguratorTrack(track);
        }
    },
    RECENT {
        @Override
        public NavRouteConfigurator createRouteConfigurator(
                TrackEntity track, RouteEntity route) {
            return new NavRouteConfiguratorRecent(track, route);
        }
    };

    /**
     * Every constant overrides this; route may be unused depending on the constant.
     */
    public abstract NavRouteConfigurator createRouteConfigurator(
            TrackEntity track, RouteEntity route);
}
