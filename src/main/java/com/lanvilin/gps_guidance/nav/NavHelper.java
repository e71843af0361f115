/*
 * Turns each position update into a navigation hint relative to the current pass of a route map
 * builder, and publishes it to listeners. startNav sets the running flag, and stopNav clears it
 * along with most derived state; onStatusChanged does nothing while stopped. Each update gets the
 * closest pass point from the builder. It combines that point with the previous track point to
 * derive heading error, side and offset, and refreshes the distance to the field boundary. A
 * NavHint snapshot with final fields then goes to every non-null listener.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType;
import com.lanvilin.gps_guidance.nav.MovementRecognition.TurnType;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.MapOp;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Polygon;

import java.util.LinkedList;
import java.util.List;

/**
 * Without a builder, each update only stores the point as prevPointOnTrack.
 */
@Deprecated
public class NavHelper {

    private boolean running;
    private boolean recording;
    private float bearingDelta;
    private int sideFromPass;
    private float displace;
    /**
     * Holds the distance between the previous and current track points, not between the vehicle
     * and the pass.
     */
    private float basePointDistance;
    private AbstractRouteMapBuilder routeMapBuilder;
    private LatLng closestPointOnPass;
    private MoveType moveType = MoveType.STILL;
    private TurnType turnType = TurnType.STRAIGHT;
    private float passBearing;
    private List<NavListener> listeners = new LinkedList<NavListener>();
    /**
     * Distance at index 0 and bearing at index 1, from the closest pass point to the latest point.
     */
    private float[] lastDisplace = new float[2];
    private double distanceToRouteBound;
    /**
     * Heading for every hint runs from this point to the new one, so the first update after a
     * start or stop yields no hint.
     */
    private LatLng prevPointOnTrack;

    /**
     * Does nothing when already running, so a different builder takes effect only after stopNav.
     */
    public void startNav(AbstractRouteMapBuilder routeMapBuilder) {
        if (isRunning()) {
            return;
        }
        this.routeMapBuilder = routeMapBuilder;
        startNav();
    }

    public void startNav() {
        if (isRunning()) {
            return;
        }
        this.running = true;
        notifyNavHint();
    }

    /**
     * Listeners receive a final hint with running false.
     */
    public void stopNav() {
        if (isRunning()) {
            this.routeMapBuilder = null;
            this.running = false;
            resetValues();
            notifyNavHint();
        }
    }

    /**
     * passBearing, lastDisplace and recording keep their values, so a hint built after stopping
     * still carries the last pass bearing.
     */
    private void resetValues() {
        this.bearingDelta = 0;
        this.sideFromPass = 0;
        this.displace = 0;
        this.basePointDistance = 0;
        this.routeMapBuilder = null;
        this.closestPointOnPass = null;
        moveType = MoveType.STILL;
        turnType = TurnType.STRAIGHT;
        distanceToRouteBound = 0;
        prevPointOnTrack = null;
    }

    /**
     * A null closest point skips the update without advancing prevPointOnTrack, so the next
     * heading spans more than one step.
     */
    public void onStatusChanged(LatLng pointOnTrack, MoveType moveType, TurnType turnType) {
        if (!isRunning()) {
            return;
        }

        if ((this.prevPointOnTrack != null) && (routeMapBuilder != null)) {

            LatLng closestPoint = routeMapBuilder.onStatusChanged(pointOnTrack, moveType, turnType);
            if (closestPoint == null) {
                return;
            }

            float[] displace = Utils.distanceBearingBetween(prevPointOnTrack, pointOnTrack);

            double oldDistanceToRouteBound = distanceToRouteBound;
            updateDistanceToRouteBound(pointOnTrack);

            // If the builder field reads null here, the old boundary distance is put back and no
            // hint is sent.
            if (routeMapBuilder == null) {
                distanceToRouteBound = oldDistanceToRouteBound;
                return;
            }
            float bearing = routeMapBuilder.getCurrentPassBearing();
            float d180 = Utils.normalizeAngle360(bearing + 180);

            float delta1 = (float) Utils.angleDelta(displace[1], bearing);
            float delta2 = (float) Utils.angleDelta(displace[1], d180);

            lastDisplace = Utils.distanceBearingBetween(closestPoint, pointOnTrack);
            // Travel within 90 degrees of the pass bearing uses the reversed bearing as reference,
            // so side follows the driving direction. With pass 0 and travel north, the reference
            // is 180. A vehicle east of the pass (bearing 90) gives 270, side -1; one to the west
            // gives 270+180 normalised to 90, side 1.
            float bearingFromPassTo = Math.abs(delta1) >= 90 ? bearing : d180;
            float deltaBearingFromPassTo = Utils.normalizeAngle360(lastDisplace[1] + (360 - bearingFromPassTo));
            int side = deltaBearingFromPassTo < 180 ? 1 : -1;
            // Measures heading error against the nearer pass direction. With pass 90 and travel
            // 100 it keeps the roughly 10-degree delta1, so driving the line backwards still reads
            // as small.
            float delta = Math.abs(delta1) < Math.abs(delta2) ? delta1 : delta2;

            LatLng basePoint = closestPoint;

            Utils.distanceBetween(pointOnTrack, closestPoint);
            basePointDistance = displace[0];


            float[] curDisplace = lastDisplace;
            this.bearingDelta = delta;
            this.sideFromPass = side;
            this.displace = curDisplace[0];
            this.closestPointOnPass = basePoint;
            this.moveType = moveType;
            this.turnType = turnType;
            this.passBearing = bearing;
            notifyNavHint();
            // Advances only after listeners are called, and only when a hint was produced.
            this.prevPointOnTrack = pointOnTrack;
        } else {
            this.prevPointOnTrack = pointOnTrack;
        }
    }

