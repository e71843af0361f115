/*
 * Records a GPS track during field work and keeps the navigation route in step with it. Each
 * location fix passes through a single-threaded worker, where it is filtered by accuracy and
 * low-speed rules, displaced by antenna, correction and implement offsets, and handed to
 * TrackBuilderWorker. DataHub streams then report new points, coverage, segments, stops and the
 * finished track back into the TrackEntity through TrackChangeModel and TrackSaver. Route state
 * follows pass-building events and is registered with TrackSaver, while a RouteMapManager is built
 * for the chosen pattern and work area. onInitialStart must run before the location, navigation
 * and pass methods, because it creates trackManager, routeMapManager, navHelper and trackSaver;
 * onFinalStop disposes the subscriptions and shuts the worker down.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;
import android.util.Log;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.track.TramLine;
import com.lanvilin.domain.entity.headland.FieldHeadLand;
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver;
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData;
import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger;
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable;
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver;
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable;
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataObservable;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersFilterObservable;
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent;
import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity;
import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.maps.model.TrackBuilderWorker;
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl;
import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
import com.lanvilin.gps_guidance.nav.route_map_manager.DefaultRouteMapManager;
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapManager;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapMapper;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapParameters;
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side;
import com.lanvilin.gps_guidance.nav.track_manager.TrackManager;
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.lanvilin.gps_guidance.ui.dialog.preference.GpsDialogPreference;
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailSender;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.FieldIntentAction;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub.CojailDataHub;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub.CojailDataObserver;
import com.lanvilin.gps_guidance.utils.ObjectCounter;
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters;
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory;
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters;
import com.lanvilin.passbuilder.pass_builder.PassParameters;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pattern.NavigationPattern;
import com.lanvilin.passbuilder.u_turn.common.TurnSide;
import com.lanvilin.passbuilder.util.ExtentionsKt;
import com.lanvilin.passbuilder.util.GeodeticUtils;
import com.lanvilin.passbuilder.util.GeometryUtils;
import com.lanvilin.passbuilder.util.SpatialUtils;
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity;
import com.alvorix.lanvilin.db.entity.field_head_lands.HeadLandType;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.fragments.PatternDisplayValues;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import kotlin.Pair;

/**
 * Publishes TrackRecordingState snapshots to TrackRecorderListener instances through the Recorder
 * base class. It also serves TrackRecorderClient, the control surface for recording, navigation,
 * pass placement and implement state. Most of its mutable fields are written on the location
 * worker thread or in Rx callbacks and read elsewhere, which is why many of them are volatile.
 */
public class TrackRecorder extends Recorder<TrackRecordingState, TrackRecorder.TrackRecorderListener> implements TrackRecorderClient {

    /**
     * Compared with differences of Calendar.getTimeInMillis(), so it is a 1000 ms period. It
     * throttles the in-field check in checkAutoImplement, and it sets the minimum gap between
     * accepted fixes while low-speed mode is on and the vehicle is still.
     */
    private static final int LOCATION_IN_FIELD_PERIOD = 1000;
    public static final String TAG = "TrackRecorder";
    private final TrackEntity track;
    private NavHelper navHelper;
    /**
     * Set when the worker reports a new track point and cleared in notifyListeners, so each state
     * snapshot tells listeners whether the geometry grew since the previous notification.
     */
    private volatile boolean trackChanged;
    /**
     * Mirrors NavHelper's running flag through a hint listener registered in onInitialStart, and
     * is reported in every state snapshot.
     */
    private volatile boolean navigating;
    private TrackSaver trackSaver;
    /**
     * Set when a coverage change arrives and cleared in notifyListeners, which works like
     * trackChanged but for coverage polygons.
     */
    private volatile boolean trackCoverageChanged;
    private TrackChangeModel trackChangeModel;
    private final MovementRecognition movementRecognition = new MovementRecognition();
    /**
     * Each fix that passes the accuracy check adds its provider type here. When the track
     * finishes, the first entry of count() becomes the track's location provider, and nothing is
     * stored if the set is empty.
     */
    private final ObjectCounter<LocationProvider.ProviderType> locationProviderStats = new ObjectCounter<>();
    private final AccuracyListener accuracyListener;
    private final TrackRecorderLogger trackRecorderLogger;
    /**
     * While false, checkAutoImplement skips the field test and disables the implement once, using
     * isSteerAsbImplement as the guard.
     */
    private volatile boolean shouldCheckAutoImplement = lanviLinSettings.isAutoImplementEnabled();
    /**
     * Holds the last state that the auto-implement logic applied. onInitialStart sets it to true,
     * so the first throttled check made outside the field turns the implement off.
     */
    private volatile boolean isAutoImplementEnabled;
    /**
     * Cleared on start and on final stop. The first accepted fix after that sets implementOn from
     * whether that fix lies inside fieldGeometry.
     */
    private volatile boolean isImplementStateInitialized;
    private final TrackBuilderWorker trackBuilderWorker;
    /**
     * Being single-threaded, it processes fixes one at a time in arrival order, so the lastPoint
     * fields always describe the previous fix. onFinalStop shuts it down, and onInitialStart
     * replaces it if it is already shut down.
     */
    private ExecutorService locationWorkerExecutor = Executors.newSingleThreadExecutor();
    private TrackManager trackManager;
    /**
     * The implement point from the previous fix. It stays null while the distance to the implement
     * is zero, and calculateImplementPoint seeds it when it is missing.
     */
    private volatile LatLng lastImplementPoint;
    private RouteMapManager routeMapManager;
    private final ImplementLiftUpListener implementLiftUpListener;
    /**
     * Polar antenna correction from the GPS preference, re-read on each initial start. Index 0 is
     * the distance, and index 1 is an angle added to the direction of travel, which is taken from
     * the previous raw point to the new one.
     */
    private float[] recordingDisplace;
    /**
     * Extra correction applied to every recorded point and to its implement point, as distance at
     * index 0 and bearing at index 1. A null value means no correction. It is written by the
     * DataHub displacement stream and by setLocationDisplace, and displaceLastLocation clears it.
     */
    private float[] locationDisplace;
    /**
     * Emits true when a distance to the boundary is below 30 and not exactly 0. Both the DataHub
     * boundary stream and recordPoint feed it, and only while the field boundary alert setting is
     * on.
     */
    private final PublishSubject<Boolean> speakFieldBound = PublishSubject.create();
    /**
     * Latest raw fix, written on the caller thread in onLocationChanged. It is read there as the
     * previous fix, and also by the track-point subscriber for its bearing.
     */
    private volatile Location location;
    private NavConfigurator navConfigurator;
    /**
     * Set only by the routeId constructor, after the main constructor has run.
     */
    private boolean isContinue = false;
    /**
     * The route being followed and saved. Stream callbacks, initRouteForTrackSaver and
     * resetPattern replace or mutate it, and resetPattern sets it to null.
     */
    private RouteEntity route;
    /**
     * Completed once the track-finished handler has filled in the end time, name and provider.
     * getFinishedRecording turns this completion into a Single carrying trackSaver.
     */
    private CompletableSubject recordingFinishedSubject = CompletableSubject.create();
    /**
     * Latest section-control configuration. While it is non-empty, setImplementEnabled ignores
     * every call, so the sections alone decide coverage.
     */
    private List<NavigationSectionControl> sections;
    /**
     * Autopilot steering state set through autopilotState, and passed to TrackBuilderWorker with
     * each point.
     */
    private volatile boolean isSteer;
    /**
     * Ensures that, while auto-implement checking is off, the implement disable call is made only
     * once instead of on every point.
     */
    private volatile boolean isSteerAsbImplement = false;
    private volatile boolean implementOn;
    /**
     * Raw fix position before recordingDisplace is applied. It is the origin for the next
     * direction-of-travel calculation and the point replayed by returnToPass.
     */
    private volatile LatLng lastPointRaw;
    /**
     * Fix position after recordingDisplace. It answers current-position requests, and a null value
     * marks the first fix for calculateImplementPoint.
     */
    private volatile LatLng lastPointReal;
    /**
     * Becomes true whenever the implement bearing is copied from the vehicle because the implement
     * is off, reversing or a combine head. On the next forward fix with the implement on, the
     * vehicle bearing is used once more and the flag is cleared; after that the trailing bearing
     * takes over.
     */
    private boolean isImplementStrictlyBehind = false;

    /**
     * Holds every DataHub and Cojail subscription made in observePassesData. onFinalStop clears
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * DataHub.INSTANCE is held through several of its interfaces, one per direction and topic, so
     * each use names only the stream it needs.
     */
    private final PassesBuildingRequestResultDataReceiver passesBuildingRequestResultDataReceiver = DataHub.INSTANCE;
    private final PassesBuildingRequestDataObservable passesBuildingRequestDataObservable = DataHub.INSTANCE;
    private final PassesBuildingDataObservable passesBuildingDataObservable = DataHub.INSTANCE;
    private final PassesBuildingRequestResultDataObservable passesBuildingRequestResultDataObservable = DataHub.INSTANCE;
    private final NavigationStateDataObservable navigationStateDataObservable = DataHub.INSTANCE;
    private final NavigationStateDataReceiver navigationStateDataReceiver = DataHub.INSTANCE;
    private final PassesDataObserver passesDataObserver = DataHub.INSTANCE;
    private final CurrentPassDataObserver currentPassDataObserver = DataHub.INSTANCE;
    private final TrackGeometryDataObservable trackGeometryDataObservable = DataHub.INSTANCE;
    private final NavigationCurrentDataReceiver navigationDataReceiver = DataHub.INSTANCE;
    private final NavigationCurrentDataObservable navigationCurrentDataObservable = DataHub.INSTANCE;
    private final SectionControlDataObservable sectionControlDataObservable = DataHub.INSTANCE;

    private final TrackParametersFilterObservable trackParametersFilterObservable = DataHub.INSTANCE;

    private final TrackParametersDataReceiver trackParametersDataReceiver = DataHub.INSTANCE;

