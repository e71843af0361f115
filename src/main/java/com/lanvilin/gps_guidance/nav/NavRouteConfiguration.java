/*
 * Groups a base route line, its navigation pattern and a coverage width into final fields that the
 * constructor sets once.
 */
package com.lanvilin.gps_guidance.nav;

import com.vividsolutions.jts.geom.LineString;

public class NavRouteConfiguration {

    public final LineString baseRoute;
    public final NavPattern pattern;
    public final double coverageWidth;

    public NavRouteConfiguration(
            LineString baseRoute, NavPattern pattern, double coverageWidth) {
        this.baseRoute = baseRoute;
        this.pattern = pattern;
        this.coverageWidth = coverageWidth;
    }
}
