/*
 * Enumerates navigation patterns; each fixes the route type that supplies its configurator, plus
 * flags for bounds, use as an inner route and a required field.
 */
package com.lanvilin.gps_guidance.nav;

import com.alvorix.lanvilin.utils.EnumUtils;

public enum NavPattern {
    AB_RECENT_ROUTE(RouteType.RECENT, false, false, false),
    AB_STRAIGHT(RouteType.STRAIGHT, false, true, false),
    AB_CURVE(RouteType.CURVE, false, true, false),
    AB_MANUAL(RouteType.STRAIGHT_MANUAL, false, true, false),
    HEADLAND_STRAIGHT(RouteType.STRAIGHT, true, false, false),
    HEADLAND_CURVE(RouteType.CURVE, true, false, false),
    MULTI_HEADLAND(RouteType.PATTERN, true, false, true),
    TRACK_FOLLOW(RouteType.TRACK, false, false, true),
    RND_LINE_FOLLOW(RouteType.TRACK, false, false, false),
    /**
     * MULTI_HEADLAND and HEADLAND_RING have identical arguments, so code branching on these fields
     * alone cannot tell them apart.
     */
    HEADLAND_RING(RouteType.PATTERN, true, false, true),
    HEADLAND_SEGMENT(RouteType.CURVE, true, false, false);

    public final RouteType routeType;
    public final boolean hasBounds;
    public final boolean canBeInner;
    public final boolean requiresField;

    private NavPattern(
            RouteType routeType, boolean hasBounds, boolean canBeInner, boolean requiresField) {
        this.routeType = routeType;
        this.hasBounds = hasBounds;
        this.canBeInner = canBeInner;
        this.requiresField = requiresField;
    }

    public static NavPattern safeValueOf(String value) {
        return EnumUtils.safeValueOf(NavPattern.class, value);
    }
}
