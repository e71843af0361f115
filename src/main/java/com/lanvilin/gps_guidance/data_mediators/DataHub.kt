/*
 * Acts as a single process-wide relay between the pass building, navigation, track recording and
 * section control parts of the app. Producers call a receive, emit or update method, and each one
 * pushes its argument into one private RxJava subject. Consumers subscribe through the matching
 * observe method, which returns that same subject typed as Observable. No value is transformed,
 * filtered or validated here, and the only logic beyond one-line forwarding is clearAllRequests,
 * which pushes blank values into the request streams. BehaviorSubject fields replay their newest
 * value to anyone who subscribes later. PublishSubject fields deliver only to subscribers already
 * present, so a consumer must subscribe before the producer fires or it misses that event; because
 * DataHub is a Kotlin object, every subject lives for the whole process and nothing in this file
 * completes or errors them.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

/**
 * This object combining all things which needed to know one portion of work with anothers
 */
object DataHub : PassesBuildingDataReceiver, PassesBuildingRequestDataReceiver,
        PassesBuildingRequestResultDataReceiver, PassesBuildingDataObservable,
        PassesBuildingRequestDataObservable, PassesBuildingRequestResultDataObservable,
        FieldBoundaryDataReceiver, PassesDataReceiver, CurrentPassDataReceiver,
        FieldBoundaryDataObserver, PassesDataObserver, CurrentPassDataObserver,
        NavigationStateDataReceiver, NavigationParametersDataReceiver, NavigationCurrentDataReceiver,
        NavigationStateDataObservable, NavigationParametersDataObservable,
        NavigationCurrentDataObservable, TrackParametersDataReceiver, TrackParametersDataObservable, CurrentPassImplementDataObserver,
        CurrentPassImplementDataReceiver, NavigationOpenGLDataReceiver, NavigationOpenGLDataObservable,
        TrackGeometryDataEmitter, TrackGeometryDataObservable, SectionControlDataObservable, SectionControlDataEmitter,
        FieldWorkAreaDataReceiver, FieldWorkAreaDataObserver, TrackParametersFilterEmitter, TrackParametersFilterObservable {

    //PassesBuildingDataReceiver
    private val arePassesBuilding: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Replays the newest built flag on subscribe, so a screen opened after building finished still
     * learns the state. No initial value is set, so subscribers get nothing until the first
     * receiveArePassesBuilt call.
     */
    private val arePassesBuilt: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val anyPassesBuilt: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * A PublishSubject, so a reset flag sent before a consumer subscribes is lost for that
     * consumer, unlike the BehaviorSubject fields above it.
     */
    private val isPatternReset: PublishSubject<Boolean> = PublishSubject.create()
    private val isInnerPatternReset: PublishSubject<Boolean> = PublishSubject.create()
    private val isEnoughDistanceToA: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Carries the JTS Point pushed by receiveGeometryStartPoint, handed on as the same object the
     * producer passed in.
     */
    private val geometryStart: PublishSubject<Point> = PublishSubject.create()
    private val savedTrackToRestore: PublishSubject<LineString> = PublishSubject.create()
    /**
     * Holds a Pair of a Double and a flag, written both by receiveIsEnoughDistanceToB and by
     * clearAllRequests.
     */
    private val isEnoughDistanceToB: BehaviorSubject<Pair<Double, Boolean>> = BehaviorSubject.create()

    //PassesBuildingRequestDataReceiver
    private val requestAwaitMovement: PublishSubject<String> = PublishSubject.create()
    /**
     * The request streams carry a String that their receive methods name a request URI. Most
     * result streams further down take a Pair whose first element is also named a request URI, so
     * subscribers can match answers to requests by comparing that String.
     */
    private val requestAwaitGeometryStarted: PublishSubject<String> = PublishSubject.create()
    private val requestAwaitGeometryEnded: PublishSubject<String> = PublishSubject.create()
    /**
     * A BehaviorSubject request stream, so a late subscriber still receives the newest request
     * String, including the empty String that clearAllRequests pushes.
     */
    private val requestAwaitSwitchOnInnerPasses: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * requestPointA, requestPointB and their Manual variants replay their newest request to new
     * subscribers. requestAwaitMovement, the two geometry requests, requestPointCurrentPosition,
     * requestBaseRoute and requestResetInnerPattern are PublishSubjects that reach only current
     * subscribers.
     */
    private val requestPointA: BehaviorSubject<String> = BehaviorSubject.create()
    private val requestPointB: BehaviorSubject<String> = BehaviorSubject.create()
    private val requestPointAManual: BehaviorSubject<String> = BehaviorSubject.create()
    private val requestPointBManual: BehaviorSubject<String> = BehaviorSubject.create()
    private val requestPointCurrentPosition: PublishSubject<String> = PublishSubject.create()
    private val requestBaseRoute: PublishSubject<String> = PublishSubject.create()
    private val requestResetInnerPattern: PublishSubject<String> = PublishSubject.create()

    //PassesBuildingRequestResultDataReceiver
    private val passBuilderExceptionEvent: PublishSubject<ExceptionEvent> = PublishSubject.create()
    /**
     * ABPointEntity values, like ExceptionEvent values above, arrive without a request URI Pair,
     * so every subscriber receives every one.
     */
    private val abPointEvent: PublishSubject<ABPointEntity> = PublishSubject.create()
    /**
     * Every result stream from here to innerPatternReset is a PublishSubject. A requester
     * therefore has to subscribe before it issues its request, or an answer that comes back
     * quickly is lost for it.
     */
    private val isMovementStarted: PublishSubject<Pair<String, Boolean>> = PublishSubject.create()
    private val isGeometryStarted: PublishSubject<Pair<String, Boolean>> = PublishSubject.create()
    private val isSwitchedOnInnerPasses: PublishSubject<Pair<String, Boolean>> = PublishSubject.create()
    /**
     * pointA and pointB are fed by receivePointAResultValue and receivePointBResultValue.
     * pointASetEvent and pointBSetEvent are separate streams with the same Pair type, fed by
     * receivePointASetEvent and receivePointBSetEvent, so a producer must call the method whose
     * stream its consumers observe.
     */
    private val pointA: PublishSubject<Pair<String, Point>> = PublishSubject.create()
    private val pointB: PublishSubject<Pair<String, Point>> = PublishSubject.create()
    private val pointASetEvent: PublishSubject<Pair<String, Point>> = PublishSubject.create()
    private val pointBSetEvent: PublishSubject<Pair<String, Point>> = PublishSubject.create()
    /**
     * The click and invalid-click streams carry only the request URI String, with no point
     * attached.
     */
    private val pointAClickEvent: PublishSubject<String> = PublishSubject.create()
    private val invalidPointAClickEvent: PublishSubject<String> = PublishSubject.create()
    private val pointBClickEvent: PublishSubject<String> = PublishSubject.create()
    private val invalidPointBClickEvent: PublishSubject<String> = PublishSubject.create()
    private val pointCurrentPositionSetEvent: PublishSubject<Pair<String, Point>> = PublishSubject.create()
    private val baseRoute: PublishSubject<Pair<String, LineString>> = PublishSubject.create()
    private val geometryEndClickEvent: PublishSubject<String> = PublishSubject.create()
    /**
     * Takes any JTS Geometry, so subscribers must check its concrete type before casting it to a
     * particular geometry class.
     */
    private val areaGeometry: PublishSubject<Pair<String, Geometry>> = PublishSubject.create()
    /**
     * Emits the NavigationPattern given to receiveInnerPatternResetValue without a request URI,
     * unlike the Pair-based result streams above.
     */
    private val innerPatternReset: PublishSubject<NavigationPattern> = PublishSubject.create()

    // FieldBoundaryDataReceiver
    private val fieldBoundary: BehaviorSubject<Geometry> = BehaviorSubject.create()

    //PassesDataReceiver
    private val workArea: BehaviorSubject<FieldWorkAreaEntity> = BehaviorSubject.create()
    /**
     * workArea and workAreaLazy carry the same FieldWorkAreaEntity type through different receive
     * methods. workArea replays the last area to new subscribers, while this stream delivers only
     * to subscribers present when receiveWorkLazyArea is called.
     */
    private val workAreaLazy: PublishSubject<FieldWorkAreaEntity> = PublishSubject.create()
    /**
     * Passes grouped by PassType, each group a TreeMap keyed by Int, so iterating a group visits
     * entries in ascending key order. The map object itself is stored and replayed to every
     * subscriber, so mutating it after receivePasses changes what late subscribers get.
     */
    private val passes: BehaviorSubject<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> = BehaviorSubject.create()
    /**
     * Has the same shape as passes but is a separate subject, and nothing in this object links the
     * two streams.
     */
    private val passesCandidates:
            BehaviorSubject<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> = BehaviorSubject.create()
    /**
     * Single-pass updates as (index, entity), built by receivePassChanged with the to operator.
     * Published only, with no replay.
     */
    private val passChanged: PublishSubject<Pair<Int, RouteMapEntity>> = PublishSubject.create()
    private val isDynamicPasses: PublishSubject<Boolean> = PublishSubject.create()
    private val passesShiftValues: PublishSubject<Pair<Side, Double>> = PublishSubject.create()
    /**
     * Carries whole PassShiftEvent objects. passesShiftValues, passesShiftApproved,
     * passesShiftReset and passesShiftProcessing carry other shift data as independent streams,
     * and no order between them is enforced here.
     */
    private val passesShiftEvent: PublishSubject<PassShiftEvent> = PublishSubject.create()
    private val passesShiftApproved: PublishSubject<Boolean> = PublishSubject.create()
    private val passesShiftReset: PublishSubject<Boolean> = PublishSubject.create()
    private val lengthenedPass: PublishSubject<RouteMapEntity> = PublishSubject.create()
    private val passesShiftProcessing: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Fed by receiveResetEvent and read through observeResetEvent. Both are declared on DataHub
     * without override, so callers must reach them through the DataHub object rather than through
     * one of its interface types.
     */
    private val resetEvent: PublishSubject<Unit> = PublishSubject.create()

    // CurrentPassDataReceiver
    private val currentPass: PublishSubject<RouteMapEntity> = PublishSubject.create()
    /**
     * currentPass and currentNavigationPass are distinct streams fed by receiveCurrentPass and
     * receiveCurrentNavigationPass. Neither replays, so a consumer that subscribes partway through
     * waits for the next push.
     */
    private val currentNavigationPass: PublishSubject<RouteMapEntity> = PublishSubject.create()
    /**
     * The only replaying stream in the current-pass group, so it is the one a late subscriber can
     * read at once.
     */
    private val currentPassData: BehaviorSubject<CurrentPassData> = BehaviorSubject.create()
    private val currentPassTypeEvent: PublishSubject<CurrentPassTypeEvent> = PublishSubject.create()
    private val currentPassDeviation: PublishSubject<Float> = PublishSubject.create()
    private val currentPassBearing: PublishSubject<Double> = PublishSubject.create()
    private val closestPointOnPass: PublishSubject<LatLng> = PublishSubject.create()
    /**
     * Built by receivePassesShifted as (wereShifted, passParameters), so the Boolean is the first
     * element of the Pair.
     */
    private val werePassesShifted: PublishSubject<Pair<Boolean, PassParameters>> = PublishSubject.create()
    private val isAnyPassesOfCurrentType: PublishSubject<Boolean> = PublishSubject.create()

    // NavigationStateDataReceiver
    private val coverageWidth: PublishSubject<Double> = PublishSubject.create()
    /**
     * The navigation state flags here are PublishSubjects except isAutosteerEnabled, which replays
     * its newest value.
     */
    private val isNavigating: PublishSubject<Boolean> = PublishSubject.create()
    private val isReturnToPass: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Holds the Array instance passed in. A producer that reuses and refills one array therefore
     * changes the values seen by subscribers still handling an earlier emission.
     */
    private val additionalPointDisplacement: PublishSubject<Array<Double>> = PublishSubject.create()
    private val isAutosteerEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()

    // Current pass implement data observers
    private val isImplementDown: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Replays its newest value, while the cancel stream below does not. A late subscriber
     * therefore sees the direction but not a cancel that was already sent.
     */
    private val isMovesBackwards: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val isCancelBackwardsMovement: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * The recording flag replays on subscribe, while cancelRecording and saveTrackRecording below
     * are one-shot events that do not.
     */
    private val isTrackRecording: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val cancelRecording: PublishSubject<Unit> = PublishSubject.create()
    private val saveTrackRecording: PublishSubject<String> = PublishSubject.create()
    /**
     * The second element may be null, and receiveResetPattern passes the Pair through unchanged,
     * so subscribers must handle a null MultiHeadlandParam.
     */
    private val resetPattern: PublishSubject<Pair<NavPattern, MultiHeadlandParam?>> = PublishSubject.create()
    private val implementSwitchEvent: PublishSubject<Unit> = PublishSubject.create()
    private val switchRouteMapManagerEvent: PublishSubject<SwitchRouteMapManagerEntity> = PublishSubject.create()

    // NavigationParametersDataReceiver
    private val distanceToBoundary: PublishSubject<Double> = PublishSubject.create()
    private val currentPointData: PublishSubject<CurrentPointData> = PublishSubject.create()
    private val currentRawPoint: PublishSubject<LatLng> = PublishSubject.create()
    /**
     * baseRouteShiftValues and passesShiftValues share the (Side, Double) shape but are
     * independent subjects fed by different receive methods, so a push to one never reaches
     * observers of the other.
     */
    private val baseRouteShiftValues: PublishSubject<Pair<Side, Double>> = PublishSubject.create()
    private val currentBearing: PublishSubject<Float> = PublishSubject.create()
    /**
     * Written by receiveASBSteerState and read by observeASBSteerState. The field name differs
     * from the method names, so search by the methods when tracing this stream.
     */
    private val absPositionEvent: PublishSubject<SteeringStateEvent> = PublishSubject.create()
    /**
     * Declared with the navigation parameters but written and read by receiveUTurnBoundaryDistance
     * and observeUTurnBoundaryDistance in the OpenGL section further down.
     */
    private val distanceToNextUTurn: PublishSubject<Double> = PublishSubject.create()
    /**
     * Also written and read in the OpenGL section, by receiveSegmentTypeEvent and
     * observeSegmentTypeEvent.
     */
    private val segmentTypeEvent: PublishSubject<SegmentType> = PublishSubject.create()

    // NavigationCurrentDataReceiver
    private val distanceToEndOfCurrentRoute: PublishSubject<Double> = PublishSubject.create()

    //TrackParametersDataReceiver
    private val multiHeadlandTrackParameters: BehaviorSubject<MultiHeadlandParam> = BehaviorSubject.create()
    /**
     * Multi-headland parameters, U-turn parameters and the AB point pair replay their newest
     * value, so a component created later still gets the current track setup. The rounded-corner
     * flag below does not replay.
     */
    private val trackUTurnParametersEvents: BehaviorSubject<TrackUTurnParametersEvent> = BehaviorSubject.create()
    private val routeABEvent: BehaviorSubject<Pair<Point, Point>> = BehaviorSubject.create()
    private val multiHeadlandRoundedCornerFlag: PublishSubject<Boolean> = PublishSubject.create()

    //TrackGeometryDataEmitter
    private val trackCoverageChangeEvent: PublishSubject<TrackCoverageChange> = PublishSubject.create()
    /**
     * The track geometry streams from trackCoverageChangeEvent through trackTrackFinishedEvent are
     * PublishSubjects, so a subscriber that arrives late misses earlier incremental changes;
     * nothing here buffers them.
     */
    private val trackPointChangeEvent: PublishSubject<TrackPointChange> = PublishSubject.create()
    private val trackCoveragePointChangeEvent: PublishSubject<List<Coordinate>> = PublishSubject.create()
    private val trackPointsListEvent: PublishSubject<List<Coordinate>> = PublishSubject.create()
    /**
     * The finished-coverage, segment-add and stop-add streams carry only the Int given to
     * emitTrackCoverageFinished, emitTrackSegmentAdd and emitTrackStopAdd.
     */
    private val trackCoverageFinishedEvent: PublishSubject<Int> = PublishSubject.create()
    private val trackSegmentAddEvent: PublishSubject<Int> = PublishSubject.create()
    private val trackStopAddEvent: PublishSubject<Int> = PublishSubject.create()
    private val trackSignificantlyChangedEvent: PublishSubject<Boolean> = PublishSubject.create()
    private val trackTrackFinishedEvent: PublishSubject<Boolean> = PublishSubject.create()
    private val navigationSectionControlEvent: BehaviorSubject<List<NavigationSectionControl>> = BehaviorSubject.create()
    /**
     * Replays the newest pause flag to new subscribers, unlike the PublishSubject track streams
     * above it.
     */
    private val trackPauseEvent: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * The section control streams from here down are BehaviorSubjects, so each replays its newest
     * value. The HashMap and ArrayList instances are passed through as given, not copied.
     */
    private val sectionControlEvent: BehaviorSubject<HashMap<Int, ArrayList<Coordinate>>> = BehaviorSubject.create()
    /**
     * Written by emitNavigationSectionControlEvent and read by observeSectionControlChange.
     */
    private val sectionStateControlEvent: BehaviorSubject<List<NavigationSectionControl>> = BehaviorSubject.create()
    private val sectionLineCoordinates: BehaviorSubject<HashMap<Int, Pair<Coordinate, Coordinate>>> = BehaviorSubject.create()
    /**
     * Holds the String given to emitMatrixFile; no file is opened or checked here.
     */
    private val sectionMatrixFileEvent: BehaviorSubject<String> = BehaviorSubject.create()
    private val lowSpeedModeStatus: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Written by emitCornerPoints and read by observeCornerPoints. testCoordCenterEvent below is
     * paired in the same way with emitCenterPoints and observeCenterPoints.
     */
    private val testCoordEvent: BehaviorSubject<Pair<Coordinate, Coordinate>> = BehaviorSubject.create()
    private val testCoordCenterEvent: BehaviorSubject<Coordinate> = BehaviorSubject.create()

    //NavigationOpenGLDataReceiver
    private val implementPass: PublishSubject<LineString> = PublishSubject.create()

    /**
     * Belongs to no interface group. receiveTrackRecordingState and observeTrackRecordingState are
     * plain members of DataHub, so only code holding DataHub itself can use this stream, and it
     * does not replay.
     */
    private val currentTrackRecorderState: PublishSubject<TrackRecordingState> = PublishSubject.create()

    /** PassesBuildingDataReceiver  */
    override fun receiveArePassesBuilding(arePassesBuilding: Boolean) {
        // Receive methods only call onNext. RxJava subjects expect onNext calls to be serialized,
        // so producers on different threads should not push into the same stream at the same
        // moment.
        this.arePassesBuilding.onNext(arePassesBuilding)
    }

    override fun receiveArePassesBuilt(arePassesBuilt: Boolean) {
        this.arePassesBuilt.onNext(arePassesBuilt)
    }

    override fun receiveAnyPassesBuilt(anyPassesBuilt: Boolean) {
        this.anyPassesBuilt.onNext(anyPassesBuilt)
    }

    override fun receiveIsPatternReset(isPatternReset: Boolean) {
        this.isPatternReset.onNext(isPatternReset)
    }

    override fun receiveIsInnerPatternReset(isInnerPatternReset: Boolean) {
        this.isInnerPatternReset.onNext(isInnerPatternReset)
    }

    override fun receiveIsEnoughDistanceToA(isEnoughDistanceToA: Boolean) {
        this.isEnoughDistanceToA.onNext(isEnoughDistanceToA)
    }

    override fun receiveGeometryStartPoint(geometryStart: Point) {
        this.geometryStart.onNext(geometryStart)
    }

    override fun receiveSavedTrackToRestore(track: LineString) {
        this.savedTrackToRestore.onNext(track)
    }

    /**
     * The Pair order is (Double, Boolean), and clearAllRequests calls this same method to write
     * (-1.0, false).
     */
    override fun receiveIsEnoughDistanceToB(isEnoughDistanceToB: Pair<Double, Boolean>) {
        this.isEnoughDistanceToB.onNext(isEnoughDistanceToB)
    }

    /** PassesBuildingRequestDataReceiver  */
    override fun receiveRequestAwaitMovementStarted(requestUri: String) {
        // Every request method pushes the raw String without any check, so an empty or repeated
        // URI is delivered like any other value.
        this.requestAwaitMovement.onNext(requestUri)
    }

    override fun receiveRequestAwaitGeometryStarted(requestUri: String) {
        this.requestAwaitGeometryStarted.onNext(requestUri)
    }

    override fun receiveRequestAwaitGeometryEnded(requestUri: String) {
        this.requestAwaitGeometryEnded.onNext(requestUri)
    }

    /**
     * Writes requestAwaitSwitchOnInnerPasses, which observeRequestSwitchToInnerPattern returns.
     */
    override fun receiveRequestAwaitSwitchToInnerPattern(requestUri: String) {
        this.requestAwaitSwitchOnInnerPasses.onNext(requestUri)
    }

    override fun receiveRequestPointAValue(requestUri: String) {
        this.requestPointA.onNext(requestUri)
    }

    override fun receiveRequestPointAManualValue(requestUri: String) {
        this.requestPointAManual.onNext(requestUri)
    }

    override fun receiveRequestPointBValue(requestUri: String) {
        this.requestPointB.onNext(requestUri)
    }

    override fun receiveRequestPointBManualValue(requestUri: String) {
        this.requestPointBManual.onNext(requestUri)
    }

    override fun receiveRequestPointCurrentPositionValue(requestUri: String) {
        this.requestPointCurrentPosition.onNext(requestUri)
    }

    override fun receiveRequestBaseRouteValue(requestUri: String) {
        this.requestBaseRoute.onNext(requestUri)
    }

    override fun receiveRequestResetInnerPattern(requestUri: String) {
        this.requestResetInnerPattern.onNext(requestUri)
    }

    /**
     * Blanks each request stream by sending an empty String through its own receive method. For
     * BehaviorSubject streams such as requestPointA, this replaces the replayed value, so a new
     * subscriber gets the empty String instead of the last real request. For PublishSubject
     * streams, only current subscribers see it, and every subscriber receives these blanks as
     * ordinary values.
     */
    override fun clearAllRequests() {
        receiveRequestAwaitMovementStarted("")
        receiveRequestAwaitGeometryStarted("")
        receiveRequestAwaitGeometryEnded("")
        receiveRequestAwaitSwitchToInnerPattern("")
        receiveRequestPointAValue("")
        receiveRequestPointAManualValue("")
        receiveRequestPointBValue("")
        receiveRequestPointBManualValue("")
        receiveRequestPointCurrentPositionValue("")
        receiveRequestBaseRouteValue("")
        receiveRequestResetInnerPattern("")
        receiveRequestAwaitSwitchToInnerPattern("")
        // Goes to a BehaviorSubject, so until the next receiveIsEnoughDistanceToB call, (-1.0,
        // false) is the first value every new subscriber gets.
        receiveIsEnoughDistanceToB(-1.0 to false)
    }

    /** PassesBuildingRequestResultDataReceiver  */
    override fun receivePassesBuildingExceptionEvent(exceptionEvent: ExceptionEvent) {
        this.passBuilderExceptionEvent.onNext(exceptionEvent)
    }

    /**
     * Result methods take an already-built Pair and forward it; the request URI is not compared
     * with any pending request here.
     */
    override fun receiveMovementStartedEvent(requestUriAndEvent: Pair<String, Boolean>) {
        this.isMovementStarted.onNext(requestUriAndEvent)
    }

    override fun receiveGeometryStartedEvent(requestUriAndEvent: Pair<String, Boolean>) {
        this.isGeometryStarted.onNext(requestUriAndEvent)
    }

    override fun receiveSwitchToInnerPatternEvent(requestUriAndEvent: Pair<String, Boolean>) {
        this.isSwitchedOnInnerPasses.onNext(requestUriAndEvent)
    }

    /**
     * Feeds pointA, while receivePointASetEvent below feeds a different stream with the same Pair
     * type.
     */
    override fun receivePointAResultValue(requestUriAndPoint: Pair<String, Point>) {
        this.pointA.onNext(requestUriAndPoint)
    }

    override fun receivePointBResultValue(requestUriAndPoint: Pair<String, Point>) {
        this.pointB.onNext(requestUriAndPoint)
    }

    override fun receivePointASetEvent(requestUriAndPoint: Pair<String, Point>) {
        this.pointASetEvent.onNext(requestUriAndPoint)
    }

    override fun receivePointBSetEvent(requestUriAndPoint: Pair<String, Point>) {
        this.pointBSetEvent.onNext(requestUriAndPoint)
    }

    override fun receivePointAClickEvent(requestUri: String) {
        this.pointAClickEvent.onNext(requestUri)
    }

    override fun receiveInvalidPointAClickEvent(requestUri: String) {
        this.invalidPointAClickEvent.onNext(requestUri)
    }

    override fun receivePointBClickEvent(requestUri: String) {
        this.pointBClickEvent.onNext(requestUri)
    }

    override fun receiveInvalidPointBClickEvent(requestUri: String) {
        this.invalidPointBClickEvent.onNext(requestUri)
    }

    override fun receivePointCurrentPositionSetEvent(requestUriAndPoint: Pair<String, Point>) {
        this.pointCurrentPositionSetEvent.onNext(requestUriAndPoint)
    }

    override fun receiveAreaGeometryEvent(requestUriAndGeometry: Pair<String, Geometry>) {
        this.areaGeometry.onNext(requestUriAndGeometry)
    }

    override fun receiveABPointEntity(abPointEntity: ABPointEntity) {
        this.abPointEvent.onNext(abPointEntity)
    }

    override fun receiveBaseRouteValue(requestUriAndBaseRoute: Pair<String, LineString>) {
        this.baseRoute.onNext(requestUriAndBaseRoute)
    }

    override fun receiveInnerPatternResetValue(pattern: NavigationPattern) {
        this.innerPatternReset.onNext(pattern)
    }

    override fun receiveGeometryEndClickEvent(requestUri: String) {
        this.geometryEndClickEvent.onNext(requestUri)
    }

    /** PassesBuildingDataObservable  */
    override fun observeArePassesBuilding(): Observable<Boolean> = arePassesBuilding

    /**
     * Observe methods return the subject itself, upcast to Observable. Subscribers therefore get
     * that subject's replay behaviour, and every call returns the same instance.
     */
    override fun observeArePassesBuilt(): Observable<Boolean> = arePassesBuilt

    override fun observeAnyPassesBuilt(): Observable<Boolean> = anyPassesBuilt

    override fun observeIsPatternReset(): Observable<Boolean> = isPatternReset

    override fun observeIsInnerPatternReset(): Observable<Boolean> = isInnerPatternReset

    override fun observeIsEnoughDistanceToA(): Observable<Boolean> = isEnoughDistanceToA

    override fun observeGeometryStartPoint(): Observable<Point> = geometryStart

    override fun observeSavedTrackToRestore(): Observable<LineString> = savedTrackToRestore

    override fun observeIsEnoughDistanceToB(): Observable<Pair<Double, Boolean>> = isEnoughDistanceToB

    /** PassesBuildingRequestDataObservable  */
    override fun observeRequestMovementStarted(): Observable<String> = requestAwaitMovement

    override fun observeRequestGeometryStarted(): Observable<String> = requestAwaitGeometryStarted

    override fun observeRequestGeometryEnded(): Observable<String> = requestAwaitGeometryEnded

    override fun observeRequestSwitchToInnerPattern(): Observable<String> = requestAwaitSwitchOnInnerPasses

    override fun observeRequestPointA(): Observable<String> = requestPointA

    override fun observeRequestPointB(): Observable<String> = requestPointB

    override fun observeRequestPointAManual(): Observable<String> = requestPointAManual

    override fun observeRequestPointBManual(): Observable<String> = requestPointBManual

    override fun observeRequestPointCurrentPositionManual(): Observable<String> = requestPointCurrentPosition

    override fun observeRequestBaseRoute(): Observable<String> = requestBaseRoute

    override fun observeRequestResetInnerPattern(): Observable<String> = requestResetInnerPattern

    /** PassesBuildingRequestResultDataObservable  */
    override fun observePassesBuildingExceptionEvent(): Observable<ExceptionEvent> = passBuilderExceptionEvent

    override fun observeMovementStartedResult(): Observable<Pair<String, Boolean>> = isMovementStarted

    override fun observeGeometryStartedResult(): Observable<Pair<String, Boolean>> = isGeometryStarted

    override fun observeSwitchToInnerPatternResult(): Observable<Pair<String, Boolean>> = isSwitchedOnInnerPasses

    override fun observePointAResult(): Observable<Pair<String, Point>> = pointA

    override fun observePointBResult(): Observable<Pair<String, Point>> = pointB

    override fun observePointASetEvent(): Observable<Pair<String, Point>> = pointASetEvent

    override fun observePointBSetEvent(): Observable<Pair<String, Point>> = pointBSetEvent

    override fun observePointAClickEvent(): Observable<String> = pointAClickEvent

    override fun observePointBClickEvent(): Observable<String> = pointBClickEvent

    override fun observeInvalidPointAClickEvent(): Observable<String> = invalidPointAClickEvent

    override fun observeInvalidPointBClickEvent(): Observable<String> = invalidPointBClickEvent

    override fun observePointCurrentPositionSetEvent(): Observable<Pair<String, Point>> =
            pointCurrentPositionSetEvent

    override fun observeBaseRoute(): Observable<Pair<String, LineString>> = baseRoute

    override fun observeInnerPatternReset(): Observable<NavigationPattern> = innerPatternReset

    override fun observeGeometryEndClickEvent(): Observable<String> = geometryEndClickEvent

    override fun observeAreaGeometry(): Observable<Pair<String, Geometry>> = areaGeometry

    override fun observeABPoint(): Observable<ABPointEntity> = abPointEvent

    /** FieldBoundaryDataReceiver  */
    override fun receiveFieldBoundary(fieldBoundary: Geometry) {
        this.fieldBoundary.onNext(fieldBoundary)
    }

    /** PassesDataReceiver  */
    override fun receivePasses(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        this.passes.onNext(passes)
    }

    /**
     * Takes Unit as a parameter, so callers pass Unit explicitly; the event carries no data.
     */
    fun receiveResetEvent(event: Unit) {
        this.resetEvent.onNext(event)
    }

    override fun receivePassesCandidates(passesCandidates:
                                         HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        this.passesCandidates.onNext(passesCandidates)
    }

    override fun receiveWorkArea(workArea: FieldWorkAreaEntity) {
        this.workArea.onNext(workArea)
    }

    override fun receiveWorkLazyArea(workArea: FieldWorkAreaEntity) {
        this.workAreaLazy.onNext(workArea)
    }

    /**
     * Combines the two arguments into one Pair, so a single stream carries both the index and the
     * entity.
     */
    override fun receivePassChanged(routeMapIndex: Int, routeMapEntity: RouteMapEntity) {
        this.passChanged.onNext(routeMapIndex to routeMapEntity)
    }

    override fun receiveIsDynamicPasses(isDynamicPasses: Boolean) {
        this.isDynamicPasses.onNext(isDynamicPasses)
    }

    /**
     * Packs side and distance as (Side, Double); receiveBaseRouteShiftValues builds the same shape
     * for baseRouteShiftValues.
     */
    override fun receivePassesShiftValues(side: Side, distance: Double) {
        this.passesShiftValues.onNext(side to distance)
    }

    override fun receivePassesShiftApprovedValues(isApproved: Boolean) {
        this.passesShiftApproved.onNext(isApproved)
    }

    override fun receivePassesShiftResetEvent(isReset: Boolean) {
        this.passesShiftReset.onNext(isReset)
    }

    override fun receiveLengthenedPass(lengthenedPass: RouteMapEntity) {
        this.lengthenedPass.onNext(lengthenedPass)
    }

    override fun receivePassesShiftEvent(passShiftEvent: PassShiftEvent) {
        this.passesShiftEvent.onNext(passShiftEvent)
    }

    override fun receivePassesShiftProcessing(isProcessing: Boolean) {
        this.passesShiftProcessing.onNext(isProcessing)
    }

    /** CurrentPassDataReceiver  */
    override fun receiveCurrentPass(pass: RouteMapEntity) {
        this.currentPass.onNext(pass)
    }

    override fun receiveCurrentNavigationPass(pass: RouteMapEntity) {
        this.currentNavigationPass.onNext(pass)
    }

    override fun receiveCurrentPassData(currentPassData: CurrentPassData) {
        this.currentPassData.onNext(currentPassData)
    }

    override fun receiveCurrentPassTypeEvent(event: CurrentPassTypeEvent) {
        this.currentPassTypeEvent.onNext(event)
    }

    override fun receiveCurrentPassDeviation(currentPassDeviation: Float) {
        this.currentPassDeviation.onNext(currentPassDeviation)
    }

    override fun receiveCurrentPassBearing(currentPassBearing: Double) {
        this.currentPassBearing.onNext(currentPassBearing)
    }

    override fun receiveClosestPointOnPass(point: LatLng) {
        this.closestPointOnPass.onNext(point)
    }

    override fun receivePassesShifted(wereShifted: Boolean, passParameters: PassParameters) {
        this.werePassesShifted.onNext(wereShifted to passParameters)
    }

    override fun receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType: Boolean) {
        this.isAnyPassesOfCurrentType.onNext(isAnyPassesOfCurrentType)
    }

    /** FieldBoundaryDataObserver  */
    override fun observeFieldBoundary(): Observable<Geometry> = fieldBoundary

    /** PassesDataObserver  */
    override fun observeWorkArea(): Observable<FieldWorkAreaEntity> = workArea

    override fun observeWorkLazyArea(): Observable<FieldWorkAreaEntity> = workAreaLazy

    override fun observePasses(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> =
            passes

    fun observeResetEvent(): Observable<Unit> = resetEvent

    override fun observePassesCandidates():
            Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> = passesCandidates

    override fun observePassChanged(): Observable<Pair<Int, RouteMapEntity>> = passChanged

    override fun observeIsDynamicPasses(): Observable<Boolean> = isDynamicPasses

    override fun observePassesShiftValues(): Observable<Pair<Side, Double>> = passesShiftValues

    override fun observePassesShiftResetEvent(): Observable<Boolean> = passesShiftReset

    override fun observeLengthenedPass(): Observable<RouteMapEntity> = lengthenedPass

    override fun observePassesShiftEvent(): Observable<PassShiftEvent> = passesShiftEvent

    override fun observePassesShiftApprovedEvent(): Observable<Boolean> = passesShiftApproved

    override fun observePassesShiftProcessing(): Observable<Boolean> = passesShiftProcessing

    /** CurrentPassDataObserver  */
    override fun observeCurrentPass(): Observable<RouteMapEntity> = currentPass

    override fun observeCurrentNavigationPass(): Observable<RouteMapEntity> = currentNavigationPass

    override fun observeCurrentPassData(): Observable<CurrentPassData> = currentPassData

    override fun observeCurrentPassTypeEvent(): Observable<CurrentPassTypeEvent> = currentPassTypeEvent

    override fun observeCurrentPassDeviation(): Observable<Float> = currentPassDeviation

    override fun observeCurrentPassBearing(): Observable<Double> = currentPassBearing

    override fun observeClosestPointOnPass(): Observable<LatLng> = closestPointOnPass

    override fun observePassesShifted(): Observable<Pair<Boolean, PassParameters>> = werePassesShifted

    override fun observeIsAnyPassesOfCurrentType(): Observable<Boolean> = isAnyPassesOfCurrentType

    // NavigationStateDataReceiver
    override fun receiveIsNavigating(isNavigating: Boolean) {
        this.isNavigating.onNext(isNavigating)
    }

    override fun receiveIsReturnToPass(isReturnToPass: Boolean) {
        this.isReturnToPass.onNext(isReturnToPass)
    }

    /**
     * Forwards the array without any length or content check.
     */
    override fun receiveAdditionalPointDisplacement(additionalPointDisplacement: Array<Double>) {
        this.additionalPointDisplacement.onNext(additionalPointDisplacement)
    }

    override fun receiveIsAutosteerEnabled(isAutosteerEnabled: Boolean) {
        this.isAutosteerEnabled.onNext(isAutosteerEnabled)
    }

    /**
     * Sits under the navigation-state comment but writes isMovesBackwards, and the next method
     * writes isCancelBackwardsMovement, both declared with the implement data.
     */
    override fun receiveIsMovesBackwards(isMovesBackwards: Boolean) {
        this.isMovesBackwards.onNext(isMovesBackwards)
    }

    override fun receiveCancelBackwardsEvent(isCancel: Boolean) {
        this.isCancelBackwardsMovement.onNext(isCancel)
    }

    // NavigationParametersDataReceiver
    override fun receiveCoverageWidth(coverageWidth: Double) {
        this.coverageWidth.onNext(coverageWidth)
    }

    override fun receiveDistanceToBoundary(distanceToBoundary: Double) {
        this.distanceToBoundary.onNext(distanceToBoundary)
    }

    override fun receiveCurrentPointData(currentPointData: CurrentPointData) {
        this.currentPointData.onNext(currentPointData)
    }

    override fun receiveCurrentRawPoint(currentRawPoint: LatLng) {
        this.currentRawPoint.onNext(currentRawPoint)
    }

    override fun receiveBaseRouteShiftValues(passShiftSide: Side, passShiftDistance: Double) {
        this.baseRouteShiftValues.onNext(passShiftSide to passShiftDistance)
    }

    override fun receiveCurrentBearing(locationBearing: Float) {
        this.currentBearing.onNext(locationBearing)
    }

    override fun receiveASBSteerState(location: SteeringStateEvent) {
        this.absPositionEvent.onNext(location)
    }

    // NavigationCurrentData
    override fun receiveDistanceToEndOfCurrentRoute(distanceToRouteEnd: Double) {
        this.distanceToEndOfCurrentRoute.onNext(distanceToRouteEnd)
    }

    /**
     * This method and the recording, reset-pattern and switch methods below write subjects
     * declared under the implement-data comment, not the navigation-current one.
     */
    override fun receiveCurrentImplementStatus(isImplementDown: Boolean) {
        this.isImplementDown.onNext(isImplementDown)
    }

    override fun receiveTrackRecordStatus(recording: Boolean) {
        this.isTrackRecording.onNext(recording)
    }

    /**
     * Sends Unit from a method with no parameter, unlike receiveResetEvent, which takes Unit as an
     * argument.
     */
    override fun receiveCancelRecording() {
        this.cancelRecording.onNext(Unit)
    }

    override fun receiveSaveTrack(trackName: String) {
        this.saveTrackRecording.onNext(trackName)
    }

    override fun receiveResetPattern(patternInfo: Pair<NavPattern, MultiHeadlandParam?>) {
        this.resetPattern.onNext(patternInfo)
    }

    override fun receiveImplementSwitchEvent() {
        this.implementSwitchEvent.onNext(Unit)
    }

    override fun receiveSwitchRouteMapManagerEvent(switchRouteMapManagerEntity: SwitchRouteMapManagerEntity) {
        this.switchRouteMapManagerEvent.onNext(switchRouteMapManagerEntity)
    }


    /** NavigationStateDataObservers  */
    override fun observeIsNavigating(): Observable<Boolean> = isNavigating

    override fun observeIsReturnToPass(): Observable<Boolean> = isReturnToPass

    override fun observeAdditionalPointDisplacement(): Observable<Array<Double>> =
            additionalPointDisplacement

    override fun observeIsAutosteerEnabled(): Observable<Boolean> = isAutosteerEnabled

    override fun observeCurrentImplementStatus(): Observable<Boolean> = isImplementDown

    override fun observeTrackRecordStatus(): Observable<Boolean> = isTrackRecording

    override fun observeCancelTrackRecording(): Observable<Unit> = cancelRecording

    /**
     * Returns saveTrackRecording, the stream that receiveSaveTrack writes; it is a PublishSubject,
     * so a save sent before subscription is missed.
     */
    override fun observeReceiveSaveTrack(): Observable<String> = saveTrackRecording

    override fun observeReceiveResetPattern(): Observable<Pair<NavPattern, MultiHeadlandParam?>> =
            resetPattern

    override fun observeImplementSwitchEvent(): Observable<Unit> = implementSwitchEvent

    override fun observeSwitchRouteMapManagerEvent(): Observable<SwitchRouteMapManagerEntity> =
            switchRouteMapManagerEvent

    override fun observeIsMovesBackwards(): Observable<Boolean> = isMovesBackwards

    override fun observeCancelBackwardsEvent(): Observable<Boolean> = isCancelBackwardsMovement

    // NavigationParametersDataObservers
    override fun observeCoverageWidth(): Observable<Double> = coverageWidth

    override fun observeDistanceToBoundary(): Observable<Double> = distanceToBoundary

    override fun observeCurrentPointData(): Observable<CurrentPointData> = currentPointData

    override fun observeCurrentRawPoint(): Observable<LatLng> = currentRawPoint

    override fun observeBaseRouteShiftValues(): Observable<Pair<Side, Double>> = baseRouteShiftValues

    override fun observeCurrentBearing(): Observable<Float> = currentBearing

    override fun observeASBSteerState(): Observable<SteeringStateEvent> = absPositionEvent

    // NavigationCurrentDataObservers
    override fun observeDistanceToEndOfCurrentRoute(): Observable<Double> = distanceToEndOfCurrentRoute

    // TrackParametersDataReceiver
    override fun receiveMultiHeadlandTrackParameters(parameters: MultiHeadlandParam) {
        this.multiHeadlandTrackParameters.onNext(parameters)
    }

    override fun receiveTrackUTurnParametersEvent(event: TrackUTurnParametersEvent) {
        this.trackUTurnParametersEvents.onNext(event)
    }

    override fun receiveRecentRouteABEvent(basePoints: Pair<Point, Point>) {
        this.routeABEvent.onNext(basePoints)
    }

    override fun receiveMultiHeadlandRoundedCornerFlag(isNeedToBeRounded: Boolean) {
        this.multiHeadlandRoundedCornerFlag.onNext(isNeedToBeRounded)
    }

    // TrackParametersDataObservlers
    override fun observeMultiHeadlandTrackParameters(): Observable<MultiHeadlandParam> =
            multiHeadlandTrackParameters

    override fun observeTrackUTurnParametersEvents(): Observable<TrackUTurnParametersEvent> =
            trackUTurnParametersEvents

    override fun observeRecentRouteABEvent(): Observable<Pair<Point, Point>> =
            routeABEvent


    override fun observeMultiHeadlandRoundedCornerFlag(): Observable<Boolean> =
            multiHeadlandRoundedCornerFlag

    // NavigationOpenGLDataReceiver
    override fun observeImplementPass(): Observable<LineString> = implementPass

    override fun receiveImplementPass(implementPass: LineString) {
        this.implementPass.onNext(implementPass)
    }

    override fun observeUTurnBoundaryDistance(): Observable<Double> = distanceToNextUTurn

    override fun receiveUTurnBoundaryDistance(distanceToNextUTurn: Double) {
        this.distanceToNextUTurn.onNext(distanceToNextUTurn)
    }

    override fun observeSegmentTypeEvent(): Observable<SegmentType> = segmentTypeEvent

    override fun receiveSegmentTypeEvent(segmentTypeEvent: SegmentType) {
        this.segmentTypeEvent.onNext(segmentTypeEvent)
    }

    fun receiveTrackRecordingState(trackRecordingState: TrackRecordingState) {
        this.currentTrackRecorderState.onNext(trackRecordingState)
    }

    fun observeTrackRecordingState(): Observable<TrackRecordingState> =
            currentTrackRecorderState


    // TrackGeometryDataEmitter
    override fun emitTrackCoverageChange(trackCoverageChange: TrackCoverageChange) {
        // Emitters in this section forward TrackCoverageChange and TrackPointChange objects
        // unchanged, as the same instances the producer built.
        this.trackCoverageChangeEvent.onNext(trackCoverageChange)
    }

    override fun emitTrackPointAdded(trackPointChange: TrackPointChange) {
        this.trackPointChangeEvent.onNext(trackPointChange)
    }

    /**
     * Each call sends a whole coordinate list as one emission. The List is forwarded as given, so
     * a producer that later mutates it changes what subscribers holding it see.
     */
    override fun emitTrackCoveragePointList(coordinates: List<Coordinate>) {
        this.trackCoveragePointChangeEvent.onNext(coordinates)
    }

    override fun emitTrackPointsList(coordinates: List<Coordinate>) {
        this.trackPointsListEvent.onNext(coordinates)
    }

    override fun emitTrackCoverageFinished(index: Int) {
        this.trackCoverageFinishedEvent.onNext(index)
    }

    override fun emitTrackSegmentAdd(segmentId: Int) {
        this.trackSegmentAddEvent.onNext(segmentId)
    }

    override fun emitTrackStopAdd(stopId: Int) {
        this.trackStopAddEvent.onNext(stopId)
    }

    override fun emitTrackSignificantlyChanged(change: Boolean) {
        this.trackSignificantlyChangedEvent.onNext(change)
    }

    override fun emitTrackFinished(finish: Boolean) {
        this.trackTrackFinishedEvent.onNext(finish)
    }

    /**
     * Writes sectionStateControlEvent, which is what observeSectionControlChange returns.
     */
    override fun emitNavigationSectionControlEvent(sections: List<NavigationSectionControl>) {
        this.sectionStateControlEvent.onNext(sections)
    }

    override fun emitTrackPause(isPause: Boolean) {
        this.trackPauseEvent.onNext(isPause)
    }

    // TrackGeometryDataObservable
    override fun observeTrackCoverageChange(): Observable<TrackCoverageChange> = trackCoverageChangeEvent

    override fun observeTrackPointAdded(): Observable<TrackPointChange> = trackPointChangeEvent

    override fun observeTrackCoveragePointList(): Observable<List<Coordinate>> = trackCoveragePointChangeEvent

    override fun observeTrackPointsList(): Observable<List<Coordinate>> = trackPointsListEvent

    override fun observeTrackCoverageFinished(): Observable<Int> = trackCoverageFinishedEvent

    override fun observeTrackSegmentAdd(): Observable<Int> = trackSegmentAddEvent

    override fun observeTrackStopAdd(): Observable<Int> = trackStopAddEvent

    override fun observeTrackSignificantlyChanged(): Observable<Boolean> = trackSignificantlyChangedEvent

    override fun observeTrackFinished(): Observable<Boolean> = trackTrackFinishedEvent

    /**
     * Replays the newest pause flag because trackPauseEvent is a BehaviorSubject.
     */
    override fun observeTrackPause(): Observable<Boolean> = trackPauseEvent

    // SectionControlDataObservable
    override fun observeSectionControlChange(): Observable<List<NavigationSectionControl>> = sectionStateControlEvent

    /**
     * Writes sectionControlEvent, which observeSectionControlState returns and replays to late
     * subscribers.
     */
    override fun emitSectionControlState(sections: HashMap<Int, ArrayList<Coordinate>>) {
        this.sectionControlEvent.onNext(sections)
    }

    /**
     * emitCornerPoints and emitCenterPoints write testCoordEvent and testCoordCenterEvent, and
     * both replay their newest value.
     */
    override fun emitCornerPoints(cord: Pair<Coordinate, Coordinate>) {
        this.testCoordEvent.onNext(cord)
    }

    override fun emitCenterPoints(cord: Coordinate) {
        this.testCoordCenterEvent.onNext(cord)
    }

    override fun emitSectionLineCoordinates(sectionsLines: HashMap<Int, Pair<Coordinate, Coordinate>>) {
        this.sectionLineCoordinates.onNext(sectionsLines)
    }

    override fun emitMatrixFile(matrixFileName: String) {
        this.sectionMatrixFileEvent.onNext(matrixFileName)
    }

    /**
     * Unlike the private subjects, this BehaviorSubject is exposed as is through the interface
     * property. Any holder of that interface can subscribe to it directly and can also call onNext
     * on it without going through updateSectionControlOverCover.
     */
    override val sectionControlOverCover: BehaviorSubject<Double> = BehaviorSubject.create()

    /**
     * Forwards the value unchanged; no range is checked.
     */
    override fun updateSectionControlOverCover(value: Double) {
        this.sectionControlOverCover.onNext(value)
    }

    /**
     * Exposed the same way as sectionControlOverCover, with updateSectionControlRotateAngle as its
     * writer. This code fixes no unit or range for the angle.
     */
    override val sectionControlRotateAngle: BehaviorSubject<Double> = BehaviorSubject.create()

    override fun updateSectionControlRotateAngle(value: Double) {
        this.sectionControlRotateAngle.onNext(value)
    }

    override fun observeSectionControlState(): Observable<HashMap<Int, ArrayList<Coordinate>>> = sectionControlEvent

    override fun observeCornerPoints(): Observable<Pair<Coordinate, Coordinate>> = testCoordEvent

    override fun observeCenterPoints(): Observable<Coordinate> = testCoordCenterEvent

    override fun observeSectionLineCoordinates(): Observable<HashMap<Int, Pair<Coordinate, Coordinate>>> = sectionLineCoordinates

    override fun observeMatrixFile(): Observable<String> = sectionMatrixFileEvent

    /**
     * Writes the low-speed flag, which the observe method below replays to new subscribers.
     */
    override fun emitLowSpeedModeStatus(isLowSpeedMode: Boolean) {
        this.lowSpeedModeStatus.onNext(isLowSpeedMode)
    }

    override fun observeLowSpeedModeStatus(): Observable<Boolean> = lowSpeedModeStatus
}
