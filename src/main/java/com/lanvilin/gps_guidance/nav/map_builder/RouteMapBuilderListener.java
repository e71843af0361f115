package com.lanvilin.gps_guidance.nav.map_builder;

import com.lanvilin.passbuilder.pass_builder.PassType;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;

/**
 * Callbacks from the route map builders; the builders shown here report their added passes as
 * PassType.INNER.
 */
public interface RouteMapBuilderListener {

    /**
     * Called when new RouteMapEntity is add to the list.
     */
    void addRouteMap(final PassType passType, final RouteMapEntity routeMap);

    /**
     * Called when new RouteMapEntity is updated.
     */
    void updateRouteMap(final PassType passType, final int index, final RouteMapEntity routeMap);

    /**
     * Called when current RouteMapEntity and parent are found.
     * @param passType route type
     * @param routePos current route position
     * @param passIndex current index in parent route
     */
    void setCurrentPass(final PassType passType, final int routePos, final int passIndex);

    /**
     * Called when current RouteMapEntity is null.
     */
    void clearCurrentPass();
}