    /**
     * Keeps the previous value when the builder, route or perimeter is missing, or the boundary
     * alert setting is off.
     */
    private void updateDistanceToRouteBound(LatLng point) {

        if (routeMapBuilder == null) {
            return;
        }

        RouteEntity route = routeMapBuilder.getRoute();
        if (!lanviLinSettings.getFieldBoundaryAlert() || route == null) {
            return;
        }
        Polygon perimeter = route.getPerimeter();
        if (perimeter == null) {
            return;
        }
        if (!perimeter.contains(SpatialUtils.newPoint(point))) {
            this.distanceToRouteBound = 0;
            return;
        }
        // get line dir
        Coordinate dirForward =
                Utils.toCoordinate(moveType == MoveType.MOVE_BACKWARD ? point : prevPointOnTrack);
        Coordinate dirBackwardForward =
                Utils.toCoordinate(moveType == MoveType.MOVE_BACKWARD ? prevPointOnTrack : point);
        Coordinate extensionPoint =
                MapOp.extensionPoint(dirForward,dirBackwardForward,
                        perimeter.getExteriorRing().getCoordinates(), true);
        if (extensionPoint == null) {
            this.distanceToRouteBound = 0;
            return;
        }
        this.distanceToRouteBound = Utils.distanceBetween(point, Utils.toLatLng(extensionPoint));
    }

    public NavHint getCurrentHint() {
        return new NavHint(isRunning(), recording, bearingDelta, sideFromPass, displace,
                basePointDistance, routeMapBuilder, closestPointOnPass, moveType, turnType,
                passBearing, distanceToRouteBound);
    }

    /**
     * Inner snapshot whose final fields do not follow later updates; routeMapBuilder is shared by
     * reference.
     */
    public class NavHint {

        public final boolean running;
        public final boolean recording;
        public final float bearingDelta;
        public final int sideFromPass;
        public final float displace;
        public final float basePointDistance;
        public final AbstractRouteMapBuilder routeMapBuilder;
        public final LatLng closestPoint;
        public final MoveType moveType;
        public final TurnType turnType;
        public final float passBearing;
        public final double distanceToRouteBound;

        public NavHint(boolean running, boolean recording, float bearingDelta, int sideFromPass,
                float displace, float basePointDistance, AbstractRouteMapBuilder routeMapBuilder,
                LatLng closestPoint, MoveType moveType, TurnType turnType, float passBearing,
                double distanceToRouteBound) {

            this.running = running;
            this.recording = recording;
            this.bearingDelta = bearingDelta;
            this.sideFromPass = sideFromPass;
            this.displace = displace;
            this.basePointDistance = basePointDistance;
            this.routeMapBuilder = routeMapBuilder;
            this.closestPoint = closestPoint;
            this.moveType = moveType;
            this.turnType = turnType;
            this.passBearing = passBearing;
            this.distanceToRouteBound = distanceToRouteBound;
        }
    }

    public float[] getLastDisplace() {
        return lastDisplace;
    }

    /**
     * Queries the builder without touching this helper's fields, and returns the input point when
     * no builder is set.
     */
    public LatLng getPojectedPoint(
            LatLng pointOnTrack, MoveType moveType, TurnType turnType) {
        if (routeMapBuilder != null) {
            return routeMapBuilder.onStatusChanged(pointOnTrack, moveType, turnType);
        } else {
            return pointOnTrack;
        }
    }

    public AbstractRouteMapBuilder getRouteMapBuilder() {
        return routeMapBuilder;
    }

    /**
     * One snapshot is shared by all listeners.
     */
    protected void notifyNavHint() {
        NavHint currentHint = getCurrentHint();
        for (int i = 0; i < listeners.size(); i++) {
            NavListener l = listeners.get(i);
            if (l != null) {
                l.onNavHint(currentHint);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The new listener gets the current hint at once, even while stopped; adding it twice makes it
     * hear each hint twice.
     */
    public void addListener(NavListener l) {
        listeners.add(l);
        l.onNavHint(getCurrentHint());
    }

    public void removeListener(NavListener l) {
        listeners.remove(l);
    }

    public interface NavListener {

        public void onNavHint(NavHint hint);
    }

    /**
     * Copies the recorder's flag once; listeners see it only with the next hint.
     */
    public void connectRecordingHelper(TrackRecorder recordingHelper) {
        this.recording = recordingHelper.isRunning();
    }

}