    private final CojailDataObserver cojailDataObserver = CojailDataHub.INSTANCE;
    /**
     * Time of the last in-field check in milliseconds. The value -1 means no check has run yet, so
     * the first call is never throttled.
     */
    private long lastLocationInFieldCheckTime = -1;
    /**
     * A pending manual request for the current position. An empty string means no request is
     * waiting. notifyReceiverAboutCurrentLocation answers it after the next fix and then resets
     * it.
     */
    private String currentPositionRequestUri = "";
    /**
     * Time of the last fix that passed the low-speed filter. Starting at 0 makes the first
     * difference very large, so the first fix is never skipped.
     */
    private long lastStopUpdatePosition = 0;
    /**
     * Starts from the APP_LOW_SPEED preference and afterwards follows the low-speed mode stream.
     */
    private boolean isLowSpeedOperation = false;
    /**
     * Work area used for the in-field test. While it is null, isOnTheField returns false for every
     * point.
     */
    private Geometry fieldGeometry = null;
    /**
     * Taken from the implement's vehicle record. It reverses the implement bearing in
     * calculateImplementPoint, which places the implement point ahead of the vehicle instead of
     * behind it.
     */
    private boolean isCombineHead = false;

    /**
     * Prepares the track and route before recording starts. A tram line linked to the route
     * supplies the route's name and tram-line fields. The implement record supplies the
     * combine-head flag. A track that has not been stored yet is inserted right away, so later
     * saves refer to its generated id.
     */
    TrackRecorder(
            Context c,
            TrackEntity track,
            TrackRecorderLogger trackRecorderLogger,
            AccuracyListener accuracyListener,
            ImplementLiftUpListener implementLiftUpListener,
            RouteEntity route) {
        super(c);
        SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.getInstance(c);
        // Looks up the tram line by the route's FoId in the spatial database. When one exists, its
        // name overrides the route name and its id marks the route as a tram-line route, which
        // initRouteForTrackSaver relies on to keep that name.
        if (route != null) {
            TramLine tramLine = database.tramLineDao().getTramLineByRouteId(route.getFoId());
            if (tramLine != null) {
                route.setName(tramLine.getName());
                route.setTramLineName(tramLine.getName());
                route.setTramLineId(tramLine.getId());
            }
        }
        this.track = track;
        // An implement id of -1 means no implement is attached, so isCombineHead keeps its default
        // of false.
        if (track.getImplementId() != -1) {
            RbVehicleEntity implementEntity = VehicleDBHelper.getRbVehicleByFoId(
                    c.getContentResolver(),
                    track.getImplementId());
            if (implementEntity != null) {
                isCombineHead = implementEntity.isCombineHead();
            }
        }
        this.route = route;
        isLowSpeedOperation = lanviLinSettings.getPref("APP_LOW_SPEED", false);
        this.trackRecorderLogger = trackRecorderLogger;
        // An FoId of -1 marks a track that is not yet in the database. It is inserted with status
        // 102, and the returned row id, cast to int, becomes its FoId.
        if (track.getFoId() == -1) {
            track.setStatus(102);
            long result = DBHelper.TRACK_DB_HELPER.insert(c.getContentResolver(), track);
            track.setFoId((int) result);
            // The CREATE event for U-turn parameters is sent only for a newly inserted track, and
            // only when it has U-turn parameters.
            if (track.getTrackUTurnParameters() != null) {
                trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                        new TrackUTurnParametersEvent(
                                TrackParametersEventType.CREATE,
                                track.getTrackUTurnParameters()));
            }
        }
        // Created here rather than in onInitialStart, so getFinishedRecording and cancel can reach
        // the worker on any path.
        trackBuilderWorker = new TrackBuilderWorker(c, track);
        this.accuracyListener = accuracyListener;
        this.implementLiftUpListener = implementLiftUpListener;
    }

    /**
     * Loads the route by id through ROUTE_DB_HELPER and then delegates to the main constructor.
     * isContinue is assigned after this() returns, so the main constructor always sees it as
     * false.
     */
    TrackRecorder(
            Context c,
            TrackEntity track,
            TrackRecorderLogger trackRecorderLogger,
            AccuracyListener accuracyListener,
            ImplementLiftUpListener implementLiftUpListener,
            long routeId,
            boolean isContinue) {
        this(c,
                track, trackRecorderLogger,
                accuracyListener, implementLiftUpListener,
                DBHelper.ROUTE_DB_HELPER.getEntity(c.getContentResolver(), routeId));
        this.isContinue = isContinue;
    }

    /**
     * Builds the per-recording collaborators. trackManager, routeMapManager, navHelper and
     * trackSaver must exist before any location is processed. The start time is stamped here, and
     * the logger is initialized with it and with the coverage width.
     */
    @Override
    protected void onInitialStart() {
        super.onInitialStart();
        recordingDisplace = GpsDialogPreference.getGpsDisplacePolar(context);
        // The worker treats the implement as distanced when either the distance to the implement
        // or the sideways offset is non-zero.
        trackBuilderWorker.setImplementDistanced(
                track.getDistanceToImplement() != 0
                        || track.getImplementOffset() != 0);
        movementRecognition.setVehicleWidth(track.getCoverageWidth());
        // NavConfigurator is added as a state listener here. switchToRouteMapManager removes it
        // and sets it to null.
        addListener(navConfigurator = new NavConfigurator(context, track, trackRecorderLogger, route, isContinue));
        observePassesData();
        // TrackManager receives the track's own coordinate sequence, cast to LatLngSequence,
        // together with the width, offset, distance and reversibility settings.
        trackManager = new TrackManager((LatLngSequence) track.getTrack().getCoordinateSequence(),
                track.getCoverageWidth(),
                track.getImplementOffset(),
                track.getDistanceToImplement(),
                track.isReversibleImplement());
        routeMapManager = new DefaultRouteMapManager();
        // When a fix arrived before start, it seeds the new route map manager's initial point.
        if (location != null) {
            routeMapManager.setInitialPoint(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        navHelper = new NavHelper();
        // The listener keeps navigating current from later hints, and the next statement reads the
        // state NavHelper has now.
        navHelper.addListener(hint -> navigating = hint.running);
        navigating = navHelper.isRunning();
        navHelper.connectRecordingHelper(this);
        // Starting with isAutoImplementEnabled true means the first check outside the field
        // disables the implement. Clearing isImplementStateInitialized makes the next accepted fix
        // set implementOn.
        isAutoImplementEnabled = true;
        isImplementStateInitialized = false;
        trackSaver = new TrackSaver(context, track, trackRecorderLogger);
        track.setStartTime(new Date());
        trackChangeModel = new TrackChangeModel(track, trackSaver);
        trackRecorderLogger.init(context, track.getStartTime().getTime(), track.getCoverageWidth());
        // onFinalStop shuts the executor down, and a shut-down executor rejects new tasks, so a
        // restart needs a fresh one.
        if (locationWorkerExecutor.isShutdown()) {
            locationWorkerExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Connects the recorder to the DataHub streams. Every subscription is held in disposables,
     * which is cleared in onFinalStop.
     */
    private void observePassesData() {
        // Answers a manual current-position request at once when a displaced point is known.
        // Otherwise it stores the request id, and notifyReceiverAboutCurrentLocation answers it
        // after the next processed fix.
        disposables.add(
                passesBuildingRequestDataObservable.observeRequestPointCurrentPositionManual()
                        .subscribe(
                                currentPositionRequestUri -> {
                                    if (lastPointReal != null) {
                                        passesBuildingRequestResultDataReceiver.receivePointCurrentPositionSetEvent(new Pair<>(currentPositionRequestUri, SpatialUtils.toPoint(lastPointReal)));
                                    } else {
                                        this.currentPositionRequestUri = currentPositionRequestUri;
                                    }
                                },
                                e -> ExceptionLogger.logException(TAG, "passesBuildingRequestDataObservable.observeRequestPointCurrentPositionManual()", e)
                        )
        );
        // When passes become available, the route is assembled and registered with TrackSaver
        // before navigation starts. When they go away, navigation stops.
        disposables.add(
                passesBuildingDataObservable.observeArePassesBuilt()
                        .subscribe(
                                arePassesBuild -> {
                                    if (arePassesBuild) {
                                        initRouteForTrackSaver();
                                        navHelper.startNav();
                                    } else {
                                        if (navHelper != null) {
                                            navHelper.stopNav();
                                        }
                                    }
                                },
                                e -> ExceptionLogger.logException(TAG, "passesBuildingDataObservable.observeArePassesBuilt()", e)
                        )
        );
        // An inner-pattern reset clears the published A/B points and the additional temporary
        // route map at index 0. It then stores the new inner pattern on the route and drops its
        // inner routes.
        disposables.add(
                passesBuildingRequestResultDataObservable.observeInnerPatternReset()
                        .subscribe(
                                navigationPattern -> {
                                    ABPointEntity pointEntity = new ABPointEntity();
                                    passesBuildingRequestResultDataReceiver.receiveABPointEntity(pointEntity);
                                    trackSaver.clearAdditionalTempRouteMap(0);
                                    route.setInnerPattern(PatternMapper.map(navigationPattern));
                                    route.resetInnerRoutes();
                                },
                                e -> ExceptionLogger.logException(TAG, "passesBuildingRequestResultDataObservable.observeInnerPatternReset()", e)
                        )
        );
        // Each set of built passes is mapped to RouteMapEntity rows stamped with status 102, which
        // replace the route's map. The filter drops emissions while no route exists.
        disposables.add(
                passesDataObserver.observePasses()
                        .filter(map -> route != null)
                        .map(RouteMapMapper::map)
                        .doOnNext(list -> {
                            for (RouteMapEntity entity : list) {
                                entity.setStatus(102);
                            }
                        })
                        .subscribe(
                                list -> route.setRouteMap(list),
                                e -> ExceptionLogger.logException(TAG, "passesDataObserver.observePasses()", e)
                        )
        );
        // A shift is handled only when the pair's first value is true. See
        // handlePassesWereShifted.
        disposables.add(
                currentPassDataObserver.observePassesShifted()
                        .subscribe(
                                this::handlePassesWereShifted,
                                e -> ExceptionLogger.logException(TAG, "passesDataObserver.observePasses()", e)
                        )
        );

        // The pass index is stored in the base-class field and forwarded to TrackBuilderWorker
        // with each recorded point.
        disposables.add(
                currentPassDataObserver.observeCurrentPassData()
                        .subscribe(
                                currentPassData -> currentPassNumber = currentPassData.getPassIndex(),
                                e -> ExceptionLogger.logException(TAG, "passesDataObserver.observeCurrentPassData()", e)
                        )
        );

        // The deviation from the current pass is stored as a float and passed with each point to
        // the worker.
        disposables.add(
                currentPassDataObserver.observeCurrentPassDeviation()
                        .subscribe(
                                crossTrackError -> calculatedCrossTrackError = crossTrackError.floatValue(),
                                e -> ExceptionLogger.logException(TAG, "passesDataObserver.observeCurrentPassDeviation()", e)
                        )
        );
        // With the alert setting on, a distance below 30 emits true. A distance of exactly 0 emits
        // false, as does any larger value.
        disposables.add(
                navigationCurrentDataObservable.observeDistanceToBoundary()
                        .subscribe(
                                distanceToBoundary -> {
                                    if (lanviLinSettings.getFieldBoundaryAlert()) {
                                        speakFieldBound.onNext(distanceToBoundary < 30 && distanceToBoundary != 0);
                                    }
                                },
                                e -> ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeDistanceToBoundary()", e)
                        )
        );

        // Converts the shift side into a sign, so RIGHT gives +1 and any other side gives -1. For
        // example, (RIGHT, 2.5) calls displaceBaseRoute(1, 2.5). The filter skips the event when
        // there is no route or no route line to move.
        disposables.add(
                navigationCurrentDataObservable.observeBaseRouteShiftValues()
                        .filter(passShiftValues -> route != null && route.getRoute() != null)
                        .subscribe(
                                passShiftValues -> {
                                    int passShiftDirection = passShiftValues.getFirst() == Side.RIGHT ? 1 : -1;
                                    double shiftDistance = passShiftValues.getSecond();
                                    displaceBaseRoute(passShiftDirection, shiftDistance);
                                },
                                e -> ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeBaseRouteShiftValues()", e)
                        )
        );

        // A positive distance at index 0 installs a new correction of distance and bearing. Zero
        // or a negative value removes the correction.
        disposables.add(
                navigationStateDataObservable.observeAdditionalPointDisplacement()
                        .subscribe(
                                displacement -> {
                                    if (displacement[0] > 0) {
                                        locationDisplace = new float[2];
                                        locationDisplace[0] = displacement[0].floatValue();
                                        locationDisplace[1] = displacement[1].floatValue();
                                    } else {
                                        locationDisplace = null;
                                    }
                                },
                                e -> ExceptionLogger.logException(TAG, "navigationStateDataObservable.observeAdditionalPointDisplacement()", e)
                        )
        );

        disposables.add(
                navigationStateDataObservable.observeCancelBackwardsEvent()
                        .subscribe(
                                cancel -> {
                                    if (cancel) {
                                        cancelReverse();
                                    }
                                },
                                e -> ExceptionLogger.logException(TAG, "navigationStateDataObservable.observeCancelBackwardsEvent()", e)
                        )
        );

        // Forwards the coverage change's index, length, area, polygon and total area to
        // TrackChangeModel so they can be persisted. The total area becomes geometryArea for state
        // snapshots.
        disposables.add(
                trackGeometryDataObservable.observeTrackCoverageChange()
                        .subscribe(
                                trackCoverageChange -> {
                                    Log.i("M_PG_TEST_EMIT", trackCoverageChange.getPolygon().toString());
                                    trackChangeModel.onTrackCoverageChanged(
                                            trackCoverageChange.getIndex(),
                                            trackCoverageChange.getLength(),
                                            trackCoverageChange.getArea(),
                                            trackCoverageChange.getPolygon(),
                                            trackCoverageChange.getTotalArea());
                                    geometryArea = trackCoverageChange.getTotalArea();
                                    trackCoverageChanged = true;
                                },
                                e -> ExceptionLogger.logException("M_PG_TEST_EMIT", "trackGeometryDataObservable.observeTrackCoverageChange()", e)
                        )
        );
        // Runs once the worker has accepted a point. It updates the length and the changed flag,
        // moves the vehicle and implement positions using the latest fix's bearing, publishes the
        // point with its cross-track error, and pushes state to listeners at once.
        disposables.add(
                trackGeometryDataObservable.observeTrackPointAdded()
                        .subscribe(
                                trackPointChange -> {
                                    geometryLength = trackPointChange.getNewLength();
                                    trackChanged = true;
                                    onLatLngChanged(trackPointChange.getPoint(), trackPointChange.getMoveType(), location.getBearing());
                                    onImplementLatLngChanged(trackPointChange.getPoint(), trackPointChange.getImplementPoint());
                                    CurrentPointData currentPointData = new CurrentPointData(trackPointChange.getPoint(), locationCrossTrackError);
                                    navigationDataReceiver.receiveCurrentPointData(currentPointData);
                                    updateImmediate();
                                }
                        )
        );
        // Finalizes the track when the worker reports that it is finished. The end time, duration,
        // route source type, name and provider are filled in. After that the change model is told,
        // the finished subject completes, and the recorder stops with the given save flag.
        disposables.add(
                trackGeometryDataObservable.observeTrackFinished()
                        .subscribe(
                                isSaveTrack -> {
                                    Log.d(TAG, "observePassesData: " + isSaveTrack);
                                    track.setEndTime(new Date());
                                    track.setDuration(getRunningTime());
                                    PassParameters passParameters = routeMapManager.getPassParameters();
                                    if (passParameters != null) {
                                        trackSaver.updateRouteSourceType(passParameters.getSourceType());
                                    }
                                    // If the task type cannot be read, the exception is logged and
                                    // the track name stays empty. On success the name has the form
                                    // "<task type> (<end time>)", for example "Seeding (14:05)",
                                    // with the time in the device's format.
                                    String trackName = "";
                                    try {
                                        // blockingGet holds the emitting thread until TrackSaver
                                        // supplies the task type.
                                        EntityType taskType = trackSaver.getTaskType().blockingGet();
                                        trackName = String.format("%s (%s)",
                                                context.getString(taskType.getStringName()),
                                                DateFormat.getTimeFormat(context).format(track.getEndTime()));
                                    } catch (Exception e) {
                                        Log.e(lanviLinHelper.LOGTAG, e.toString());
                                    }
                                    track.setName(trackName);

                                    Set<?> providerStats = locationProviderStats.count();
                                    LocationProvider.ProviderType mostUsedProviderType = providerStats.isEmpty()
                                            ? null
                                            : (LocationProvider.ProviderType) ((ObjectCounter.ObjectCounterResult) providerStats.iterator().next()).obj;
                                    if (mostUsedProviderType != null) {
                                        track.setLocationProvider(mostUsedProviderType);
                                    }
                                    // recordingFinishedSubject completes before stop, so anyone
                                    // waiting in getFinishedRecording receives trackSaver with the
                                    // finished metadata already set.
                                    trackChangeModel.onTrackFinished();
                                    recordingFinishedSubject.onComplete();
                                    Log.d("SAVE_TRACK_FINISH", "observePassesData: " + isSaveTrack);
                                    stop(isSaveTrack);

                                },
                                e -> {
                                    Log.e(lanviLinHelper.LOGTAG, e.toString());
                                    throw new RuntimeException(e);
                                }
                        )
        );
        // Tells TrackChangeModel that the coverage polygon with this index is complete.
        disposables.add(
                trackGeometryDataObservable.observeTrackCoverageFinished()
                        .subscribe(
                                coverageIndex -> trackChangeModel.onTrackCoverageFinished(coverageIndex)
                        )
        );
        // New segment ids go both on the track entity and to TrackSaver.
        disposables.add(
                trackGeometryDataObservable.observeTrackSegmentAdd()
                        .subscribe(
                                trackSegment -> {
                                    track.addSegmentId(trackSegment);
                                    trackSaver.addTrackSegment(trackSegment);
                                }
                        )
        );
        disposables.add(
                trackGeometryDataObservable.observeTrackStopAdd()
                        .subscribe(
                                stopId -> trackSaver.addTrackStop(stopId)
                        )
        );
        // Signals TrackChangeModel that the track changed significantly.
        disposables.add(
                trackGeometryDataObservable.observeTrackSignificantlyChanged()
                        .subscribe(
                                o -> trackChangeModel.onTrackSignificantlyChanged()
                        )
        );
        // Keeps the latest section list, which setImplementEnabled checks before changing the
        // implement state.
        disposables.add(
                sectionControlDataObservable.observeSectionControlChange()
                        .subscribe(
                                sections -> this.sections = sections
                        )
        );
        disposables.add(
                trackParametersFilterObservable.observeLowSpeedModeStatus()
                        .subscribe(
                                isEnable -> isLowSpeedOperation = isEnable
                        )
        );

        // Stores the Cojail task id in TrackSaver, where the pause and resume notifications read
        // it.
        disposables.add(
                cojailDataObserver.observeCojailTaskId()
                        .subscribe(
                                tssTaskId -> trackSaver.setCojailTaskId(tssTaskId)
                        )
        );
    }

    /**
     * Applies a pass shift to the route. The route is marked SHIFTED, and its A/B points and route
     * line are copied from the new PassParameters. A missing base route clears the line. When
     * TrackSaver has no route yet, whatever isContinue is, the route is first turned into an
     * unsaved copy by updateCurrentRouteAsContinued and then registered. Otherwise TrackSaver
     * saves it as a temporary route.
     */
    private void handlePassesWereShifted(Pair<Boolean, PassParameters> listBooleanPair) {
        if (!listBooleanPair.getFirst()) {
            return;
        }
        route.setSourceType(RouteSourceType.SHIFTED.name());

        PassParameters passParameters = listBooleanPair.getSecond();
        if (passParameters != null) {
            Log.d("PassParameters", passParameters.getBaseRoute() != null ? passParameters.getBaseRoute().toString() : "null");
            route.setPointA(passParameters.getPointA());
            route.setPointB(passParameters.getPointB());

            if (passParameters.getBaseRoute() != null) {
                route.setRoute((LineString) passParameters.getBaseRoute());
            } else {
                route.setRoute(null);
            }

        }

        boolean isFirstTime = trackSaver.getRoute() == null;
        Log.w("PassParameters_", "isContinue = " + isContinue + " = " + isFirstTime);

        if (isContinue && trackSaver.getRoute() == null) {
            updateCurrentRouteAsContinued();
            trackSaver.registerRouteEntity(route);
        } else if (trackSaver.getRoute() == null) {
            updateCurrentRouteAsContinued();
            trackSaver.registerRouteEntity(route);
        } else {
            trackSaver.saveTempRoute();
        }
    }

    /**
     * Turns the current route into an unsaved copy. If its pass list is empty but the route is
     * stored, the passes are loaded from ROUTE_MAPS by route id first, so they are not lost. Then
     * the route and every pass get FoId -1, the same marker the constructor uses for an unsaved
     * track, and status 101.
     */
    private void updateCurrentRouteAsContinued() {
        if (route == null) {
            return;
        }
        if ((route.getRouteMap() == null || route.getRouteMap().isEmpty())
                && route.getFoId() != -1) {
            ArrayList output = SimpleDBHelper.getEntityList(
                    SimpleDBHelper.query(
                            context.getContentResolver(),
                            TABLES.ROUTE_MAPS,
                            lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                            String.valueOf(route.getFoId())),
                    RouteMapEntity.ENTITY_CREATOR);
            route.setRouteMap(output);
        }

        route.setFoId(-1);
        route.setStatus(101);
        for (RouteMapEntity entity : route.getRouteMap()) {
            entity.setFoId(-1);
            entity.setStatus(101);
        }
    }

    /**
     * Moves the route's line sideways by distance, on the side given by the sign of direction,
     * through the displacer that GeometryDisplacerFactory selects for these parameters. The
     * displaced line replaces the route line.
     */
    private void displaceBaseRoute(int direction, Double distance) {
        DisplacementParameters displaceParamBR = new DisplacementParameters(route.getRoute(), 0, direction, distance, false, false);
        LineString displacedBR = (LineString) GeometryDisplacerFactory.getGeometryDisplacer(displaceParamBR).displace(displaceParamBR);
        route.setRoute(displacedBR);
    }

    /**
     * Builds the RouteEntity that describes the built passes and registers it with TrackSaver. The
     * pattern, width, line, A/B points, name, perimeter, area, pass list and source type all come
     * from routeMapManager. A/B points are also published to DataHub.
     */
    private void initRouteForTrackSaver() {
        PassParameters passParameters = routeMapManager.getPassParameters();
        RouteMapParameters parameters = routeMapManager.getRouteMapParameters();
        double coverageArea = 0;
        // The perimeter area is computed only when the field bounds are a Polygon, using the
        // implement width. The track's recorded area is then added; if the bounds are not a
        // polygon, only the track area counts.
        if (parameters.getFieldBounds() != null && parameters.getFieldBounds() instanceof Polygon) {
            Polygon perimeter = (Polygon) parameters.getFieldBounds();
            coverageArea = Utils.calculateArea(perimeter, parameters.getImplementWidth());
        }
        if (track != null) {
            coverageArea += track.getArea();
        }

        // Creates an empty route when none exists, for example after resetPattern cleared it.
        if (route == null) {
            route = new RouteEntity();
        }

        route.setPattern(PatternMapper.map(parameters.getPattern()));
        // An inner pattern is stored only for the multi-headland pattern.
        if (route.getPattern() != null && route.getPattern() == NavPattern.MULTI_HEADLAND) {
            route.setInnerPattern(PatternMapper.map(parameters.getMultiHeadlandInnerPattern()));
        }
        route.setCoverageWidth(parameters.getImplementWidth());
        route.setRoute((LineString) passParameters.getBaseRoute());
        route.setPointA(passParameters.getPointA());
        route.setPointB(passParameters.getPointB());

        passesBuildingRequestResultDataReceiver.receiveABPointEntity(new ABPointEntity(passParameters.getPointA(), passParameters.getPointB()));
        RbVehicleEntity vehicle;
        // The implement's record is used when an implement is attached. Otherwise the vehicle's
        // record names the route.
        if (track.getImplementId() != -1) {
            vehicle = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), track.getImplementId());
        } else {
            vehicle = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), track.getVehicleId());
        }

        // Tram-line routes keep the name set in the constructor. Otherwise the name is the
        // pass-parameter name, or the pattern's display name when that is empty, with " - <vehicle
        // name>" appended unless it is already there. For example, "AB line" with "Seeder 6" gives
        // "AB line - Seeder 6", while "AB line - Seeder 6" stays as it is.
        if (vehicle != null && route.getTramLineId() == -1) {
            String implementModelName;
            String routeName;

            if (passParameters.getRouteName().isEmpty()) {
                PatternDisplayValues patternDisplayValues = PatternDisplayValues.getDisplayValues(route.getPattern());
                routeName = context.getString(patternDisplayValues.nameResId);
            } else {
                routeName = passParameters.getRouteName();
            }

            implementModelName = vehicle.getName();

            if (routeName.contains(implementModelName)) {
                route.setName(routeName);
            } else {
                route.setName(routeName + " - " + implementModelName);
            }
        } else {
            if (route.getTramLineId() == -1) {
                route.setName(passParameters.getRouteName());
            }
        }

        // A non-polygon area geometry is turned into a polygon from all of its coordinates. JTS
        // needs these to form a closed ring.
        if (passParameters.getAreaGeometry() != null) {
            if (passParameters.getAreaGeometry() instanceof Polygon) {
                route.setPerimeter((Polygon) passParameters.getAreaGeometry());
            } else {
                Polygon geometry = passParameters.getAreaGeometry().getFactory().createPolygon(passParameters.getAreaGeometry().getCoordinates());
                route.setPerimeter(geometry);
            }
        }

        route.setPerimeterArea(coverageArea);
        // The route map is rebuilt from the manager's current passes, so the source-type check
        // that follows looks at the latest pass list.
        route.setRouteMap(RouteMapMapper.map(routeMapManager.getPasses()));
        // Without any regular pass the route is treated as a tram line route
        String sourceType = RouteSourceType.TRAM_LINE.name();
        for (RouteMapEntity routeMapEntity : route.getRouteMap()) {
            if (routeMapEntity.getPassUseType().equals(PassUseType.REGULAR.name())) {
                sourceType = passParameters.getSourceType();
                break;
            }
        }
        route.setSourceType(sourceType);

        trackSaver.registerRouteEntity(route);
    }

    /**
     * Tears down in an order that stops new work: managers are cleared, navigation stops, the
     * worker executor is shut down, and the subscriptions are disposed so no late stream event
     * reaches cleared objects.
     */
    @Override
    protected void onFinalStop() {
        super.onFinalStop();
        trackManager.clear();
        navHelper.stopNav();
        locationWorkerExecutor.shutdown();
        isImplementStateInitialized = false;
        disposables.clear();
        routeMapManager.clear();
    }

    /**
     * hide() exposes the subject only as an Observable, so callers cannot push values into it.
     */
    public Observable<Boolean> getSpeakFieldBound() {
        return speakFieldBound.hide();
    }


    /**
     * Short form that forwards to the full version with an implement width of -1 and an offset of
     * 0.
     */
    void setTrackParamsIds(long fieldId,
                           long fieldHeadlandId,
                           long routeId,
                           long vehicleId,
                           long implementId,
                           long routeMapId,
                           UTurnParameters vmUTurnParameters,
                           List<Integer> segmentIds,
                           String clientGroupName,
                           int tramLineId,
                           int type) {
        setTrackParamsIds(fieldId,
                fieldHeadlandId,
                routeId,
                vehicleId,
                implementId,
                routeMapId,
                -1,
                0,
                vmUTurnParameters,
                segmentIds,
                clientGroupName,
                tramLineId,
                type);
    }

    /**
     * Passes the ids, segment list, client group name and type to TrackSaver. It then loads the
     * RouteEntity with id routeMapId, unless that id is -1 or no such row exists, and fills its
     * pass list.
     */
    void setTrackParamsIds(long fieldId,
                           long fieldHeadlandId,
                           long routeId,
                           long vehicleId,
                           long implementId,
                           long routeMapId,
                           double implementWidth,
                           double implementOffset,
                           UTurnParameters vmUTurnParameters,
                           List<Integer> segmentIds,
                           String clientGroupName,
                           int tramLineId,
                           int type) {

        trackSaver.setTrackParamsIds(fieldId, fieldHeadlandId, routeId, vehicleId, implementId, segmentIds, clientGroupName, type);
        if (routeMapId == -1) {
            return;
        }
        RouteEntity route = DBHelper.ROUTE_DB_HELPER.getEntity(context.getContentResolver(), routeMapId);
        if (route == null) {
            return;
        }
        route.setTramLineId(tramLineId);
        // With no tram line selected (-1), the regular pass list is loaded. Otherwise the
        // tram-line passes are loaded.
        List<RouteMapEntity> routeMapList
                = tramLineId == -1
                ? DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.getContentResolver(), route.getFoId())
                : DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.getContentResolver(), route.getFoId());

        // If no tram line was selected and the regular list is empty, the tram-line passes are
        // tried instead. When any exist, the route's tram-line id becomes 0.
        if ((routeMapList != null && routeMapList.isEmpty()) && tramLineId == -1) {
            routeMapList = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.getContentResolver(), route.getFoId());
            if (!routeMapList.isEmpty()) {
                route.setTramLineId(0);
            }
        }
        route.setRouteMap(routeMapList);
    }


    /**
     * Publishes the work area and prepares routeMapManager for a pattern. AB_RECENT_ROUTE always
     * uses the whole field and follows an existing route. It keeps the current manager state
     * through resetPattern while recording or paused if the route has a base route; otherwise it
     * rebuilds from scratch. Other patterns are set up only once per manager, and the headland
     * choice decides both the work area and the headland parameters.
     */
    private void initRouteMapManager(NavPattern navPattern, double implementWidth, double implementOffset, Geometry fieldBounds,
                                     RouteEntity route, TrackEntity trackForFollowPattern, UTurnParameters vmUTurnParameters,
                                     int fieldHeadlandId, boolean isEnable, boolean lazy) {

        if (navPattern == NavPattern.AB_RECENT_ROUTE) {
            DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(fieldBounds));
            DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(fieldBounds));
            // Without a route, only the work area is published. A route whose pattern does not map
            // resets both managers and stops there.
            if (route == null) {
                return;
            }
            NavigationPattern navPatternMap = PatternMapper.map(route.getPattern());
            if (navPatternMap == null) {
                trackManager.reset();
                routeMapManager.reset();
                return;
            }
            if ((isRecording() || isPaused)
                    && route.getBaseRoute() != null && !route.getBaseRoute().isEmpty()) {
                routeMapManager.resetPattern(navPatternMap,
                        route.getBaseRoute(),
                        route,
                        null);
            } else {
                trackManager.reset();
                routeMapManager.reset();
                routeMapManager.initialize(
                        navPatternMap,
                        implementWidth,
                        implementOffset,
                        fieldBounds,
                        route,
                        null,
                        null,
                        null,
                        isEnable,
                        lazy
                );
            }
        } else {
            // An already initialized manager is left alone, so repeated calls do not rebuild the
            // passes.
            if (routeMapManager.isInitialized()) {
                return;
            }
            HeadlandParameters headlandParameters = null;
            // requireNonNull throws when the headland id has no row or the row has no headland
            // line. A RING headland becomes a polygon whose shell is the field and whose hole is
            // the headland line, so the inner area is excluded. Other headland types keep the
            // whole field and use 0 as the distance from the corner.
            if (fieldHeadlandId != -1) {
                FieldHeadLandsEntity fieldHeadLandsEntity = Objects.requireNonNull(DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(context.getContentResolver(), fieldHeadlandId));
                if (fieldHeadLandsEntity.getHeadLandType().equals(HeadLandType.RING.name())) {
                    headlandParameters = new HeadlandParameters(Objects.requireNonNull(fieldHeadLandsEntity.getHeadLandLine()), fieldHeadLandsEntity.getDistanceFromCorner());
                    GeometryFactory fact = new GeometryFactory();
                    Polygon field = fact.createPolygon(fact.createLinearRing(fieldBounds.getCoordinates()),
                            new LinearRing[]{fact.createLinearRing(fieldHeadLandsEntity.getHeadLandLine().getCoordinates())});
                    DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(field));
                    DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(field));
                } else {
                    headlandParameters = new HeadlandParameters(Objects.requireNonNull(fieldHeadLandsEntity.getHeadLandLine()), 0);
                    DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(fieldBounds));
                    DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(fieldBounds));
                }
            } else {
                DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(fieldBounds));
                DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(fieldBounds));
            }
            NavigationPattern navigationPattern = PatternMapper.map(navPattern);
            if (navigationPattern == null) {
                return;
            }
            routeMapManager.initialize(
                    navigationPattern,
                    implementWidth,
                    implementOffset,
                    fieldBounds,
                    route,
                    trackForFollowPattern,
                    vmUTurnParameters,
                    headlandParameters,
                    isEnable,
                    lazy
            );
        }
    }

    /**
     * Tells the worker to finish, which makes it emit the track-finished event. CompletableSubject
     * keeps its completed state, so a caller subscribing after completion still receives
     * trackSaver.
     */
    Single<TrackSaver> getFinishedRecording() {
        Log.d(TAG, "getFinishedRecording: finish");
        trackBuilderWorker.finish();
        return recordingFinishedSubject.toSingle(() -> trackSaver);
    }

    /**
     * Stops the recorder with the save flag true, ends navigation, clears both managers, cancels
     * the worker, and asks TrackSaver to remove everything it holds.
     */
    void cancel() {
        stop(true);
        stopNav();
        trackManager.clear();
        routeMapManager.clear();
        trackBuilderWorker.cancel();
        trackSaver.removeAll();
    }

    void setShouldCheckAutoImplement(boolean shouldCheckAutoImplement) {
        this.shouldCheckAutoImplement = shouldCheckAutoImplement;
    }

    void setReverseMovementRecognitionEnabled(boolean isEnabled) {
        movementRecognition.setReverseMovementRecognition(isEnabled);
    }

    /**
     * Runs on the caller's thread. It keeps the previous fix, settles the bearing and publishes
     * it, then hands the rest of the processing to the single worker thread. A bearing of exactly
     * 0 counts as missing and is replaced by the geodetic bearing from the previous fix to this
     * one.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        Location prevLocation = this.location;
        this.location = location;

        double locationBearing = location.getBearing();
        // On the ASB path the bearing is normalized to 0–360 and stored in the base-class bearing
        // field used for implement and offset calculations. The steering state, read from the
        // location extras under "arg.steering_state", is forwarded when present. The non-ASB path
        // publishes the bearing without storing it in that field.
        if (isAsb()) {
            SteeringStateEvent steeringState = (SteeringStateEvent) location.getExtras().getSerializable("arg.steering_state");
            if (locationBearing == 0 && prevLocation != null) {
                Double[] data = GeodeticUtils.distanceAndBearing(prevLocation.getLatitude(),
                        prevLocation.getLongitude(),
                        location.getLatitude(),
                        location.getLongitude());
                locationBearing = data[1];
            }

            locationBearing = Utils.normalizeAngle360(locationBearing);
            float normalizedBearing = (float) locationBearing;
            this.bearing = normalizedBearing;
            navigationDataReceiver.receiveCurrentBearing(normalizedBearing);
            if (steeringState != null) {
                Log.d("SteeringStateEvent_", steeringState.toString());
                navigationDataReceiver.receiveASBSteerState(steeringState);
            } else {
                Log.d("SteeringStateEvent_st", "NULL");
            }
        } else {
            if (location.getBearing() == 0
                    && prevLocation != null) {
                Double[] data = GeodeticUtils.distanceAndBearing(prevLocation.getLatitude(),
                        prevLocation.getLongitude(),
                        location.getLatitude(),
                        location.getLongitude());
                locationBearing = Utils.normalizeAngle360(data[1]);
            }
        }
        // Both paths reach this call, so on the ASB path the bearing is published a second time,
        // now as the locally computed value.
        navigationDataReceiver.receiveCurrentBearing((float) locationBearing);

        Log.d("M_PG_LC", location.toString());
        // Everything below runs on the worker thread. Fixes that arrive after the recorder stopped
        // are dropped, and the worker also reads the volatile location state written above.
        locationWorkerExecutor.execute(() -> {
            Log.d("M_PG_LC", "Worker start");
            if (!running) {
                return;
            }
            trackRecorderLogger.logLocation(location);
            // A fix less accurate than the configured minimum is rejected and reported, except
            // while the track has no points. The very first point is therefore accepted whatever
            // its accuracy.
            if (location.getAccuracy() > lanviLinSettings.getMinGpsAccuracy() && !isTrackEmpty()) {
                accuracyListener.onNotEnoughAccuracy();
                return;
            }
            LocationProvider.ProviderType providerType = LocationProvider.ProviderType.safeValueOf(location.getProvider());
            locationProviderStats.put(providerType);

            movementRecognition.onLocationChanged(location);
            LatLng newPoint = Utils.toLatLng(location);
            // Only the first accepted fix after a start sets implementOn, based on whether it lies
            // inside fieldGeometry.
            if (!isImplementStateInitialized) {
                initImplementState(newPoint);
            }

            // In low-speed mode, a still vehicle is sampled at most once per 1000 ms. For example,
            // after a fix accepted at t, a still fix at t+400 is skipped and one at t+1200 is
            // accepted and becomes the new reference. Outside low-speed mode, every fix updates
            // the reference time.
            Calendar calendar = Calendar.getInstance();
            long difference = calendar.getTimeInMillis() - lastStopUpdatePosition;

            boolean shouldSkipTransition = (isLowSpeedOperation && difference < LOCATION_IN_FIELD_PERIOD);
            if ((movementRecognition.getMoveType() == MovementRecognition.MoveType.STILL) && shouldSkipTransition) {
                return;
            } else {
                Log.i("POSITION_UPDATE_PERIOD_I", String.valueOf(lastStopUpdatePosition));
                lastStopUpdatePosition = calendar.getTimeInMillis();
            }
            trackManager.onMovement();
            LatLng newPointDisplaced = null;
            // The antenna correction needs a direction of travel, so it is skipped on the first
            // fix and when its distance is 0. For example, a heading of 90 with an angle of 180
            // gives 270 before normalizeAngle180, and the point moves by the correction distance
            // along the result.
            if (recordingDisplace[0] != 0 && lastPointRaw != null) {
                float[] dist = Utils.distanceBearingBetween(lastPointRaw, newPoint);
                double trueBearing = Utils.normalizeAngle180(Utils.normalizeAngle360(dist[1]) + recordingDisplace[1]);
                newPointDisplaced = DisplaceOp.displacePoint(newPoint, trueBearing, recordingDisplace[0]);
            }
            if (newPointDisplaced == null) {
                newPointDisplaced = newPoint;
            }

            trackManager.onCurrentPoint(newPointDisplaced);
            // When reversing, the stored bearing is flipped, so 30 becomes 210. The implement and
            // offset calculations then face the way the machine actually moves.
            if (movementRecognition.isReverse()) {
                goesReverse = true;
                bearing = Utils.normalizeAngle360(bearing + 180);
                Log.i("TRACK_RECORD", "onLocationChanged: REVERSE");
            } else {
                goesReverse = false;
            }

            LatLng implemenPoint = null;
            // An implement point exists only when the distance to the implement is non-zero.
            // Otherwise recordPoint treats the vehicle point as the implement position.
            if (track.getDistanceToImplement() != 0) {
                implemenPoint = calculateImplementPoint(newPointDisplaced);
                recordPoint(newPointDisplaced, implemenPoint);
            } else {
                Log.i("asbBearing_R", String.valueOf(location.getBearing()));
                recordPoint(newPointDisplaced, null);
            }
            // These are updated only after recording, so calculateImplementPoint and the next
            // travel-direction calculation see the previous fix's values.
            lastImplementPoint = implemenPoint;
            lastPointRaw = newPoint;
            lastPointReal = newPointDisplaced;
            notifyReceiverAboutCurrentLocation();
        });
    }

    /**
     * Places the implement point at the distance to the implement, opposite implementBearing. On
     * the first fix, a bearing of 0 and a distance of 5 put a towed implement 5 behind at 180,
     * while a combine head, with its reversed bearing, lands 5 ahead at 0. On later fixes with the
     * implement on and moving forward, the bearing runs from the previous implement point to the
     * current vehicle point, so the implement trails along the driven path like a trailer.
     */
    private LatLng calculateImplementPoint(LatLng point) {
        float bearingIn = this.bearing;
        if (this.lastPointReal == null) {
            implementBearing = this.bearing;
            if (isCombineHead) {
                implementBearing = Utils.normalizeAngle360(bearingIn + 180);
            } else {
                implementBearing = this.bearing;
            }
        } else {
            // When no implement point is known yet, one is seeded at the implement distance from
            // the current point, behind it for a towed implement and ahead of it for a combine
            // head. This seed gives the trailing bearing a starting point.
            if (lastImplementPoint == null) {
                double implementMoveBearing = isCombineHead ? bearingIn : Utils.normalizeAngle360(((double) bearingIn + 180));
                lastImplementPoint =
                        DisplaceOp.displacePoint(point,
                                implementMoveBearing,
                                track.getDistanceToImplement());
            }

            if (lastImplementPoint != null) {
                // The trailing bearing is used only for a towed implement that is on and moving
                // forward. In every other case the bearing is copied from the vehicle, reversed
                // for a combine head, and isImplementStrictlyBehind is set.
                if (implementOn && !isCombineHead
                        && !goesReverse) {
                    if (isImplementStrictlyBehind) {
                        isImplementStrictlyBehind = false;
                        implementBearing = bearingIn;
                    } else {
                        isImplementStrictlyBehind = false;
                        implementBearing = (Utils.distanceBearingBetween(lastImplementPoint, point))[1];
                    }
                } else {
                    isImplementStrictlyBehind = true;
                    if (isCombineHead) {
                        implementBearing = Utils.normalizeAngle360(bearingIn + 180);
                    } else {
                        implementBearing = bearingIn;
                    }
                }
            } else {
                LOG.e(TAG,
                        "Failed to calculate lastImplementPoint at the beginning of track");
            }

        }
        // The implement is displaced opposite its bearing. For example, an implement bearing of 45
        // places the point toward 225.
        float trueImplementBearing = Utils.normalizeAngle360(implementBearing + 180.0F);
        return DisplaceOp.displacePoint(point,
                trueImplementBearing,
                track.getDistanceToImplement());
    }

    private boolean isTrackEmpty() {
        return track.getTrack().getCoordinateSequence().size() == 0;
    }

    /**
     * Answers a stored position request only after a fix has produced lastPointReal, and then
     * resets the request, so each request is answered once.
     */
    private void notifyReceiverAboutCurrentLocation() {
        if (currentPositionRequestUri.trim().isEmpty()) {
            return;
        }
        passesBuildingRequestResultDataReceiver.receivePointCurrentPositionSetEvent(
                new Pair<>(
                        currentPositionRequestUri,
                        SpatialUtils.toPoint(lastPointReal)));
        currentPositionRequestUri = "";
    }

    /**
     * Feeds one point to navigation and to the track worker. The raw point is published before any
     * correction. The locationDisplace correction then moves both the vehicle and implement
     * points, and the coverage point is shifted sideways by the implement offset. Move type,
     * backwards state, boundary alert and the auto-implement check are updated before the worker
     * receives the point.
     */
    private void recordPoint(LatLng point, LatLng implemenPoint) {
        navigationDataReceiver.receiveCurrentRawPoint(point);
        Log.d("M_PG_RECORD_POINT", point.toString());
        if (locationDisplace != null) {
            point = DisplaceOp.displacePoint(point, locationDisplace[1], locationDisplace[0]);
            if (implemenPoint != null) {
                implemenPoint = DisplaceOp.displacePoint(implemenPoint, locationDisplace[1], locationDisplace[0]);
            }
        }
        LatLng implementCoveragePoint = null;
        // A positive offset shifts the coverage point to the right of the bearing (+90), a
        // negative one to the left (−90). For example, a bearing of 0 with an offset of −1.5 moves
        // it 1.5 toward 270. It starts from the implement point when there is one, otherwise from
        // the vehicle point.
        if (recordingDisplace != null) {
            if (track.getImplementOffset() != 0) {
                int direction = track.getImplementOffset() > 0 ? 1 : -1;
                implementCoveragePoint = implemenPoint != null ? implemenPoint : point;

                double implementBearing = Utils.normalizeAngle360((double) bearing + direction * 90);
                implementCoveragePoint = DisplaceOp.displacePoint(implementCoveragePoint, implementBearing, Math.abs(track.getImplementOffset()));
            }
        }
        MovementRecognition.MoveType moveType = movementRecognition.getMoveType();
        if (navHelper != null) {
            navHelper.onStatusChanged(point, moveType, movementRecognition.getTurnType());
        }
        routeMapManager.setMoveType(moveType);
        // The backwards flag is published for every point, so a cancelReverse that sets it false
        // is overwritten by the next recognized backward move.
        navigationStateDataReceiver.receiveIsMovesBackwards(moveType == MovementRecognition.MoveType.MOVE_BACKWARD);
        // A second source for the boundary alert, using the distance from NavHelper's current hint
        // with the same rule: below 30 and not 0.
        if (lanviLinSettings.getFieldBoundaryAlert()) {
            if (navHelper != null) {
                double distanceToBoundary = navHelper.getCurrentHint().distanceToRouteBound;
                speakFieldBound.onNext(distanceToBoundary < 30 && distanceToBoundary != 0);
            }
        }
        // The in-field test uses the implement position when there is one, so coverage switches on
        // the implement position rather than the antenna.
        checkAutoImplement(implemenPoint != null ? implemenPoint : point);
        trackBuilderWorker.update(
                point,
                implemenPoint,
                implementCoveragePoint,
                movementRecognition.getMoveType(),
                movementRecognition.getTurnType(),
                movementRecognition.getRecognitionPoint(),
                isSteer,
                calculatedCrossTrackError,
                currentPassNumber
        );
    }

    /**
     * Turns the implement off on leaving the field or reversing, and on again on re-entering while
     * moving forward. The field test runs at most once per 1000 ms: with a check at t=0, calls up
     * to t=1000 return early and t=1001 checks again. isAutoImplementEnabled keeps the last
     * applied state, so setImplementEnabled is called only on changes.
     */
    private void checkAutoImplement(LatLng point) {
        if (!shouldCheckAutoImplement) {
            if (!isSteerAsbImplement) {
                setImplementEnabled(false);
                isSteerAsbImplement = true;
            }
            return;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        if ((lastLocationInFieldCheckTime != -1)
                && (now - lastLocationInFieldCheckTime) <= LOCATION_IN_FIELD_PERIOD) {
            return;
        }
        boolean currentLocationInField = isOnTheField(point);
        lastLocationInFieldCheckTime = now;
        if (isAutoImplementEnabled && (!currentLocationInField || movementRecognition.isReverse())) {
            isAutoImplementEnabled = false;
            setImplementEnabled(false);
        } else if (currentLocationInField && !isAutoImplementEnabled && !movementRecognition.isReverse()) {
            isAutoImplementEnabled = true;
            setImplementEnabled(true);
        }
    }

    /**
     * Sets implementOn directly, without calling setImplementEnabled, so the worker's coverage
     * flag and the lift-up listener are not touched.
     */
    private void initImplementState(LatLng point) {
        implementOn = isOnTheField(point);
        isImplementStateInitialized = true;
    }

    /**
     * Builds the JTS point with longitude as x and latitude as y, so fieldGeometry must use the
     * same axis order.
     */
    private boolean isOnTheField(LatLng point) {
        if (fieldGeometry == null) {
            return false;
        }
        Point gPoint = GeometryUtils.defaultFactory.createPoint(new Coordinate(point.longitude, point.latitude));

        return fieldGeometry.contains(gPoint);
    }


    /**
     * The changed flags are cleared after the base class has delivered the state, so each change
     * appears in exactly one notification round.
     */
    @Override
    protected void notifyListeners() {
        super.notifyListeners();
        trackChanged = false;
        trackCoverageChanged = false;
    }

    @Override
    protected void notifyListener(TrackRecordingState state, TrackRecorderListener listener) {
        listener.onTrackRecordingStateChanged(state);
    }

    /**
     * Builds a new snapshot on every call from base-class position, speed and fix fields and from
     * this recorder's track, flag and implement state.
     */
    @Override
    public TrackRecordingState getCurrentState() {
        return new TrackRecordingState(
                running,
                getRunningTime(),
                latLng,
                implementLatLng, bearing,
                implementBearing, fixQuality, gpsSpeed,
                geometryLength,
                geometryArea,
                trackChanged,
                trackCoverageChanged,
                navigating,
                track,
                lastPointRaw,
                implementOn,
                goesReverse);
    }

    /**
     * Sends a Cojail TRACK_RESUME update with the stored task id, then starts the base recorder.
     */
    @Override
    public void startRecording() {
        if (getCurrentState().track != null) {
            CojailSender.sendTrackUpdate(context, FieldIntentAction.TRACK_RESUME,
                    trackSaver.getCojailTaskId());
        }
        start();
    }

    /**
     * isPaused is set before stop(), and initRouteMapManager checks it to keep the pass layout
     * while paused. The worker is paused, and Cojail receives TRACK_PAUSE.
     */
    @Override
    public void pauseRecording() {
        isPaused = true;
        trackBuilderWorker.pause();
        if (getCurrentState().track != null) {
            CojailSender.sendTrackUpdate(context, FieldIntentAction.TRACK_PAUSE,
                    trackSaver.getCojailTaskId());
        }
        stop();
    }

    @Override
    public boolean isRecording() {
        return isRunning();
    }

    @Override
    public void addRecordingListener(TrackRecorderListener listener) {
        addListener(listener);
    }

    @Override
    public void removeRecordingListener(TrackRecorderListener listener) {
        removeListener(listener);
    }

    @Override
    public void addNavHintListener(NavHelper.NavListener listener) {
        if (navHelper != null) {
            navHelper.addListener(listener);
        }
    }

    @Override
    public void removeNavHintListener(NavHelper.NavListener listener) {
        if (navHelper != null) {
            navHelper.removeListener(listener);
        }
    }

    /**
     * The RouteChangeModel that saves route changes is attached only when TrackSaver accepts the
     * route. Navigation starts either way.
     */
    @Override
    public void startNav(AbstractRouteMapBuilder routeMapBuilder) {
        RouteEntity routeEntity = routeMapBuilder.getRoute();
        if (trackSaver.registerRouteEntity(routeEntity)) {
            routeMapBuilder.addListener(new RouteChangeModel(routeEntity, trackSaver));
        }
        navHelper.startNav(routeMapBuilder);
    }

    /**
     * Clears both managers before navigation stops, then detaches the route from TrackSaver.
     */
    @Override
    public void stopNav() {
        trackManager.clear();
        routeMapManager.clear();
        if (navHelper != null) {
            navHelper.stopNav();
        }
        trackSaver.unregisterRouteEntity();
    }

    /**
     * Only while the recorder is not running: the last raw point and implement point are replayed
     * through recordPoint, so navigation and the worker get the current position.
     */
    @Override
    public void returnToPass() {
        if (running) {
            return;
        }
        if (lastPointRaw != null) {
            recordPoint(lastPointRaw, lastImplementPoint);
        }
    }

    /**
     * Returns null while recording or when no NavHelper exists. Otherwise NavHelper projects the
     * last raw point for the current move and turn type.
     */
    @Override
    public LatLng getProjectedPoint() {
        if (running) {
            return null;
        }
        if (navHelper != null) {
            return navHelper.getPojectedPoint(lastPointRaw,
                    movementRecognition.getMoveType(),
                    movementRecognition.getTurnType());
        } else {
            return null;
        }
    }

    /**
     * Does nothing once switchToRouteMapManager has cleared navConfigurator, or when no projected
     * point is available.
     */
    @Override
    public void movePassesToLocation() {
        LatLng location = getProjectedPoint();
        if (location != null && navConfigurator != null) {
            navConfigurator.getRouteMapBuilder().movePassesToLocation(lastPointRaw, location);
        }
    }

    /**
     * Stores the distance and bearing from the calculated point to the track point as the
     * correction, but only for distances strictly between 0.05 and 15. For example, 3.2 replaces
     * the correction, while 20 or 0.01 leaves the previous correction in place.
     */
    @Override
    public void setLocationDisplace(LatLng calcPoint, LatLng trackPoint) {
        float[] floats = Utils.distanceBearingBetween(calcPoint, trackPoint);
        float distance = floats[0];
        if (distance > 0.05 && distance < 15) {
            locationDisplace = floats;
        }
    }

    /**
     * Re-records the last position once with the pending correction, then drops the correction so
     * later points are not shifted by it again.
     */
    @Override
    public void displaceLastLocation() {
        if (locationDisplace != null && locationDisplace[0] != 0 && latLng != null) {
            recordPoint(latLng, implementLatLng);
            locationDisplace = null;
        }
    }

    /**
     * Ignored while section control supplies sections. Otherwise it sets implementOn, toggles
     * coverage building in the worker, and on disable notifies the lift-up listener.
     */
    @Override
    public void setImplementEnabled(boolean enabled) {
        if (sections != null && !sections.isEmpty()) {
            return;
        }
        implementOn = enabled;
        trackBuilderWorker.setBuildCoverageEnabled(enabled);
        if (!enabled) {
            implementLiftUpListener.onImplementLiftUp();
        }
    }

    @Override
    public Single<TaskEntity> getTask() {
        return trackSaver.getTask();
    }

    @Override
    public NavConfigurator getNavConfigurator() {
        return navConfigurator;
    }

    /**
     * Clears the reverse state in movement recognition and publishes false for the backwards flag.
     */
    @Override
    public void cancelReverse() {
        movementRecognition.setReverse(false);
        navigationStateDataReceiver.receiveIsMovesBackwards(false);
    }

    /**
     * Mirrors the implement to the other side by negating the offset, so 1.2 becomes −1.2, and
     * pushes the new state to listeners.
     */
    @Override
    public void switchImplement() {
        track.setImplementOffset(-1 * track.getImplementOffset());
        notifyListeners();
    }

    @Override
    public void autopilotState(boolean on) {
        isSteer = on;
    }

    @Override
    public void requestCurrentData() {
    }

    @Override
    public void deleteTrack() {
        trackSaver.deleteTrack();
    }

    /**
     * Drops the current route and publishes empty A/B points. The route map manager is reset only
     * when the pattern maps to a NavigationPattern.
     */
    @Override
    public void resetPattern(NavPattern navPattern, MultiHeadlandParam param) {
        NavigationPattern outputPattern = PatternMapper.map(navPattern);
        route = null;
        passesBuildingRequestResultDataReceiver.receiveABPointEntity(new ABPointEntity());
        if(outputPattern != null) {
            routeMapManager.resetPattern(outputPattern, null, null, param);
        }
    }

    /**
     * Forwards with no route.
     */
    @Override
    public void switchToRouteMapManager(
            long fieldId,
            NavPattern navPattern,
            double implementWidth,
            double implementOffset,
            boolean isPrecisionDrivingEnabled,
            UTurnParameters vmUTurnParameters,
            boolean isEnable,
            boolean lazy) {
        switchToRouteMapManager(
                fieldId,
                navPattern,
                implementWidth,
                implementOffset,
                isPrecisionDrivingEnabled,
                null,
                vmUTurnParameters,
                isEnable,
                lazy);
    }

    /**
     * Forwards with no follow track (-1), no stored U-turn parameters and no headland selection.
     */
    @Override
    public void switchToRouteMapManager(
            long fieldId,
            NavPattern navPattern,
            double implementWidth,
            double implementOffset,
            boolean isPrecisionDrivingEnabled,
            RouteEntity route,
            UTurnParameters vmUTurnParameters,
            boolean isEnable,
            boolean lazy) {
        switchToRouteMapManager(
                fieldId,
                navPattern,
                implementWidth,
                implementOffset,
                isPrecisionDrivingEnabled,
                route,
                -1,
                vmUTurnParameters,
                null,
                null,
                isEnable,
                lazy);
    }

    /**
     * Sets up route guidance for a field. It loads the field and work-area geometry and any track
     * or route to follow. It keeps the width and offset while recording an AB_RECENT_ROUTE, trims
     * the route's passes when the U-turn settings changed, and may replace the route map manager
     * before initRouteMapManager runs. Afterwards navConfigurator is detached and set to null.
     */
    @Override
    public void switchToRouteMapManager(long fieldId,
                                        NavPattern navPattern,
                                        double implementWidth,
                                        double implementOffset,
                                        boolean isPrecisionDrivingEnabled,
                                        RouteEntity route,
                                        long trackIdForFollowPattern,
                                        UTurnParameters vmUTurnParameters,
                                        TrackUTurnParameters trackUTurnParametersForFollowPattern,
                                        SelectedHeadland selectionHeadlandCase,
                                        boolean isEnable,
                                        boolean lazy) {
        // A route linked to a field gets the first polygon of that field's geometry.
        if (route != null) {
            if (route.getFieldId() != -1) {
                FieldEntity entity = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), route.getFieldId());
                route.setFieldGeometry((Polygon) entity.getGeometry().getGeometryN(0));
            }
            Log.i("loadAndPostRouteMaps_I", "${}" + route.getTramLineId());
        }
        if (fieldId != -1) {
            FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), fieldId);
            // A field without geometry is only reported. fieldGeometry keeps its previous value,
            // which is null if none was ever set.
            if (field.getGeometry() == null) {
                CrashlyticsUtils.logError("TrkRec",
                        "In switchToRouteMapManager() received "
                                + "(field.getGeometry() == null) "
                                + " field: " + field.getFoId()
                                + ", \nuser: login= " + lanviLinSettings.getLogin()
                                + ", email= " + lanviLinSettings.getEmail()
                                + "firstName= " + lanviLinSettings.getFirstName()
                                + ", last name= " + lanviLinSettings.getLastName(),
                        new RuntimeException("TrackRecorder.switchToRouteMapManager(): field.getGeometry() == null")
                );
            } else {
                field.getGeometry().getBoundary();
                try {
                    // If building the work area throws, the whole field geometry is used instead.
                    fieldGeometry = getFieldGeometry(field, selectionHeadlandCase);
                } catch (Exception e) {
                    CrashlyticsUtils.logThrowable(e);
                    fieldGeometry = field.getGeometry();
                }
            }
        }

        TrackEntity trackEntityForFollowPattern = null;
        TrackEntity trackForAB_curve = null;
        // The id names a track. For TRACK_FOLLOW the track becomes the follow track; for other
        // patterns it is kept as an AB-curve track.
        if (trackIdForFollowPattern != -1) {
            trackForAB_curve = DBHelper.TRACK_DB_HELPER.getEntity(context.getContentResolver(), trackIdForFollowPattern);
            if (navPattern == NavPattern.TRACK_FOLLOW) {
                trackEntityForFollowPattern = trackForAB_curve;
                trackForAB_curve = null;
            }
        }

        if (trackForAB_curve != null && isPrecisionDrivingEnabled) {
            trackForAB_curve.setReversibleImplement(isPrecisionDrivingEnabled);
        }

        // For RND_LINE_FOLLOW the same id is read as a route id, and the loaded route replaces the
        // route argument.
        if (navPattern == NavPattern.RND_LINE_FOLLOW && trackIdForFollowPattern != -1) {
            route = DBHelper.ROUTE_DB_HELPER.getEntity(context.getContentResolver(), trackIdForFollowPattern);
            Log.e("loadAndPostRouteMaps_I", "TramLineId = " + route.getTramLineId());
        }

        // While recording an AB_RECENT_ROUTE, the width and offset already in use win over the
        // values passed in.
        if (isRecording()
                && navPattern == NavPattern.AB_RECENT_ROUTE
                && (routeMapManager != null)) {
            implementWidth = routeMapManager.getRouteMapParameters().getImplementWidth();
            implementOffset = routeMapManager.getRouteMapParameters().getImplementOffset();
        }

        boolean isVmUTurnParamAndTrackUTurnParamSame = trackAndVmUTurnParamAreSame(
                trackUTurnParametersForFollowPattern, vmUTurnParameters);

        // When the U-turn settings differ, only HEADLAND and ADDITIONAL passes are kept, so the
        // regular passes get rebuilt. A route with no line first takes its base route.
        if (route != null && !isVmUTurnParamAndTrackUTurnParamSame) {
            if (route.getRoute() == null) {
                route.setRoute(route.getBaseRoute());
            }
            List<RouteMapEntity> routeMapEntityList = route.getRouteMap();
            routeMapEntityList.removeIf((Predicate<RouteMapEntity>) passEntity -> (passEntity.getPassType() != PassType.HEADLAND.ordinal()) && (passEntity.getPassType() != PassType.ADDITIONAL.ordinal()));

            route.setRouteMap(routeMapEntityList);
        }

        // With an AB-curve track and matching U-turn settings, an initialized manager is
        // discarded. A fresh one, seeded with the last fix when there is one, is built for it.
        if (trackForAB_curve != null) {
            if (isVmUTurnParamAndTrackUTurnParamSame) {
                if (routeMapManager != null && routeMapManager.isInitialized()) {
                    routeMapManager.clear();
                    routeMapManager = null;
                    routeMapManager = new DefaultRouteMapManager();
                    if (location != null) {
                        routeMapManager.setInitialPoint(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }
            }
        }

        int fieldHeadlandId = -1;

        // A headland id is passed on only for a single selected headland. Any other selection, or
        // none, gives -1.
        if (selectionHeadlandCase instanceof SelectedHeadland.SingleSelectHeadland) {
            SelectedHeadland.SingleSelectHeadland singleSelectHeadland =
                    (SelectedHeadland.SingleSelectHeadland) selectionHeadlandCase;
            fieldHeadlandId = singleSelectHeadland.getOnlyOneHeadland().getId();
        }

        initRouteMapManager(
                navPattern,
                implementWidth,
                implementOffset,
                fieldGeometry,
                route,
                trackEntityForFollowPattern,
                vmUTurnParameters,
                fieldHeadlandId,
                isEnable,
                lazy);

        // After this, getNavConfigurator returns null and movePassesToLocation does nothing.
        removeListener(navConfigurator);
        navConfigurator = null;
    }

    /**
     * Compares the stored U-turn parameters with the chosen ones, where the stored flags are ints
     * with 1 meaning true. Both null, or both disabled, counts as the same. With both present,
     * every field must match; a null stored turn side matches only UNDEFINED, and a non-null one
     * must equal the chosen side's name(). If only one is present, at least one must be enabled to
     * get past the earlier check, so the result is false.
     */
    private boolean trackAndVmUTurnParamAreSame(TrackUTurnParameters trackUTurnParametersForFollowPattern,
                                                UTurnParameters vmUTurnParameters) {
        if (trackUTurnParametersForFollowPattern != null || vmUTurnParameters != null) {
            boolean isTrackParamForfollowAndVmSameEnabled = false;
            boolean isTrackParamEnabled = false;
            if (trackUTurnParametersForFollowPattern != null) {
                if (trackUTurnParametersForFollowPattern.isEnabled() == 1) {
                    isTrackParamEnabled = true;
                }
            }
            boolean isVmParamEnabled = false;
            if (vmUTurnParameters != null) {
                if (vmUTurnParameters.isEnabled()) {
                    isVmParamEnabled = true;
                }
            }

            if (!isTrackParamEnabled && !isVmParamEnabled) {
                isTrackParamForfollowAndVmSameEnabled = true;
            } else if (trackUTurnParametersForFollowPattern != null && vmUTurnParameters != null) {
                isTrackParamForfollowAndVmSameEnabled = (trackUTurnParametersForFollowPattern.isEnabled() == 1) == vmUTurnParameters.isEnabled()
                        && trackUTurnParametersForFollowPattern.getInitialPassIndex() == vmUTurnParameters.getInitialPassIndex()
                        && trackUTurnParametersForFollowPattern.getSkipPasses() == vmUTurnParameters.getSkipPasses()
                        && (trackUTurnParametersForFollowPattern.getInitialTurnSide() != null || vmUTurnParameters.getInitialTurnSide() == TurnSide.UNDEFINED)
                        && (trackUTurnParametersForFollowPattern.getInitialTurnSide() == null || trackUTurnParametersForFollowPattern.getInitialTurnSide().equals(vmUTurnParameters.getInitialTurnSide().name()))
                        && trackUTurnParametersForFollowPattern.getVehicleTurnRadius() == vmUTurnParameters.getVehicleTurnRadius()
                        && trackUTurnParametersForFollowPattern.getMinWheelTurnTime() == vmUTurnParameters.getMinWheelTurnTime()
                        && trackUTurnParametersForFollowPattern.getMaxTurnSpeed() == vmUTurnParameters.getMaxTurnSpeed()
                        && (trackUTurnParametersForFollowPattern.isUTurnOnField() == 1) == vmUTurnParameters.isUTurnOnField();
            } else {
                isTrackParamForfollowAndVmSameEnabled = isTrackParamEnabled == isVmParamEnabled;
            }
            return isTrackParamForfollowAndVmSameEnabled;
        }
        return true;
    }

    /**
     * Picks the geometry used for the in-field test from the headland selection. No selection
     * gives a polygon from the field boundary's coordinates. A round work area gives its line as a
     * polygon, several work areas give the field minus those areas, and a single headland gives a
     * polygon built from it. Any other selection type gives a polygon from the field's own
     * coordinates.
     */
    private Geometry getFieldGeometry(FieldEntity field, SelectedHeadland selectionHeadlandCase) {
        Geometry geometry;
        // Get default Field Geometry.
        if (selectionHeadlandCase == null) {
            geometry = GeometryUtils.defaultFactory.createPolygon(field.getGeometry().getBoundary().getCoordinates());
        } else if (selectionHeadlandCase instanceof SelectedHeadland.RoundWorkArea) {
            return handleSingleSelectedWorkArea((SelectedHeadland.RoundWorkArea) selectionHeadlandCase);
        } else if (selectionHeadlandCase instanceof SelectedHeadland.MultiSelectWorkArea) {
            return handleMultiSelectWorkArea(field, (SelectedHeadland.MultiSelectWorkArea) selectionHeadlandCase);
        } else if (selectionHeadlandCase instanceof SelectedHeadland.SingleSelectHeadland) {
            return handleSingleSelectHeadland((SelectedHeadland.SingleSelectHeadland) selectionHeadlandCase);
        } else {
            geometry = GeometryUtils.defaultFactory.createPolygon(field.getGeometry().getCoordinates());
        }
        return geometry;
    }

    /**
     * requireNonNull throws when no work area is set. The headland line's coordinates must be
     * closed for createPolygon to succeed; if not, the caller catches the error and falls back to
     * the field geometry.
     */
    private Geometry handleSingleSelectedWorkArea(SelectedHeadland.RoundWorkArea roundWorkArea) {
        FieldHeadLand fieldHeadLand = Objects.requireNonNull(roundWorkArea.getOnlyOneWorkArea());
        Geometry boundary = fieldHeadLand.getHeadLandLine();
        GeometryFactory fact = boundary.getFactory();
        Coordinate[] coordinates = boundary.getCoordinates();
        return fact.createPolygon(coordinates);
    }

    /**
     * An empty list gives null, which leaves isOnTheField false for every point. Otherwise each
     * work area's line is merged with its perimeter segment, and all of them are subtracted from
     * the field boundary by getFieldWithoutHeadlands.
     */
    private Geometry handleMultiSelectWorkArea(FieldEntity field, SelectedHeadland.MultiSelectWorkArea multiSelectWorkArea) {
        List<FieldHeadLand> workAreasList = Objects.requireNonNull(multiSelectWorkArea.getMultiSelectWorkAreaList());
        if (workAreasList.isEmpty()) {
            return null;
        }
        List<Geometry> multiWorkAreas = new ArrayList<>();
        for (FieldHeadLand headLand : workAreasList) {
            Geometry workAreasAndFieldGeometryMerged = ExtentionsKt.merge(
                    headLand.getHeadLandLine(),
                    headLand.getHeadLandOnPerimeterSegment());
            multiWorkAreas.add(workAreasAndFieldGeometryMerged);
        }
        return ExtentionsKt.getFieldWithoutHeadlands(
                field.getGeometry().getBoundary(),
                multiWorkAreas);
    }

    /**
     * For a RING headland only its perimeter segment is used. Other types merge the line with the
     * perimeter segment. In both cases the polygon comes from the coordinates of the first part of
     * the single geometry in the list.
     */
    private Geometry handleSingleSelectHeadland(SelectedHeadland.SingleSelectHeadland singleSelectHeadland) {
        FieldHeadLand headLand = Objects.requireNonNull(singleSelectHeadland.getOnlyOneHeadland());
        FieldHeadLand selectedFieldHeadLand = headLand;
        List<Geometry> headLandGeometryList;
        if (selectedFieldHeadLand.getHeadLandType() == com.lanvilin.domain.entity.headland.HeadLandType.RING) {
            headLandGeometryList = new ArrayList<>();
            headLandGeometryList.add(selectedFieldHeadLand.getHeadLandOnPerimeterSegment());
        } else {
            Geometry headLandGeometry = ExtentionsKt.merge(
                    selectedFieldHeadLand.getHeadLandLine(),
                    selectedFieldHeadLand.getHeadLandOnPerimeterSegment());
            headLandGeometryList = Collections.singletonList(headLandGeometry);
        }
        GeometryFactory fact = GeometryUtils.defaultFactory;
        return fact.createPolygon(headLandGeometryList.get(0).getGeometryN(0).getCoordinates());
    }

    /**
     * Reports the same missing-geometry error that switchToRouteMapManager builds inline, with the
     * field id and account settings values in the message.
     */
    private void logFieldGeometryError(FieldEntity field) {
        CrashlyticsUtils.logError(
                "TrkRec",
                "In switchToRouteMapManager() received "
                        + "(field.getGeometry() == null) "
                        + " field: " + field.getFoId()
                        + ", \nuser: login= " + lanviLinSettings.getLogin()
                        + ", email= " + lanviLinSettings.getEmail()
                        + "firstName= " + lanviLinSettings.getFirstName()
                        + ", last name= " + lanviLinSettings.getLastName(),
                new RuntimeException("TrackRecorder.switchToRouteMapManager(): field.getGeometry() == null"));
    }

    /**
     * Called with each new TrackRecordingState snapshot during notification.
     */
    public interface TrackRecorderListener {

        void onTrackRecordingStateChanged(TrackRecordingState state);

    }

    @Override
    public void setPassShiftValueListener(PassShiftValuesListener listener) {

    }
}
