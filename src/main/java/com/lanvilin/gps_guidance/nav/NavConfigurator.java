/*
 * Steps a user through navigation setup until a route configuration and a route map builder exist.
 * The steps are choosing a pattern, then A/B points (captured or typed), an optional perimeter, or
 * a track to follow. Public setters record input and call requestIdentifyState, which posts a
 * message to the worker handler. There, in runOnWorker, identifySate derives the next NavState
 * from the current fields and builds the configuration once the step is CREATING. It then posts
 * the state to the main handler, which passes it to the listener. Track-recorder events and stored
 * routes enter the same loop; setPattern and identifySate are synchronized because both sides
 * touch the same fields.
 */
package com.lanvilin.gps_guidance.nav;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanvilin.gps_guidance.nav.configurator.NavRouteConfigurator;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.TrackRouteMapBuilder;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderLogger;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Worker;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;

public class NavConfigurator extends Worker implements TrackRecorder.TrackRecorderListener {

    private static final String LOGTAG = NavConfigurator.class.getSimpleName();

    private static final double PERIMETER_AUTO_CLOSE_DISTANCE = 10;

    /**
     * Message codes: IDENTIFY_STATE, TRACK_CHANGED and LOAD_CONFIGURATION go to the worker handler
     * and are dispatched in runOnWorker. NOTIFY_STATE goes to the main handler, whose runOnMain
     * ignores the code and treats obj as the NavState to report.
     */
    private static final int MSG_IDENTIFY_STATE = 0;
    private static final int MSG_NOTIFY_STATE = 1;
    private static final int MSG_TRACK_CHANGED = 2;
    private static final int MSG_LOAD_CONFIGURATION = 3;
    private static final int MSG_TRACK_SEGMENT_ADD = 4;

    /**
     * Bundle keys that carry the arguments of the public loadConfiguration over to the worker-side
     * loadConfiguration(Bundle).
     */
    private static final String DATA_FIELD_ID = "field_id";
    private static final String DATA_PATTERN = "pattern";
    private static final String DATA_COVERAGE_WIDTH = "coverage_width";
    private static final String DATA_TARCK_SEGMENT_ID = "segment_id";

    private Context context;
    private TrackEntity trackEntity;
    private TrackRecorderLogger trackRecorderLogger;
    private RouteEntity routeEntity;
    private boolean isContinue;
    private final boolean inNeedToAutoClosePerimeter = false;

    /**
     * -1 means no field or no track chosen; identifySate and createConfiguration test against
     * exactly -1.
     */
    private long fieldId = -1;
    private long selectedTrackID = -1;

    /**
     * Current step. identifySate replaces it only when a newly derived state is not equal to it.
     */
    private NavState state;
    private NavPattern pattern;
    /**
     * routeConfigurator and boundsConfigurator collect user input, while routeConfiguration and
     * boundsConfiguration hold what was built from it. A non-null routeMapBuilder makes
     * identifySate report CREATED.
     */
    private NavRouteConfigurator routeConfigurator;
    private NavBoundsConfiguration.Builder boundsConfigurator;
    private NavRouteConfiguration routeConfiguration;
    private NavBoundsConfiguration boundsConfiguration;
    private AbstractRouteMapBuilder routeMapBuilder;

    private NavConfiguratorListener listener;

    public interface NavConfiguratorListener {
        void onNavConfiguratorStateChanged(NavState state);
    }

    public NavConfigurator(
            Context context,
            TrackEntity trackEntity,
            TrackRecorderLogger trackRecorderLogger,
            RouteEntity routeEntity,
            boolean isContinue
    ) {
        super();
        this.context = context;
        this.trackEntity = trackEntity;
        this.trackRecorderLogger = trackRecorderLogger;
        this.routeEntity = routeEntity;
        this.isContinue = isContinue;

        // The initial INIT state allows no action; a listener set before the first identify pass
        // receives it.
        this.state = new NavState(this, ConfigurationStep.INIT, false);
    }

    public NavState getState() {
        return state;
    }

    public NavPattern getPattern() {
        return pattern;
    }

    public void setPattern(NavPattern pattern) {
        setPattern(pattern, false, false);
    }

    public void setPattern(NavPattern pattern, RouteEntity routeEntity) {
        this.routeEntity = routeEntity;
        setPattern(pattern, false, false);
    }

