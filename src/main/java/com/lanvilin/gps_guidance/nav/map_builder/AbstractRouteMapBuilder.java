/*
 * Base for builders that hold the passes of a saved route and report pass changes to registered
 * listeners. The route's width and pass list are read once in the constructor. Subclasses
 * implement onStatusChanged and getCurrentPassBearing, and use the package-level helpers to find
 * the nearest pass, announce updated passes and announce the current pass. Each notification goes
 * to every listener in registration order, tagged as an INNER pass. currentRouteMapIndex is a
 * position in the pass list, while getCurrentPassIndex reports the pass index stored on that
 * entry.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class AbstractRouteMapBuilder {
    
    public static final double MOVE_ROTE_STEP = 0.000001;
    /**
     * In meter
     */
    public static final double MOVE_ROTE_STEP_M = 0.01;
    public static final double MOVE_ROTE_STEP_FT = 0.0254;

    protected double coverageWidth;
    /**
     * All passes
     */
    protected List<RouteMapEntity> routeMap;
    protected RouteEntity route;

    protected ArrayList<RouteMapBuilderListener> listeners = new ArrayList<RouteMapBuilderListener>();

    /**
     * -1 means no current pass; the field is public and no method here changes it, so subclasses
     * or callers must set it.
     */
    public int currentRouteMapIndex = -1;

    boolean extendingAllowed;

    public AbstractRouteMapBuilder(RouteEntity route, boolean extendingAllowed) {
        this.route = route;
        coverageWidth = route.getCoverageWidth();
        // The pass list is read once, so later changes to the route's map are seen here only if
        // getRouteMap returns the same list object.
        routeMap = route.getRouteMap();
        this.extendingAllowed = extendingAllowed;
    }

    public List<RouteMapEntity> getRouteMap() {
        return routeMap;
    }

    public void addListener(RouteMapBuilderListener routeMapBuilderListener) {
        listeners.add(routeMapBuilderListener);
    }

    public void removeListener(RouteMapBuilderListener routeMapBuilderListener) {
        listeners.remove(routeMapBuilderListener);
    }

    public void requestCurrentData() {

    }

    public RouteEntity getRoute() {
        return route;
    }

    /**
     * @return index of the pass closest to the given position, -1 if none
     */
    int findClosestRouteMapIndex(LatLng currentPosition) {
        if (currentPosition == null) {
            return -1;
        }
        int closestEntityIndex = -1;
        double minDistance = Double.MAX_VALUE;
        // Ties keep the earlier pass because an equal distance is skipped; an empty pass list
        // returns -1.
        for (int i = 0; i < routeMap.size(); i++) {
            double distance = Utils.distancePointLine(currentPosition, routeMap.get(i).getRoute());
            if (distance >= minDistance) {
                continue;
            }
            minDistance = distance;
            closestEntityIndex = i;
        }
        return closestEntityIndex;
    }

    /**
     * Shift every pass by the offset between the two locations and notify listeners
     */
    public void movePassesToLocation(LatLng oldLocation, LatLng newLocation) {
        // The offset is old minus new, and it is added to each point: with an old latitude of 10.0
        // and a new one of 10.5, a point at 20.0 becomes 19.5. Degrees are shifted directly,
        // without any projection.
        double latitudeDiff = oldLocation.latitude - newLocation.latitude;
        double longitudeDiff = oldLocation.longitude - newLocation.longitude;
        for (int i = 0; i < routeMap.size(); i++) {
            RouteMapEntity entity = routeMap.get(i);
            LatLngSequence routeLine = entity.getRouteAsLatLngSequence();
            for (int j = 0; j < routeLine.size(); j++) {
                LatLng point = routeLine.get(j);
                LatLng newPoint = new LatLng(point.latitude + latitudeDiff, point.longitude + longitudeDiff);
                routeLine.set(j, newPoint);
            }
            // Listeners hear about each pass once, after all of its points have been set.
            updatePass(i);
        }
    }

    /**
     * Notify listeners that the pass has changed
     */
    void updatePass(int indexPass) {
        RouteMapEntity entity = routeMap.get(indexPass);
        for (RouteMapBuilderListener listener : listeners) {
            listener.updateRouteMap(PassType.INNER, indexPass, entity);
        }
    }

    /**
     * Set current pass and notify listeners
     */
    void setCurrentPass(int indexPass, int passIndex) {
        // Only forwards both values; currentRouteMapIndex is left untouched.
        for (RouteMapBuilderListener listener : listeners) {
            listener.setCurrentPass(PassType.INNER, indexPass, passIndex);
        }
    }

    /**
     * 
     * @return current pass index, if current pass is not defined returns
     *         {@link Integer#MIN_VALUE}
     */
    public int getCurrentPassIndex() {
        // Any negative index, including the initial -1, yields Integer.MIN_VALUE.
        return currentRouteMapIndex >= 0 ? routeMap.get(currentRouteMapIndex).getPassIndex() : Integer.MIN_VALUE;
    }

    public abstract LatLng onStatusChanged(LatLng newLocation, MovementRecognition.MoveType currentMoveType, MovementRecognition.TurnType turnType);

    public abstract float getCurrentPassBearing();

    /**
     * 
     * @return is extending routes allowed during the work
     */
    public boolean isExtendingAllowed() {
        return extendingAllowed;
    }
}
