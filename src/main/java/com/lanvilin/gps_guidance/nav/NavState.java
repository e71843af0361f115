/*
 * Captures a snapshot of a navigation configurator at one configuration step, including whether an
 * action is available there. Route points and perimeter ends are copied out of the route and
 * bounds configurators when those exist, and are null otherwise. Two equality checks compare
 * snapshots.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfigurator;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.google.android.gms.maps.model.LatLng;

public class NavState {

    public final NavPattern pattern;
    public final ConfigurationStep step;
    public final boolean canTakeAction;
    public final AbstractRouteMapBuilder routeMapBuilder;

    public final LatLng routeA;
    public final LatLng routeB;
    public final LatLng perimeterStart;
    public final LatLng perimeterEnd;

    public final NavRouteConfiguration routeConfiguration;
    public final NavBoundsConfiguration boundsConfiguration;

    /**
     * rc and bc may each be null. Their point fields then stay null, while pattern, builder and
     * configurations are still read from nc.
     */
    public NavState(NavConfigurator nc, ConfigurationStep step, boolean canTakeAction) {

        NavRouteConfigurator rc = nc.getRouteConfigurator();
        NavBoundsConfiguration.Builder bc = nc.getBoundsConfigurator();

        this.pattern = nc.getPattern();
        this.step = step;
        this.canTakeAction = canTakeAction;
        this.routeMapBuilder = nc.getRouteMapBuilder();

        this.routeA = rc != null ? rc.getPointA() : null;
        this.routeB = rc != null ? rc.getPointB() : null;
        this.perimeterStart = bc == null ? null : bc.getPerimeterStart();
        this.perimeterEnd = bc == null ? null : bc.getPerimeterEnd();

        this.routeConfiguration = nc.getRouteConfiguration();
        this.boundsConfiguration = nc.getBoundsConfiguration();
    }

    /**
     * Adds canTakeAction to the comparison done by equalsIgnoreCanTakeAction.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof NavState)
                && equalsIgnoreCanTakeAction(o)
                && this.canTakeAction == ((NavState) o).canTakeAction;
    }

    /**
     * Builder and configurations must be the same instances, since they are compared with ==.
     * Points are compared with equals, and two nulls count as equal. Callers can use this to
     * detect changes other than action availability.
     */
    public boolean equalsIgnoreCanTakeAction(Object o) {
        if (!(o instanceof NavState)) return false;

        NavState os = (NavState) o;

        return (this.pattern == os.pattern)
                && (this.step == os.step)
                && (this.routeMapBuilder == os.routeMapBuilder)
                && (this.routeConfiguration == os.routeConfiguration)
                && (this.boundsConfiguration == os.boundsConfiguration)
                && ((this.perimeterStart == null && os.perimeterStart == null)
                    || (this.perimeterStart != null && this.perimeterStart.equals(os.perimeterStart)))
                && ((this.routeA == null && os.routeA == null)
                    || (this.routeA != null && this.routeA.equals(os.routeA)))
                && ((this.routeB == null && os.routeB == null)
                    || (this.routeB != null && this.routeB.equals(os.routeB)))
                && ((this.perimeterEnd == null && os.perimeterEnd == null)
                    || (this.perimeterEnd != null && this.perimeterEnd.equals(os.perimeterEnd)));
    }
}
