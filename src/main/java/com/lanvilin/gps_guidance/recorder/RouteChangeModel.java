/*
 * Listens to route map builder events for one route. Whenever a pass is added or updated, it marks
 * that pass with status 102 and asks the TrackSaver to write the temporary route. Current-pass
 * callbacks do nothing.
 */
package com.lanvilin.gps_guidance.recorder;

import android.annotation.SuppressLint;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;

@SuppressLint("LogNotTimber")
class RouteChangeModel implements RouteMapBuilderListener {
    private static final String LOGTAG = "RouteChangeModel";
    private final RouteEntity route;
    private final TrackSaver trackSaver;

    RouteChangeModel(RouteEntity route, TrackSaver trackSaver) {
        this.route = route;
        this.trackSaver = trackSaver;
    }

    public RouteEntity getRoute() {
        return route;
    }

    @Override
    public void addRouteMap(PassType passType, RouteMapEntity pass) {
        // The status is set before routeChanged, so it is already in place when saveTempRoute
        // runs.
        pass.setStatus(102);
        Log.d(LOGTAG, "addRouteMap");
        routeChanged();
    }

    @Override
    public void updateRouteMap(PassType passType, int subIndex, RouteMapEntity pass) {
        pass.setStatus(102);
        Log.d(LOGTAG, "updateRouteMap");
        routeChanged();
    }

    @Override
    public void setCurrentPass(PassType passType, int currentPass, int currentRepeat) {

    }

    @Override
    public void clearCurrentPass() {

    }

    private void routeChanged() {
        trackSaver.saveTempRoute();
    }
}