    /**
     * pattern must be non-null, since its routeType creates the new route configurator from the
     * current track and route entity. Built results are dropped so identifySate cannot report
     * CREATED for the old pattern. copyPointIndexes carries the A/B indexes over from the previous
     * configurator. keepBoundsConfigurator keeps an existing perimeter builder only when the new
     * pattern has bounds; a pattern without bounds always drops it.
     */
    public synchronized void setPattern(NavPattern pattern, boolean copyPointIndexes, boolean keepBoundsConfigurator) {
        this.pattern = pattern;
        this.routeMapBuilder = null;

        this.routeConfiguration = null;
        this.boundsConfiguration = null;

        NavRouteConfigurator routeConfigurator = pattern.routeType.createRouteConfigurator(trackEntity, routeEntity);
        routeConfigurator.setPattern(pattern);
        if (this.routeConfigurator != null && copyPointIndexes) {
            routeConfigurator.setPointAindex(this.routeConfigurator.getPointAindex());
            routeConfigurator.setPointBindex(this.routeConfigurator.getPointBindex());
        }
        this.routeConfigurator = routeConfigurator;
        if (pattern.hasBounds) {
            if (this.boundsConfigurator == null || !keepBoundsConfigurator) {
                this.boundsConfigurator = new NavBoundsConfiguration.Builder().setTrack(trackEntity);
            }
        } else {
            this.boundsConfigurator = null;
        }
        // The state is re-derived asynchronously, so getState can still return the old step right
        // after this call.
        requestIdentifyState();
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public long getSelectedTrackID() {
        return selectedTrackID;
    }

    public void setSelectedTrackID(long selectedTrackID) {
        this.selectedTrackID = selectedTrackID;
    }

    /**
     * Clearing the map builder and the selected track keeps identifySate from returning CREATED or
     * reusing the chosen track.
     */
    private void reset() {
        this.routeMapBuilder = null;
        this.selectedTrackID = -1;
        requestIdentifyState();
    }

    public void resetRoute() {
        if (routeConfigurator != null) {
            routeConfigurator.reset();
        }
        routeConfiguration = null;
        reset();
    }

    public void resetPerimeter() {
        if (boundsConfigurator != null) {
            boundsConfigurator.reset();
        }
        boundsConfiguration = null;
        reset();
    }

    /**
     * Re-applies the current pattern, dropping a loaded configuration and map builder and starting
     * a fresh perimeter builder; routeEntity is kept.
     */
    public void resetLoadedConfiguration() {
        setPattern(pattern);
    }

    /**
     * Input is applied only when the current step is SET_A and allows action; otherwise the call
     * just re-derives the state. The built route is cleared so a stale one cannot be used.
     */
    public void setA() {
        if (ensureStepAction(ConfigurationStep.SET_A)) {
            routeConfigurator.setA();
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setB() {
        if (ensureStepAction(ConfigurationStep.SET_B)) {
            routeConfigurator.setB();
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setAManual(LatLng value) {
        if (ensureStepAction(ConfigurationStep.SET_A_MANUAL)) {
            routeConfigurator.setAManual(value);
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setBManual(LatLng value) {
        if (ensureStepAction(ConfigurationStep.SET_B_MANUAL)) {
            routeConfigurator.setBManual(value);
            routeConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setPerimeterStart() {
        if (ensureStepAction(ConfigurationStep.SET_PERIMETER_START)) {
            boundsConfigurator.setPerimeterStart();
            boundsConfiguration = null;
        }
        requestIdentifyState();
    }

    public void setPerimeterEnd() {
        // Besides its own step, the perimeter end is also accepted while the step is SET_B on a
        // bounded pattern, if the builder says the perimeter can be closed.
        if (ensureStepAction(ConfigurationStep.SET_PERIMETER_END) || (pattern.hasBounds && state.step == ConfigurationStep.SET_B && boundsConfigurator.canSetPerimeterEnd())) {
            boundsConfigurator.setPerimeterEnd();
            boundsConfiguration = null;
        }
        requestIdentifyState();
    }

    /**
     * Skips the step check and posts no identify request. When the pattern has bounds, the bounds
     * are built right away.
     */
    public void forceSetPerimeterEnd() {
        boundsConfigurator.setPerimeterEnd();
        if (pattern.hasBounds) {
            boundsConfiguration = boundsConfigurator.build();
        }
    }

    /**
     * isASet and isPerimeterStartSet return false with no configurator. isBSet and
     * isPerimeterEndSet read theirs directly, so call them only after a pattern that creates one.
     */
    public boolean isASet() {
        if (routeConfigurator != null) {
            return routeConfigurator.isASet();
        }
        return false;
    }

    public boolean isBSet() {
        return routeConfigurator.isBSet();
    }

    public boolean isPerimeterStartSet() {
        if (boundsConfigurator != null) {
            return boundsConfigurator.isPerimeterStartSet();
        }
        return false;
    }

    public boolean isPerimeterEndSet() {
        return boundsConfigurator.isPerimeterEndSet();
    }

    /**
     * An action counts only when the step matches and the state allows action.
     */
    private boolean ensureStepAction(ConfigurationStep step) {
        return state.step == step && state.canTakeAction;
    }

    @Override
    protected void runOnMain(Message msg) {
        notifyListener((NavState) msg.obj);
    }

    @Override
    protected void runOnWorker(Message msg) {
        switch (msg.what) {
            case MSG_IDENTIFY_STATE:
                identifySate();
                break;
            case MSG_TRACK_CHANGED:
                trackChanged();
                break;
            case MSG_LOAD_CONFIGURATION:
                loadConfiguration(msg.getData());
                break;
        }
    }

    /**
     * Checks run in a fixed order: no pattern gives SELECT_PATTERN, and an existing map builder
     * gives CREATED. A pattern without bounds or without a perimeter builder then goes through
     * track following, manual A/B, or captured A/B. Bounded patterns go perimeter start, A, B,
     * then perimeter end. For example, AB_STRAIGHT with bounds, perimeter start and A set but not
     * B falls to SET_B, and canSetB decides whether it allows action.
     */
    protected synchronized void identifySate() {
        NavState newState;
        if (pattern == null) {
            newState = new NavState(this, ConfigurationStep.SELECT_PATTERN, false);
        } else if (routeMapBuilder != null) {
            newState = new NavState(this, ConfigurationStep.CREATED, false);
        } else if (!pattern.hasBounds || boundsConfigurator == null) {
            if (pattern == NavPattern.TRACK_FOLLOW && selectedTrackID == -1) {
                newState = new NavState(this, ConfigurationStep.SELECT_TRACK, false);
            } else if (pattern == NavPattern.TRACK_FOLLOW && selectedTrackID != -1) {
                // Loads the full track row by its id and hands its track to the route configurator
                // before moving to CREATING.
                SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder();
                queryBuilder.expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " = ", selectedTrackID);
                TrackEntity trackEntityFull = DBHelper.TRACK_DB_HELPER.getEntity(context.getContentResolver(), queryBuilder);
                routeConfigurator.setSelectedTrack(trackEntityFull.getTrack());
                newState = new NavState(this, ConfigurationStep.CREATING, false);
            } else if (pattern == NavPattern.AB_MANUAL) {
                // Manual points need no capture, so their steps always allow action.
                if (routeConfigurator.isAManualSet() && routeConfigurator.isBManualSet()) {
                    newState = new NavState(this, ConfigurationStep.CREATING, false);
                } else if (routeConfigurator.isAManualSet()) {
                    newState = new NavState(this, ConfigurationStep.SET_B_MANUAL, true);
                } else {
                    newState = new NavState(this, ConfigurationStep.SET_A_MANUAL, true);
                }
            } else if (routeConfigurator.isASet() && routeConfigurator.isBSet()) {
                newState = new NavState(this, ConfigurationStep.CREATING, false);
            } else if (routeConfigurator.isASet()) {
                newState = new NavState(this, ConfigurationStep.SET_B, routeConfigurator.canSetB());
            } else {
                newState = new NavState(this, ConfigurationStep.SET_A, routeConfigurator.canSetA());
            }
        } else if (pattern == NavPattern.AB_MANUAL) {
            // Same order as the captured bounded case below, but using the manual A/B flags.
            if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isAManualSet() && routeConfigurator.isBManualSet() && boundsConfigurator.isPerimeterEndSet()) {
                newState = new NavState(this, ConfigurationStep.CREATING, false);
            } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isAManualSet() && routeConfigurator.isBManualSet()) {
                newState = new NavState(this, ConfigurationStep.SET_PERIMETER_END, boundsConfigurator.canSetPerimeterEnd());
            } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isAManualSet()) {
                newState = new NavState(this, ConfigurationStep.SET_B_MANUAL, true);
            } else if (boundsConfigurator.isPerimeterStartSet()) {
                newState = new NavState(this, ConfigurationStep.SET_A_MANUAL, true);
            } else {
                newState = new NavState(this, ConfigurationStep.SET_PERIMETER_START, boundsConfigurator.canSetPerimeterStart());
            }
        } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isASet() && routeConfigurator.isBSet() && boundsConfigurator.isPerimeterEndSet()) {
            newState = new NavState(this, ConfigurationStep.CREATING, false);
        } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isASet() && routeConfigurator.isBSet()) {
            newState = new NavState(this, ConfigurationStep.SET_PERIMETER_END, boundsConfigurator.canSetPerimeterEnd());
        } else if (boundsConfigurator.isPerimeterStartSet() && routeConfigurator.isASet()) {
            newState = new NavState(this, ConfigurationStep.SET_B, routeConfigurator.canSetB());
        } else if (boundsConfigurator.isPerimeterStartSet()) {
            newState = new NavState(this, ConfigurationStep.SET_A, routeConfigurator.canSetA());
        } else {
            newState = new NavState(this, ConfigurationStep.SET_PERIMETER_START, boundsConfigurator.canSetPerimeterStart());
        }

        // Only a changed state does work. CREATING with no builder runs createConfiguration right
        // here without telling the listener. That call ends with a new identify request, whose
        // pass finds the builder and reports CREATED. If creation throws, the error toast is
        // shown, no builder is set, and the state stays CREATING.
        if (state == null || !state.equals(newState)) {
            Log.d(LOGTAG, "New state " + newState.step);
            state = newState;

            if (newState.step == ConfigurationStep.CREATING) {
                if (routeMapBuilder == null) {
                    createConfiguration();
                } else {
                    requestNotifyState();
                }
            } else {
                requestNotifyState();
            }
        }
    }


    private boolean isNewPbmPattern() {
        return pattern == NavPattern.AB_STRAIGHT || pattern == NavPattern.AB_MANUAL || pattern == NavPattern.AB_CURVE;
    }

    /**
     * Builds the route configuration, or on an exception shows its message as a toast and returns
     * with nothing built.
     */
    private void createConfiguration() {
        try {
            this.routeConfiguration = routeConfigurator.createConfiguration();
        } catch (Exception ex) {
            MessageToast.showToastError(context, ex.getMessage(), Toast.LENGTH_LONG);
            return;
        }

        if (pattern.hasBounds) {
            this.boundsConfiguration = boundsConfigurator.build();
        }

        if (trackRecorderLogger != null) {
            trackRecorderLogger.logNavConfiguration(routeConfiguration, boundsConfiguration);
        }


        // Map builder choice in order: perimeter bounds, then a selected track for TRACK_FOLLOW,
        // then a field's polygon when fieldId is set, otherwise a builder without bounds.
        if (pattern.hasBounds && this.boundsConfiguration != null) {
            this.routeMapBuilder = RouteMapBuilder.routeMapBuilderWithBounds(new RouteEntity(routeConfiguration, boundsConfiguration));
        } else if (pattern == NavPattern.TRACK_FOLLOW && selectedTrackID != -1) {
            this.routeMapBuilder = TrackRouteMapBuilder.trackRouteBuilder(new RouteEntity(this.routeConfiguration), routeConfigurator.getSelectedTrack());
        } else if (fieldId != -1) {
            // The field's polygon becomes the bounds only if getFieldBounds accepts it. In that
            // case boundsConfiguration is replaced with the polygon and the field's area.
            final FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(lanviLinApplication.getInstance().getContentResolver(), fieldId);
            final Polygon fieldBounds = getFieldBounds(fieldEntity);

            if (fieldBounds == null) {
                this.routeMapBuilder = RouteMapBuilder.routeMapBuilderWithoutBounds(new RouteEntity(routeConfiguration));
            } else {
                this.boundsConfiguration = new NavBoundsConfiguration(fieldBounds, 0, fieldEntity.getArea());
                this.routeMapBuilder = RouteMapBuilder.routeMapBuilderWithBounds(new RouteEntity(routeConfiguration, boundsConfiguration));
            }

        } else {
            this.routeMapBuilder = RouteMapBuilder.routeMapBuilderWithoutBounds(new RouteEntity(routeConfiguration));
        }

        // The next identify pass sees the builder and moves to CREATED.
        requestIdentifyState();
    }

    protected void trackChanged() {
        // While a perimeter is open (start set, end not), a positive self-intersection test throws
        // away any built bounds.
        if (boundsConfigurator != null && boundsConfigurator.isPerimeterStartSet() && !boundsConfigurator.isPerimeterEndSet() && boundsConfigurator.performSelfIntersectionTest()) {
            this.boundsConfiguration = null;
        }

        // The step can depend on the track, for example through canSetA or canSetPerimeterEnd, so
        // the state is re-derived whenever a pattern exists.
        if (pattern != null) {
            requestIdentifyState();
        }
    }

    private void requestIdentifyState() {
        // Removing before sending folds a burst of requests into one pending identify pass.
        worker.removeMessages(MSG_IDENTIFY_STATE);
        worker.sendEmptyMessage(MSG_IDENTIFY_STATE);
    }

    private void requestNotifyState() {
        // Only the latest notification stays queued, and it carries the state reference current at
        // send time.
        main.removeMessages(MSG_NOTIFY_STATE);
        main.sendMessage(main.obtainMessage(MSG_NOTIFY_STATE, state));
    }

    private void notifyListener(NavState state) {
        if (state != null && listener != null) {
            listener.onNavConfiguratorStateChanged(state);
        }
    }

    /**
     * Reports the current state at once, on the caller's thread, so a new listener does not wait
     * for the next change.
     */
    public void setListener(NavConfiguratorListener listener) {
        this.listener = listener;
        notifyListener(state);
    }

    @Override
    public void onTrackRecordingStateChanged(TrackRecordingState recordingState) {
        // Track changes are ignored once creation has started or finished.
        if (state.step != ConfigurationStep.CREATING && state.step != ConfigurationStep.CREATED) {
            if (recordingState.trackChanged) {
                worker.removeMessages(MSG_TRACK_CHANGED);
                worker.sendEmptyMessage(MSG_TRACK_CHANGED);
            }
        }
    }

    public NavRouteConfigurator getRouteConfigurator() {
        return routeConfigurator;
    }

    public NavBoundsConfiguration.Builder getBoundsConfigurator() {
        return boundsConfigurator;
    }

    public NavRouteConfiguration getRouteConfiguration() {
        return routeConfiguration;
    }

    public NavBoundsConfiguration getBoundsConfiguration() {
        return boundsConfiguration;
    }

    public AbstractRouteMapBuilder getRouteMapBuilder() {
        return routeMapBuilder;
    }

    /**
     * Shows LOADING_CONFIG at once, then passes the arguments through a Bundle so the database
     * lookup runs in runOnWorker.
     */
    public void loadConfiguration(long fieldId, NavPattern pattern, double coverageWidth) {
        state = new NavState(this, ConfigurationStep.LOADING_CONFIG, false);
        requestNotifyState();

        Message msg = worker.obtainMessage(MSG_LOAD_CONFIGURATION);
        Bundle data = new Bundle();
        data.putLong(DATA_FIELD_ID, fieldId);
        data.putSerializable(DATA_PATTERN, pattern);
        data.putDouble(DATA_COVERAGE_WIDTH, coverageWidth);

        msg.setData(data);
        worker.sendMessage(msg);
    }

    protected void loadConfiguration(Bundle data) {
        final long field_id = data.getLong(DATA_FIELD_ID);
        final NavPattern pattern = (NavPattern) data.getSerializable(DATA_PATTERN);
        final double coverageWidth = data.getDouble(DATA_COVERAGE_WIDTH);
        // Queries the database only when no route entity was given; the local pattern name is used
        // only in the query. If no route is found, pattern may stay null and the next pass reports
        // SELECT_PATTERN. If a route is found, setRoute sets a map builder and the pass reports
        // CREATED.
        if (routeEntity == null) {
            RouteEntity routeEntity = DBHelper.ROUTE_DB_HELPER.loadRecentRouteByFieldPatternCoverage(context.getContentResolver(), field_id, coverageWidth, pattern.name());
            this.routeEntity = routeEntity;
            if (routeEntity != null) {
                setRoute(routeEntity, coverageWidth);
            }
        }

        requestIdentifyState();
    }

    /**
     * Rebuilds the configuration from a stored route and attaches its route-map rows, looked up by
     * the route's id. TRACK_FOLLOW routes get a track map builder. This method posts no identify
     * request itself.
     */
    public void setRoute(RouteEntity routeEntity) {
        this.routeEntity = routeEntity;
        pattern = routeEntity.getPattern();
        routeConfiguration = new NavRouteConfiguration(routeEntity.getRoute(), pattern, routeEntity.getCoverageWidth());
        if (routeEntity.getPerimeter() != null) {
            boundsConfiguration = new NavBoundsConfiguration(routeEntity.getPerimeter(), 0, routeEntity.getPerimeterArea());
        }
        routeEntity.setRouteMap(SimpleDBHelper.getEntityList(SimpleDBHelper.query(context.getContentResolver(), TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID, String.valueOf(routeEntity.getFoId())), RouteMapEntity.ENTITY_CREATOR));

        if (pattern == NavPattern.TRACK_FOLLOW) {
            routeMapBuilder = TrackRouteMapBuilder.trackRouteBuilderRouteMap(routeEntity);
        } else {
            routeMapBuilder = RouteMapBuilder.routeMapBuilderWithRoute(routeEntity);
        }
    }

    /**
     * A width of -1 keeps the stored one. For example, stored 6.0 with 12.0 requested updates the
     * entity and builds with initial passes, without loading stored route maps. A request of 6.0
     * or -1 goes to setRoute(routeEntity).
     */
    public void setRoute(RouteEntity routeEntity, double coverageWidth) {
        if (coverageWidth != -1 && routeEntity.getCoverageWidth() != coverageWidth) {
            routeEntity.setCoverageWidth(coverageWidth);
            this.routeEntity = routeEntity;
            pattern = routeEntity.getPattern();
            routeConfiguration = new NavRouteConfiguration(routeEntity.getRoute(), pattern, coverageWidth);
            if (routeEntity.getPerimeter() != null) {
                boundsConfiguration = new NavBoundsConfiguration(routeEntity.getPerimeter(), 0, routeEntity.getPerimeterArea());
            }

            if (pattern == NavPattern.TRACK_FOLLOW) {
                routeMapBuilder = TrackRouteMapBuilder.trackRouteBuilderRouteMap(routeEntity);
            } else {
                routeMapBuilder = RouteMapBuilder.routeMapBuilderWithRouteInitPasses(routeEntity);
            }
        } else {
            setRoute(routeEntity);
        }
    }

    /**
     * Setup can proceed once a route configurator exists and, for bounded patterns, a perimeter
     * builder too.
     */
    public boolean isConfigurationAllowed() {
        return routeConfigurator != null
                && (!pattern.hasBounds || boundsConfigurator != null);
    }

    /*
     * Field Bounds
     */
    private Polygon getFieldBounds(long fieldId) {
        final FieldEntity entity = (DBHelper.FIELD_DB_HELPER.getEntity(lanviLinApplication.getInstance().getContentResolver(), fieldId));

        return getFieldBounds(entity);
    }

    /**
     * Returns null for a missing entity or geometry. Only the first sub-geometry is read, and only
     * if it is a polygon. It is used only when the field geometry intersects the built base route,
     * so routeConfiguration must already exist. Any exception is logged and null is returned,
     * which leads createConfiguration to a builder without bounds.
     */
    private Polygon getFieldBounds(FieldEntity fieldEntity) {
        if (fieldEntity == null) {
            return null;
        }

        if (fieldEntity.getGeometry() == null) {
            return null;
        }

        Polygon bounds = null;
        try {
            Geometry geometryCollection = fieldEntity.getGeometry();

            Geometry subGeometry = geometryCollection.getGeometryN(0);
            if (subGeometry instanceof Polygon) {
                Polygon bounds_ = (Polygon) subGeometry;

                if (geometryCollection.intersects(routeConfiguration.baseRoute)) {
                    bounds = bounds_;
                }
            }

        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }

        return bounds;
    }
}
