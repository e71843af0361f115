/*
 * Keeps the guidance passes of a field, grouped by pass type and index, and works a pass builder
 * through request-and-answer steps. It also tracks which pass the vehicle follows and posts
 * deviation, bearing, distance and pass changes to DataHub receivers. initialize or resetPattern
 * fills PassParameters and starts the builder; each action request the builder raises is
 * registered under a URI, handed to a receiver, and answered through onRequestResultReceived when
 * a matching DataHub stream emits that URI back. Built passes land in passes, while
 * currentPassType and currentRouteMapIndex pick the pass whose line the deviation detector
 * measures against. Shifting for an asymmetric implement runs through a PassShifter whose
 * callbacks fill passesCandidates, which an approval copies into passes and feeds back to the
 * builder. Point, shift and pass-type updates run as coroutines on the Default dispatcher and
 * share these fields with the Rx subscriber callbacks.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.linearref.LocationIndexedLine
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.alvorix.lanvilin.spatial.SpatialUtils
import android.util.Log
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigationManager
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.selrivel.selrivel_sdk.model.SegmentType
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.DefaultPassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.TramLinePassShifter
import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.abs
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils.distanceBearingBetween
import com.alvorix.lanvilin.maps.Utils.distanceBetween
import com.alvorix.lanvilin.maps.Utils.normalizeAngle360
import com.alvorix.lanvilin.spatial.MapOp
import java.util.Calendar
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.alvorix.lanvilin.location.LocationProvider

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    companion object {
        /**
         * Number of decimal places kept by setPassShiftDistance with HALF_UP rounding, so 1.234567
         * is stored as 1.2346.
         */
        private const val DISTANCE_SCALE = 4
        /**
         * Posted by calculateAndPostDistanceToNextUTurn whenever no distance to the next U-turn
         * can be given; it is public so receivers can compare against it.
         */
        const val UTURN_ALERT_DISTANCE_INVALID = -1.0
        /**
         * Largest difference in degrees between the heading and the bearing to the U-turn point,
         * on a pass with more than two points, for which getDistanceToNextUTurn still returns the
         * straight-line distance.
         */
        private const val UTURN_AB_CURVE_ACCEPTABLE_BEARING_LIMIT = 60
        /**
         * Posted by calculateAndPostDistanceToEndOfRoute whenever the distance cannot be computed,
         * for example when the alert setting is off or the point is outside the field.
         */
        const val INVALID_DISTANCE_TO_END_OF_ROUTE = -1.0
        /**
         * A point on a pass closer than this to either pass end, measured with
         * GeodeticUtils.distanceAndBearing, triggers a lengthening request from that end.
         */
        private const val MIN_DISTANCE_TO_LENGTHEN = 50.0
        /**
         * Length added to a pass end by a lengthening request; when the point is already beyond
         * the end, the gap is added on top of this value.
         */
        private const val LENGTHEN_DISTANCE = 150.0
        const val TAG = "DefaultRouteMapManager"
    }

    /**
     * One-shot switch read by onFinalPassShiftParameters: when true the shifted passes are applied
     * at once instead of being posted as candidates, and the flag is set back to false.
     */
    internal var acceptCandidatesRightAway = false

    private var isInitialized = false

    /**
     * Last values delivered by the point A and point B result streams; a payload that is not a
     * Point fails the cast and ends that subscription.
     */
    private var pointA: Point? = null

    private var pointB: Point? = null

    /**
     * Shift distance rounded by setPassShiftDistance. A value of exactly 0.0 makes
     * buildPassesCandidates copy the actual passes instead of running a shifter.
     */
    internal var passShiftDistance = 0.0

    /**
     * Passes per type, each keyed by pass index in a TreeMap, so keys stay sorted and lastKey
     * gives the highest index. Everything that picks the current pass reads from here.
     */
    override val passes = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
    /**
     * Shifted passes waiting for approval, in the same layout as passes. They are filled by
     * onPassesShifted or by copying passes, moved into passes on approval, and cleared on
     * withdrawal.
     */
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    internal var currentDirection: RouteDirection? = null

    internal var currentBearing = 0f

    /**
     * Indexed form of the current pass. calculateAndPostCurrentPassBearing returns without posting
     * while it is null.
     */
    internal var currentIndexedRoute: LocationIndexedLine? = null

    internal var isImplementReversible = false
    internal var implementLine: LineString? = null

    /**
     * Set to 0.65 times the implement width in initializeInternal, so a 6.0 wide implement gives
     * 3.9.
     */
    internal var maxDistanceToCurrentPass = 0.0

    internal var uTurnNavigation: UTurnNavigation? = null
    private var fieldGeometryProcessingDisposable: Disposable? = null

    /**
     * Parameters from the last completed shift. They are cleared when new shifted passes arrive or
     * candidates are withdrawn, and read on approval to rebuild U-turn navigation.
     */
    private var passCandidatesParameters: PassParameters? = null
    override val routeMapParameters = RouteMapParameters()

    override var moveType = MovementRecognition.MoveType.STILL

    override var passParameters: PassParameters? = null

    /**
     * Created by each buildPassesCandidates call that has a non-zero shift, and released by
     * clearPassShifter when a shift yields no candidates.
     */
    private var passShifter: PassShifter? = null
    private val passBuilderManager : PassBuilderManager

    /**
     * Shifted base route reported by the shifter. updateShiftedPassParameters moves it into
     * passParameters and clears it; withdrawal drops it.
     */
    private var baseRouteCandidate: LineString? = null

    /**
     * Selects which map in passes and which entry in currentRouteMapIndex count as current; most
     * notifications and distance checks read it.
     */
    internal var currentPassType = PassType.INNER

    /**
     * Index of the pass in use for each pass type; null means none is chosen yet, and
     * findClosestRouteMapIndex then starts its search from the index nearest zero.
     */
    internal var currentRouteMapIndex = HashMap<PassType, Int?>()

    /**
     * Index of a pass whose lengthening was requested. onPassCreated forwards the rebuilt pass
     * with that index as the lengthened pass and then clears this field.
     */
    private var lengtheningPassIndex: Int? = null

    /**
     * prevPointOnTrack and prevPointOnPass are seeded from the raw point in onAllPassesCreated
     * when still null; currentRawPoint is the newest point from the raw point stream or
     * setInitialPoint.
     */
    internal var prevPointOnTrack: LatLng? = null
    private var currentRawPoint: LatLng? = null
    internal var prevPointOnPass: LatLng? = null
    /**
     * NaN until the first deviation is computed; updatePassDeviation and the old-way calculation
     * return without posting while it is NaN.
     */
    private var currentPassDeviation = Float.NaN
    private var currentPassDeviationSide = 1
    /**
     * NaN until the first bearing is computed; onAllPassesCreated sets it to 0.0 once a raw point
     * is known.
     */
    internal var currentPassBearing = Double.NaN

    internal var passShiftSide = Side.RIGHT

    /**
     * Bearing coefficient used to build the current implement line; 0 means none was computed yet,
     * and checkImplementBearingCoefficient then reports no change.
     */
    private var implementBearingCoefficient = 0

    /**
     * Builder state flags; setPassesBuilding and setPassesBuilt keep them in step with
     * passesBuildingDataReceiver, so they should be changed only through those setters.
     */
    private var isPbmPassesBuilding = false
    private var isPbmPassesBuilt = false

    private var isMovementStarted = false
    /**
     * True only when there are no field bounds and the pattern is neither HEADLAND_STRAIGHT nor
     * HEADLAND_CURVE. Adding neighbour passes and lengthening both return at once while it is
     * false.
     */
    private var isDynamicalAddingAllowed = false

    /**
     * Set from the return-to-pass stream; while true, every raw point tries to post a displacement
     * to the current pass, and calcAdditionalPointDisplacement clears it once a pass with a route
     * is found.
     */
    private var isReturnToPass = false

    /**
     * Set by resetPattern and cleared when multi-headland parameters arrive; while set, the
     * headland-number and inner-pattern requests first refresh routeMapParameters from
     * passParameters.
     */
    private var isPatternReset = false

    private var isMultiHeadlandRoundedCorners = false

    /**
     * Polygon made from an ADDITIONAL pass, built lazily by getBoundary and cleared by
     * resetPattern and reset so that it is rebuilt for new passes.
     */
    private var multiHeadlandInnerPolygon: Polygon? = null

    // Pending request ids sent to the pass builder
    private var newDynamicPassIndexRequestUri = ""

    /**
     * Each of these URIs is empty when no request of its kind is pending; the new-pass-index and
     * reset-inner-pattern URIs unregister their older request before a newer one replaces it.
     */
    private var resetInnerPatternRequestUri = ""

    private var mhlHeadlandPassesNumberRequestUri = ""

    private var mhlInnerPatternRequestUri = ""

    /**
     * Holds every action request under the URI it was registered with. unregister hands back the
     * request, or null for an unknown URI, so a result reaches the builder only while the URI is
     * still registered.
     */
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()

    /**
     * Saved-track request parked while passParameters has no base route; restoreSavedTrack answers
     * it with the restored track and empties it.
     */
    private var savedTrackRequestUri = ""

    /**
     * hasTramLines is true once an INNER pass with use type TRAM_LINE is stored, and it chooses
     * the tram-line shifter. hasAnyPasses changes only through setHasAnyPasses so that the
     * receiver stays in step.
     */
    private var hasTramLines = false
    private var hasAnyPasses = false
    private var isAnyPassesOfCurrentType = false

    /**
     * Subscriptions made by subscribeToPassesDataObservables; initialize clears them before
     * subscribing again, and clear disposes the container for good.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each of these fields is DataHub, seen through one narrow interface, so results, points and
     * notifications all pass through the same object.
     */
    private val requestResultObservable: PassesBuildingRequestResultDataObservable = DataHub
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable = DataHub

    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub

    private val trackParametersDataObservable: TrackParametersDataObservable = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub

    private val passesBuildingDataObservable: PassesBuildingDataObservable = DataHub
    private val passesDataObservable: PassesDataObserver = DataHub

    private val currentPassImplementDataObserver: CurrentPassImplementDataObserver = DataHub

    private val requestReceiver : PassesBuildingRequestDataReceiver
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    internal val passesDataReceiver : PassesDataReceiver
    internal val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val requestResultReceiver: PassesBuildingRequestResultDataReceiver = DataHub
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub
    private val currentPassImplementDataReceiver: CurrentPassImplementDataReceiver = DataHub

    /**
     * False only for the SAVED_TRACK pattern, as set by updateDeviationDetectorUsage. While false,
     * deviation comes from calculateCurrentPassDeviationOldWay and the detector line is not
     * updated.
     */
    internal var isUseDeviationDetector = true

    /**
     * Coroutines launched here run on the Default dispatcher pool, not on the main thread, and
     * several of them may run at the same time.
     */
    private val deviationCalculationScope = CoroutineScope(Dispatchers.Default)

    /**
     * Created with width 0.0; initialize replaces both detectors with ones built for the implement
     * width and the field geometry factory.
     */
    internal var deviationDetector: DeviationDetector = DefaultDeviationDetector(
        0.0,
        GeometryUtils.defaultFactory
    )

    /**
     * A second detector, built the same way as deviationDetector and replaced in initialize next
     * to it.
     */
    internal var distanceDetector: DeviationDetector = DefaultDeviationDetector(
        0.0,
        GeometryUtils.defaultFactory
    )

    private var implementBearingRecalculation = true

    // Check asymmetric implement feature
    internal var hasAsymmetricFeature =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    /**
     * Rolling cross-track error average, updated only by updateAverageXte.
     */
    private val avgXTE = AvgXTE()

    /**
     * Listener given to the pass builder on every init call; it turns builder steps into requests
     * and stores the passes the builder creates.
     */
    private val passBuilderCallback: PassBuilderCallback

    /**
     * Builds the pass builder manager and the callback; the callback reads this instance's fields,
     * so it should only be used once construction has finished.
     */
    init {
        passBuilderManager = DefaultPassBuilderManager()
        requestReceiver = DataHub
        passesDataReceiver = DataHub

        // Records an explicit null index for the starting INNER type, so the first lookup starts
        // its search from the index nearest zero.
        currentRouteMapIndex[currentPassType] = null

        //в данных в PassBuilderManager все геометрии в координатной системе WSG84.
        GeometryUtils.defaultFactory = SpatialUtils.getWGS84LatLngGeometryFactory()

        // Every step the builder reaches may carry action requests; each is registered and sent by
        // type to a receiver, or answered right away from local state.
        passBuilderCallback = object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                // Steps without action requests need nothing from this side and are ignored.
                val actionRequests = step.actionRequests ?: return

                actionRequests.forEach { actionRequest ->
                    handleRequest(actionRequest)
                }
            }

            private fun handleRequest(actionRequest: ActionRequest) {

                // Registration happens before dispatch, so the URI exists when a receiver sends
                // back a result, even if that happens at once.
                val requestUri = actionRequestRegister.register(actionRequest)

                when (actionRequest.type) {
                    ActionRequest.ActionRequestType.AWAIT_EVENT -> {
                        handleAwaitRequest(actionRequest, requestUri)
                    }
                    ActionRequest.ActionRequestType.SET_POINT -> {
                        handleSetPointRequest(actionRequest, requestUri)
                    }
                    ActionRequest.ActionRequestType.SET_ROUTE -> {
                        handleSetRouteRequest(actionRequest, requestUri)
                    }
                    ActionRequest.ActionRequestType.SET_PASS_INDEX -> {
                        handleSetPassIndexRequest(actionRequest, requestUri)
                    }
                    ActionRequest.ActionRequestType.SET_GEOMETRY -> {
                        handleSetGeometryRequest(actionRequest, requestUri)
                    }
                    ActionRequest.ActionRequestType.SET_NUMBER -> {
                        handleSetNumberRequest(actionRequest, requestUri)
                    }
                    ActionRequest.ActionRequestType.SET_PATTERN -> {
                        handleSetPatternRequest(actionRequest, requestUri)
                    }
                }
            }

            // Await requests are handed to receivers that later emit a result with the same URI.
            // Before waiting for the switch to the inner pattern, it posts whether any headland
            // passes exist.
            private fun handleAwaitRequest(actionRequest: ActionRequest, requestUri: String) {
                when (actionRequest.action_type_id) {
                    PassBuilder.ActionId.ACTION_ID_MOVEMENT -> {
                        requestReceiver.receiveRequestAwaitMovementStarted(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_GEOMETRY_START -> {
                        requestReceiver.receiveRequestAwaitGeometryStarted(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN -> {
                        notifyIfHeadlandPassesAreBuilt()
                        requestReceiver.receiveRequestAwaitSwitchToInnerPattern(requestUri)
                    }
                    else -> {}
                }
            }

            // Each point kind goes to its own receiver; the matching result stream answers the
            // builder. Unknown action ids stay registered without any answer.
            private fun handleSetPointRequest(actionRequest: ActionRequest, requestUri: String) {
                when (actionRequest.action_type_id) {
                    PassBuilder.ActionId.ACTION_ID_POINT_A -> {
                        requestReceiver.receiveRequestPointAValue(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL -> {
                        requestReceiver.receiveRequestPointAManualValue(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_POINT_B -> {
                        requestReceiver.receiveRequestPointBValue(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL -> {
                        requestReceiver.receiveRequestPointBManualValue(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION -> {
                        requestReceiver.receiveRequestPointCurrentPositionValue(requestUri)
                    }
                    else -> {}
                }
            }

            // A base-route request is handed to a receiver, while a saved-track request is either
            // answered with the current base route or parked until restoreSavedTrack supplies one.
            private fun handleSetRouteRequest(actionRequest: ActionRequest, requestUri: String) {

                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_BASE_ROUTE) {
                    requestReceiver.receiveRequestBaseRouteValue(requestUri)

                } else if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SAVED_TRACK) {
                    handleSavedTrackRequest(actionRequest, requestUri)
                }
            }

            private fun handleSetPassIndexRequest(
                actionRequest: ActionRequest,
                requestUri: String
            ) {
                // Only one new-pass-index request is kept. The older URI is unregistered first, so
                // addDynamicalPass and lengthenPass always answer the newest one.
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX) {
                    if (newDynamicPassIndexRequestUri.isNotBlank()) {
                        actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
                    }
                    newDynamicPassIndexRequestUri = requestUri
                }
            }

            private fun handleSetGeometryRequest(actionRequest: ActionRequest, requestUri: String) {
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY) {
                    requestReceiver.receiveRequestAwaitGeometryEnded(requestUri)
                }
            }

            // Answered at once with the headland count. When a pattern reset is pending, the
            // count, inner pattern and corner flag are first refreshed from passParameters,
            // keeping the current values where passParameters is null.
            private fun handleSetNumberRequest(actionRequest: ActionRequest, requestUri: String) {
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER) {
                    if (isPatternReset) {
                        routeMapParameters.multiHeadlandsNumber = passParameters?.headlandPasses
                            ?: routeMapParameters.multiHeadlandsNumber

                        // Without pass parameters the current pattern is kept.
                        routeMapParameters.multiHeadlandInnerPattern = passParameters?.innerPattern
                            ?: routeMapParameters.multiHeadlandInnerPattern

                        isMultiHeadlandRoundedCorners = passParameters?.isRoundedMultiHeadland
                            ?: isMultiHeadlandRoundedCorners
                    }

                    // The request has been processed, so we should unregister its uri.
                    actionRequestRegister.unregister(requestUri)
                    // The register entry is already gone, so this answer goes straight to the
                    // builder instead of through onRequestResultReceived.
                    actionRequest.result = routeMapParameters.multiHeadlandsNumber
                    passBuilderManager.handleActionRequestResult(actionRequest)
                }
            }

            // Handles two actions: setting the inner pattern is answered at once, in the same way
            // as the headland-number request, while resetting it is left pending for a receiver.
            private fun handleSetPatternRequest(actionRequest: ActionRequest, requestUri: String) {
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SET_INNER_PATTERN) {

                    if (isPatternReset) {
                        routeMapParameters.multiHeadlandsNumber = passParameters?.headlandPasses
                            ?: routeMapParameters.multiHeadlandsNumber

                        // Without pass parameters the current pattern is kept.
                        routeMapParameters.multiHeadlandInnerPattern = passParameters?.innerPattern
                            ?: routeMapParameters.multiHeadlandInnerPattern

                        isMultiHeadlandRoundedCorners = passParameters?.isRoundedMultiHeadland
                            ?: isMultiHeadlandRoundedCorners
                    }

                    // The request has been processed, so we should unregister its uri.
                    actionRequestRegister.unregister(requestUri)
                    actionRequest.result = routeMapParameters.multiHeadlandInnerPattern
                    passBuilderManager.handleActionRequestResult(actionRequest)

                } else if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_RESET_INNER_PATTERN) {

                    // A newer reset request replaces the pending one; observeInnerPatternReset
                    // later answers whichever URI is stored here.
                    if (resetInnerPatternRequestUri.isNotBlank()) {
                        actionRequestRegister.unregister(resetInnerPatternRequestUri)
                    }
                    resetInnerPatternRequestUri = requestUri
                    requestReceiver.receiveRequestResetInnerPattern(requestUri)
                }
            }

            // Replaces all stored passes with the builder's complete set. If a raw point is
            // already known, missing track and pass points are seeded from it, a current index is
            // chosen, and a point update runs. Only then are pass availability, the current pass
            // and the whole map posted.
            override fun onAllPassesCreated(_passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                setPassesBuilding(false)
                passes.clear()
                hasTramLines = false
                setHasAnyPasses(false)
                clearUTurnNavigation()
                for (passType in _passes.keys) {
                    val passesByType: TreeMap<Int,LineString> = _passes[passType]?: continue

                    for (index in passesByType.keys) {
                        val originPass = passesByType[index] ?: continue
                        addPass(
                            passType = passType,
                            index = index,
                            pass = originPass,
                            passes = passes
                        )
                    }
                }

                // Seeding needs a raw point, from the raw point stream or setInitialPoint; without
                // one the current index stays unset until a later point update.
                if (currentRawPoint != null) {
                    if (prevPointOnPass == null) {
                        prevPointOnPass = currentRawPoint
                    }
                    if (prevPointOnTrack == null) {
                        prevPointOnTrack = currentRawPoint
                    }
                    if (currentPassBearing.isNaN()) {
                        currentPassBearing = 0.0
                    }

                    // An index chosen before the rebuild is kept even though the passes were
                    // replaced.
                    if (currentRouteMapIndex[currentPassType] == null) {
                        currentRouteMapIndex[currentPassType] =
                            findClosestRouteMapIndex(currentRawPoint)
                        notifyCurrentRouteMapIndexAndPass()
                    }
                    // The !! holds because the surrounding check saw a non-null currentRawPoint
                    // and only this instance writes it.
                    onCurrentPointDataChanged(CurrentPointData(point = currentRawPoint!!))
                }
                updateIfAnyPassesOfType()
                handleCurrentPassChanges()
                notifyPasses()

                // With an area geometry, the built flag waits for onFinalPassParameters; without
                // one, the full pass set is final here.
                if (passParameters?.areaGeometry == null) {
                    setPassesBuilt(true)
                }
            }

            // Incremental delivery: the first created pass marks the builder as building, and each
            // pass is upserted into passes by index.
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                if (!isPbmPassesBuilding) {
                    setPassesBuilding(true)
                }
                addPass(
                    passType = passType,
                    index = index,
                    pass = pass,
                    passes = passes)

                // Completes a lengthening request from lengthenPass: the rebuilt pass with that
                // index is forwarded once, then the marker is cleared.
                if (lengtheningPassIndex != null && index == lengtheningPassIndex) {
                    val lengthenedRouteMapEntity = passes[passType]?.get(index)
                    if (lengthenedRouteMapEntity!=null)
                        passesDataReceiver.receiveLengthenedPass(lengthenedRouteMapEntity)
                    lengtheningPassIndex = null
                }
            }

            // Stores the builder's final parameters. U-turn navigation is rebuilt only when there
            // are non-empty U-turn index relations and is dropped otherwise; then detector usage
            // is updated and the passes are marked built.
            override fun onFinalPassParameters(passParameters: PassParameters) {
                this@DefaultRouteMapManager.passParameters = passParameters

                val uTurnParameters = passParameters.uTurnParameters
                if (uTurnParameters != null) {

                    val uTurnIndexesRelations = uTurnParameters.uTurnIndexesRelations

                    // An empty or null relation map means the passes have no U-turn links.
                    if (!uTurnIndexesRelations.isNullOrEmpty()) {
                        initializeUTurnNavigation(uTurnIndexesRelations)
                    } else
                        uTurnNavigation = null
                } else
                    uTurnNavigation = null

                updateDeviationDetectorUsage()
                setPassesBuilt(true)
            }

            // Builder errors are only forwarded; no state here is rolled back.
            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
            }
        }
    }

    /**
     * Clears and drops the navigator only when one exists.
     */
    private fun clearUTurnNavigation() {
        uTurnNavigation?.let {
            it.clear()
            uTurnNavigation = null
        }
    }

    /**
     * Switches between INNER and U_TURN as the navigator reports; other pass types, such as
     * HEADLAND, are never changed here.
     */
    fun checkIfOnUTurnLine() {
        uTurnNavigation?.let {
            val isOnUTurnLine = it.isOnUTurnLine()

            if (isOnUTurnLine && currentPassType == PassType.INNER) {
                switchToUTurnPassType()
            } else if (!isOnUTurnLine && currentPassType == PassType.U_TURN) {
                switchBackFromUTurnPassType()
            }
        }
    }

    /**
     * Immediately switch current pass type to u-turn
     */
    private fun switchToUTurnPassType() {
        // The !! holds because the only caller is checkIfOnUTurnLine, inside its let on a non-null
        // navigator. Nothing changes unless the current U-turn has a non-empty route.
        val currentUTurn = uTurnNavigation!!.getCurrentUTurn()
        if (currentUTurn != null && currentUTurn.route != null && !currentUTurn.route!!.isEmpty) {
            currentPassType = PassType.U_TURN
            deviationDetector.setLine(currentUTurn.route ?: PassBuilder.EMPTY_LINE)
            updateIfAnyPassesOfType()
            currentRouteMapIndex[currentPassType] = currentUTurn.passIndex
            notifyCurrentRouteMapIndexAndPass()
            navigationCurrentDataReceiver.receiveSegmentTypeEvent(SegmentType.U_TURN)
        }
    }

    /**
     * The INNER index kept in currentRouteMapIndex becomes current again. A segment event is
     * posted only for patterns that toSegmentType maps, so, for example, SAVED_TRACK posts none.
     */
    private fun switchBackFromUTurnPassType() {
        // immediately switch current pass type back to inner and notify pass index and
        // navigation route about it
        currentPassType = PassType.INNER
        updateIfAnyPassesOfType()
        notifyCurrentRouteMapIndexAndPass()
        routeMapParameters.pattern?.let { pattern ->
            pattern.toSegmentType()?.let {
                navigationCurrentDataReceiver.receiveSegmentTypeEvent(it)
            }
        }
    }

    /**
     * Initializes [UTurnNavigationManager] using actual route maps and [uTurnIndexesRelations]
     */
    private fun initializeUTurnNavigation(uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>) {
        // Without passParameters nothing is built, because the pass spacing comes from
        // passParameters.distance.
        if (passParameters == null)
            return
        // Multi-headland fields use the ring of the highest-index ADDITIONAL pass as the field
        // polygon; JTS createPolygon needs those coordinates to form a closed ring. Other patterns
        // use getFieldPolygonFromParameters.
        val fieldPolygon: Polygon = if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            val additionalLine: LineString? = passes[PassType.ADDITIONAL]?.keys?.max()?.let {
                passes[PassType.ADDITIONAL]?.get(it)?.route
            }
            additionalLine?.let {
                it.factory.createPolygon(it.coordinates)
            } ?: run {
                getFieldPolygonFromParameters()
            }
        } else {
            getFieldPolygonFromParameters()
        }
        // The navigator gets the live passes map, not a copy. Its callback posts the navigation
        // route and an empty implement pass.
        uTurnNavigation = UTurnNavigationManager(passes = passes,
                distanceBetweenPasses = passParameters!!.distance, fieldPolygon = fieldPolygon,
                callback = object : UTurnNavigationCallback {
                    override fun onCurrentNavigationRoute(currentNavigationRoute: RouteMapEntity) {
                        currentPassesDataReceiver.receiveCurrentNavigationPass(currentNavigationRoute)
                        currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
                    }
                })
        // The last track point is passed to the navigator both before the relations are prepared
        // and again after the inner index is set.
        prevPointOnTrack?.let {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(it))
        }
        uTurnNavigation!!.preparePassesRelations(uTurnIndexesRelations)
        currentRouteMapIndex[PassType.INNER]?.let {
            uTurnNavigation!!.updateCurrentInnerPassIndex(it)
        }
        prevPointOnTrack?.let {
            uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(it))
        }
    }

    /**
     * Lets onAllPassesCreated pick a starting pass before any raw point has arrived.
     */
    override fun setInitialPoint(point: LatLng) {
        currentRawPoint = point
    }

    /**
     * Prefers fieldPolygon and falls back to fieldBounds, turning a non-polygon into a polygon
     * from its coordinates. One of the two must be set, or the !! throws.
     */
    private fun getFieldPolygonFromParameters(): Polygon {
        return if (routeMapParameters.fieldPolygon != null) {
            if (routeMapParameters.fieldPolygon is Polygon) {
                routeMapParameters.fieldPolygon as Polygon
            } else {
                routeMapParameters.fieldPolygon!!.factory.createPolygon(routeMapParameters.fieldPolygon!!.coordinates)
            }
        } else {
            if (routeMapParameters.fieldBounds is Polygon) {
                routeMapParameters.fieldBounds as Polygon
            } else {
                routeMapParameters.fieldBounds!!.factory.createPolygon(routeMapParameters.fieldBounds!!.coordinates)
            }
        }
    }

    /**
     * Posts true only when the HEADLAND map exists and is non-empty.
     */
    private fun notifyIfHeadlandPassesAreBuilt() {
        val headlands = passes[PassType.HEADLAND]
        val hasHeadlands = passes.containsKey(PassType.HEADLAND) &&
                headlands != null && headlands.isNotEmpty()
        passesBuildingDataReceiver.receiveAnyPassesBuilt(hasHeadlands)
    }

    /**
     * Upserts one pass into the given map, which may be passes or passesCandidates. A new index
     * gets a fresh RouteMapEntity; an existing entity keeps its other fields, gets the new route,
     * and has its status set to 102.
     */
    private fun addPass(passType: PassType, index: Int, pass: LineString?,
                        passes: HashMap<PassType, java.util.TreeMap<Int, RouteMapEntity>>) {
        // add pass to a map of existing passes, either creating new key-value pair
        // or updating existing one
        val currentPassTypes = passes.containsKey(passType)
        val typePasses: TreeMap<Int, RouteMapEntity> = if (currentPassTypes) {
            passes[passType]!!
        } else {
            TreeMap()
        }
        // A key mapped to null is treated like a missing key and gets a new entity.
        if (!typePasses.containsKey(index) || typePasses[index] == null) {
            typePasses[index] = RouteMapEntity(index, pass, passType.ordinal)
        } else {
            typePasses[index]!!.route = pass
            typePasses[index]!!.status = 102
        }
        // Only INNER entries already marked TRAM_LINE set the flag; the flag is never cleared
        // here.
        if (passType == PassType.INNER && !hasTramLines && typePasses[index]?.passUseType == "TRAM_LINE")
            hasTramLines = true
        if (!currentPassTypes) {
            passes[passType] = typePasses
        }
        if (!hasAnyPasses) // don't set signal after simple update
            setHasAnyPasses(true)
    }

    /**
     * The flag and its receiver always change together.
     */
    private fun setHasAnyPasses(value: Boolean) {
        hasAnyPasses = value
        passesBuildingDataReceiver.receiveAnyPassesBuilt(value)
    }

    /**
     * Rebuilds both detectors for the implement width, subscribes again to the streams, and
     * cancels any field-geometry job still running. With a field geometry, holes are removed on a
     * computation thread and initializeInternal then runs on the main thread; without one it runs
     * at once.
     */
    override fun initialize(pattern: NavigationPattern, implementWidth: Double, implementOffset: Double,
                            fieldGeometry: Geometry?, routeEntity: RouteEntity?,
                            trackEntity: TrackEntity?, uTurnParameters: UTurnParameters?,
                            headlandParameters: HeadlandParameters?, isRoundedMultiHeadland: Boolean,
                            isImplementReversible: Boolean) {
        // Create deviation detector
        val factory = fieldGeometry?.factory ?: GeometryUtils.defaultFactory
        deviationDetector = DefaultDeviationDetector(implementWidth, factory)
        // Create distance detector
        val factory2 = fieldGeometry?.factory ?: GeometryUtils.defaultFactory
        distanceDetector = DefaultDeviationDetector(implementWidth, factory2)
        // CompositeDisposable.clear disposes the current subscriptions but keeps the container
        // usable, so the next subscribe is not doubled up.
        disposables.clear()
        subscribeToPassesDataObservables()
        fieldGeometryProcessingDisposable?.dispose()

        // Here the U-turn parameters are always passed and headland parameters only for
        // HEADLAND_SEGMENT and HEADLAND_RING. If processing fails, the error is logged and
        // initializeInternal does not run.
        if (fieldGeometry != null) {
            // For a route whose tramLineId is not -1 the route's coverage width replaces the
            // implement width, so a 6.0 implement on a route covering 24.0 builds passes 24.0
            // apart.
            fieldGeometryProcessingDisposable = Single.just(fieldGeometry)
                    .observeOn(Schedulers.computation())
                    .map {
                        processFieldGeometryHoles(it)
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Geometry> { field ->
                        val trackWidth: Double = if (routeEntity == null || routeEntity.tramLineId == -1) implementWidth
                        else routeEntity.coverageWidth
                        initializeInternal(pattern, trackWidth, implementOffset, field, routeEntity, trackEntity,
                                uTurnParameters,
                                if (pattern == NavigationPattern.HEADLAND_SEGMENT || pattern == NavigationPattern.HEADLAND_RING) headlandParameters else null,
                                isRoundedMultiHeadland,
                                isImplementReversible)
                    }, Consumer<Throwable> { throwable ->
                        CrashlyticsUtils.logError("javaClass", "Error processing field geometry", throwable)
                    })
        } else {
            // Without a field geometry, U-turn parameters are kept only for HEADLAND_STRAIGHT and
            // HEADLAND_CURVE, and headland parameters are never passed.
            initializeInternal(pattern, implementWidth, implementOffset, null, routeEntity, trackEntity,
                    if (pattern == NavigationPattern.HEADLAND_STRAIGHT || pattern == NavigationPattern.HEADLAND_CURVE) uTurnParameters else null,
                    null, isRoundedMultiHeadland, isImplementReversible)
        }
    }

    /**
     * Remove holes from multi-polygon and multi-line field geometries
     * @param geometry initial field geometry
     * @return processed geometry for multi-polygons and multi-line strings, otherwise the same geometry
     */
    private fun processFieldGeometryHoles(geometry: Geometry): Geometry {
        // Only multi-polygons and multi-line strings are changed; any other geometry, including a
        // plain Polygon, is returned unchanged after logging.
        var updatedGeometry = geometry
        if (geometry is MultiPolygon) {
            updatedGeometry = GeometryUtils.safelyCheckAndRemoveHoles(geometry)
            Log.d("loadAndPostRouteMaps_MP", updatedGeometry.toString())
        } else if (geometry is MultiLineString) {
            updatedGeometry = GeometryUtils.safelyCheckAndRemoveHoles(geometry)
            Log.d("loadAndPostRouteMaps_MLS", updatedGeometry.toString())
        } else
            Log.d("loadAndPostRouteMaps_P", geometry.toString())
        return updatedGeometry
    }




    /**
     * Builds fresh pass parameters and route map parameters, applies a predefined route when one
     * is given, starts the builder, and requests an asymmetric shift when needed. isInitialized
     * becomes true only after the builder has been started.
     */
    private fun initializeInternal(
        pattern: NavigationPattern,
        implementWidth: Double,
        implementOffset: Double,
        fieldBounds: Geometry?,
        routeEntity: RouteEntity?,
        track: TrackEntity?,
        uTurnParameters: UTurnParameters?,
        headlandParameters: HeadlandParameters?,
        isMultiHeadlandRoundCorner: Boolean,
        isImplementReversible: Boolean,
    ) {
        // The area is the headland perimeter when given, otherwise the field bounds; bearing and
        // side start at 0, and the pass distance equals the given width.
        passParameters =
            PassParameters(
                pattern, headlandParameters?.perimeter ?: fieldBounds, 0.0, 0,
                implementWidth, implementOffset,
                isRoundedMultiHeadland = isMultiHeadlandRoundCorner,
                isReversibleImplement = isImplementReversible,
            )
        Log.d("TrackRecorder_PATTERN", pattern.toString())

        this.isMultiHeadlandRoundedCorners = isMultiHeadlandRoundCorner
        this.isImplementReversible = isImplementReversible
        // Must follow the passParameters assignment, because the detector switch reads the new
        // pattern.
        updateDeviationDetectorUsage()
        if (pattern == NavigationPattern.SAVED_TRACK && track != null) {
            passParameters!!.baseRoute = track.getTrack()
        }
        if (pattern == NavigationPattern.RND_LINE_FOLLOW && routeEntity != null) {
            passParameters!!.baseRoute = routeEntity.getBaseRoute()
        }
        routeMapParameters.pattern = pattern
        updatePassTypeBasedOnPattern()

        // Set field bounds
        routeMapParameters.fieldBounds = fieldBounds
        // fieldPolygon is made from the bounds' coordinates, so bounds given as an unclosed line
        // are not accepted by JTS createPolygon.
        if (fieldBounds != null) {
            Log.e("passParameters_T", fieldBounds.geometryType)
            routeMapParameters.fieldPolygon = (
                fieldBounds.factory.createPolygon(
                    fieldBounds.coordinates
                )
            )
        }
        // Passes are only added on the fly when there is no field; headland straight and curve
        // patterns never add them.
        isDynamicalAddingAllowed =
            (fieldBounds == null) && pattern != NavigationPattern.HEADLAND_STRAIGHT && pattern != NavigationPattern.HEADLAND_CURVE

        // Set current implement width and offset
        routeMapParameters.implementWidth = implementWidth
        routeMapParameters.implementOffset = implementOffset
        // 0.65 times the implement width, for example 3.9 for a width of 6.0.
        maxDistanceToCurrentPass = 0.65 * implementWidth

        // Headland passes count from headland width
        if (headlandParameters != null && headlandParameters.headlandWidth > 0.0) {
            // The integer part of the ratio, so a 20.0 headland with a 6.0 implement gives 3
            // passes.
            passParameters!!.headlandPasses = (headlandParameters.headlandWidth / implementWidth).toInt()
        }

        // Set U Turn parameters
        if (uTurnParameters != null) {
            passParameters!!.uTurnParameters = uTurnParameters
        }
        // A predefined route may already fill passes and mark them built inside
        // resetPassParamsByRoute, which decides whether the builder still has to build below.
        if (routeEntity != null) {
            resetPassParamsByRoute(pattern, routeEntity)
            handleCurrentPassChanges()
        } else {
            passParameters!!.sourceType = "ORIGINAL"
        }
        passBuilderManager.init(passParameters!!, passBuilderCallback)

        // Initial build of AB and Headland passes
        // AB passes might be already available from predefined route map
        if (!isPbmPassesBuilt || pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            // Runs unless passes were already built from the route map; MULTI_HEADLAND always
            // builds again.
            passBuilderManager.buildPasses()
        }
        // Shift passes for an asymmetric implement
        if (routeEntity == null && implementOffset != 0.0 && hasAsymmetricFeature && !isImplementReversible) {

            // Shifted from the start only for new tracks (no route entity), with a non-zero
            // offset, the asymmetric feature, and an implement that is not reversible; the shift
            // distance equals the offset.
            setPassShiftDistance(implementOffset)
            buildPassesCandidates()
        }

        // Ready to handle requests
        isInitialized = true

        // The boundary and the dynamic-pass flag are posted after isInitialized is set.
        if (fieldBounds != null) {
            fieldBoundaryDataReceiver.receiveFieldBoundary(fieldBounds)
        }
        passesDataReceiver.receiveIsDynamicPasses(isDynamicalAddingAllowed)
    }

    /**
     * Rebuilds U-turn relations from the connected indexes stored in the route map entities.
     * Entities without connections are skipped, and U-turn navigation starts only if at least one
     * relation was found.
     */
    private fun restorePassRelations(routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Add inter passes connections to passParameters.uTurnParameters.uTurnRelations
        if (passParameters?.uTurnParameters == null) return
        // Counts entities that have connections; with a count of 0 the existing relations and
        // navigator stay as they were.
        var count = 0

        val uTurnRelations =
            HashMap<PassType, HashMap<Int, Map<PassType, List<Int>>>>()
        routeMap.keys.forEach { passType ->
            if (!uTurnRelations.containsKey(passType)) uTurnRelations[passType] = HashMap()
            val passTypeRelations = routeMap[passType] ?: return@forEach

            passTypeRelations.keys.forEach { passIndex ->
                val entity = passTypeRelations[passIndex] ?: return@forEach
                if (entity.getConnectedPassesIndexes().isEmpty()) return@forEach
                uTurnRelations[passType]!![passIndex] = entity.getConnectedPassesIndexes()
                count++
            }
        }
        // Example: INNER index 3 linked to U_TURN [7] gives relations {INNER: {3: {U_TURN: [7]}}}
        // and a count of 1, so the navigator is initialized.
        if (passParameters != null && count > 0) {
            passParameters!!.uTurnParameters!!.uTurnIndexesRelations = uTurnRelations
            initializeUTurnNavigation(passParameters!!.uTurnParameters!!.uTurnIndexesRelations!!)
        }
    }

    /**
     * Method to reset pass params from given predefined route
     * @param routeEntity - input predefined route
     */
    private fun resetPassParamsByRoute(
        pattern: NavigationPattern,
        routeEntity: RouteEntity,
        parameters: PassParameters? = null,
    ) {
        // Writes into the given parameters when passed, otherwise into passParameters, which must
        // then be non-null.
        val passParameters = parameters ?: passParameters!!

        // Reset Route name
        if (!routeEntity.getName().isNullOrBlank()) {
            passParameters.routeName = routeEntity.getName()
        }

        // Set base route and route map
        val baseRouteSourceType = routeEntity.getSourceType()
        passParameters.baseRoute = routeEntity.getBaseRoute()
        // A side-of-field copy of the base route never applies to MULTI_HEADLAND.
        var isBaseRouteCopySideOfField: Boolean =
            baseRouteSourceType == "SIDE_OF_FIELD"
        isBaseRouteCopySideOfField =
            isBaseRouteCopySideOfField && passParameters.pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND

        passParameters.isBaseRouteCopySideOfField = isBaseRouteCopySideOfField
        passParameters.pointA = routeEntity.getPointA()
        passParameters.pointB = routeEntity.getPointB()
        // An empty or null route map gives DUPLICATED; a map with no REGULAR entry gives
        // TRAM_LINE_DUPLICATED; any other map gives DUPLICATED.
        val passUseType =
            if (routeEntity.getRouteMap().isNullOrEmpty()) "DUPLICATED" else if (routeEntity.getRouteMap()
                    .find { it.getPassUseType() == "REGULAR" } == null
            ) "TRAM_LINE_DUPLICATED" else "DUPLICATED"
        passParameters.sourceType = passUseType

        // Check field and perimeter geometry
        // Description: for MultiHeadland and for other patterns different field geometry is
        // required. For other pattern using perimeter, but for Mutli Headland we use field
        // boundary
        val casingGeometry =
            if (pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) passParameters.areaGeometry == (routeEntity.getFieldGeometry())
            else passParameters.areaGeometry == (routeEntity.getPerimeter())
        // casingGeometry above is true only when the stored area geometry equals the route's field
        // geometry (multi-headland) or its perimeter (other patterns); it gates reuse of the
        // stored passes below.
        var headlandPasses = 0
        // Without a route map nothing is reused and only the multi-headland handling below runs.
        if (!routeEntity.getRouteMap().isNullOrEmpty()) {
            val routeMap =
                RouteMapMapper.map(routeEntity.getRouteMap())
            // Exact Double comparison, so 6.0 against 6.0000001 counts as a different width.
            val passWidthEqual = passParameters.distance == routeEntity.getCoverageWidth()
            // A route with no area and field id -1 counts as two-point guidance, and its inner
            // passes are dropped.
            val twoPointLine = (passParameters.areaGeometry == null
                    || passParameters.areaGeometry!!.isEmpty)
                    && routeEntity.getFieldId() == -1L
            if (!passWidthEqual || twoPointLine) {
                // Inner passes of the route map are dropped when pass width differs or route has no field
                routeMap[PassType.INNER]?.clear()
            }
            // The builder receives the remaining geometries whether or not they are adopted below.
            passParameters.passes = RouteMapMapper.mapToGeometriesMap(routeMap)
            val hasTramLine =
                routeEntity.getRouteMap().any { routeMapEntity -> routeMapEntity.getPassUseType() == "TRAM_LINE" }
            // Stored passes, tram-line state, U-turn navigation and the detector line are cleared
            // before the route map is considered.
            passes.clear()
            hasTramLines = false
            setHasAnyPasses(false)
            this.clearUTurnNavigation()
            if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)
            // The route map is adopted as-is, with relations, notifications and the built state,
            // only when it matches: not two-point, same area geometry, not MULTI_HEADLAND, and the
            // same width or tram lines. Otherwise the passes stay empty for the builder to fill.
            if ((passWidthEqual || hasTramLines) && twoPointLine == false && casingGeometry && pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
                this.hasTramLines = hasTramLine
                this.fillPasses(routeMap)
                restorePassRelations(routeMap)
                notifyPasses()
                updateIfAnyPassesOfType()
                setPassesBuilt(true)
                setPassesBuilding(false)
            }
            // Headland passes count of the route map
            headlandPasses = routeMap[PassType.HEADLAND]?.size ?: 0
        }
        // Multi-headland routes start on HEADLAND passes with the headland count taken from the
        // route map. The inner pattern is AB_STRAIGHT for a two-coordinate route, AB_CURVE for a
        // longer one, and AB_STRAIGHT when there is no route.
        if (pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            currentPassType = PassType.HEADLAND
            uTurnNavigation?.resetCurrentNavigationRoute()
            updatePassTypeBasedOnPattern()
            passParameters.headlandPasses = headlandPasses
            // A recognised stored inner pattern is copied to routeMapParameters, while
            // passParameters.innerPattern is always derived from the route's point count.
            val route = routeEntity.getRoute()
            if (route != null) {
                val innerPattern = PatternMapper.map(routeEntity.getInnerPattern())
                if (innerPattern != null) {
                    // Reset Pattern
                    routeMapParameters.multiHeadlandInnerPattern = innerPattern
                }
                passParameters.innerPattern = (
                    if (route.coordinates.size == 2) NavigationPattern.AB_STRAIGHT
                    else NavigationPattern.AB_CURVE
                )
                if (!routeEntity.getRouteMap()
                        .any { it.getPassType() == PassType.INNER.ordinal }
                ) {
                    // No inner passes in the route map, they have to be built
                    isPbmPassesBuilt = false
                }
            } else {
                passParameters.innerPattern = NavigationPattern.AB_STRAIGHT
            }
        }
    }

    /**
     * Handler for saved track request
     */
    private fun handleSavedTrackRequest(actionRequest: ActionRequest, requestUri: String) {
        if (passParameters?.baseRoute == null) {
            if (savedTrackRequestUri.isNotBlank()) {
                actionRequestRegister.unregister(savedTrackRequestUri)
            }
            // Keep request until base route is available
            savedTrackRequestUri = requestUri
        } else {
            // Base route exists, save it immediately
            actionRequestRegister.unregister(requestUri)
            actionRequest.result = passParameters!!.baseRoute
            passBuilderManager.handleActionRequestResult(actionRequest)
        }
    }

    /**
     * Utility method to fill passes of all types
     */
    private fun fillPasses(routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Puts the route map's own TreeMaps into passes, so both share the same maps and entries,
        // not copies.
        routeMap.keys.forEach { passType ->
            val passTypeMap = routeMap[passType] ?: return@forEach
            passes[passType] = passTypeMap
        }
    }

    /**
     * Utility method to set current pass type using current navigation pattern
     */
    private fun updatePassTypeBasedOnPattern() {
        // Only MULTI_HEADLAND starts on HEADLAND passes; any other pattern, including null after
        // reset, starts on INNER.
        val passType =
            if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) PassType.HEADLAND else PassType.INNER
        currentPassType =
            if (passType != PassType.INNER) PassType.HEADLAND else PassType.INNER
        if (passType == PassType.HEADLAND) {
            uTurnNavigation?.resetCurrentNavigationRoute()
        }
    }

    /**
     * Throws away all passes, indexes and pending requests, posts an empty pass map and a reset
     * event, then starts the builder again with the new pattern. Distance, offset and
     * reversibility carry over from the previous parameters.
     */
    override fun resetPattern(pattern: NavigationPattern, baseRoute: Geometry?, routeEntity: RouteEntity?, multiHeadlandParameters: MultiHeadlandParam?) {
        isPatternReset = true
        //==========ROUTE MAP INIT==========
        routeMapParameters.let {
            // The pass type is updated from the new pattern before the indexes are cleared and
            // re-seeded with a null entry for that type.
            it.pattern = pattern
            updatePassTypeBasedOnPattern()
            passes.clear()
            hasTramLines = false
            setHasAnyPasses(false)
            clearUTurnNavigation()
            currentRouteMapIndex.clear()
            if (isUseDeviationDetector) {
                deviationDetector.setLine(PassBuilder.EMPTY_LINE)
            }
            currentRouteMapIndex[currentPassType] = null
        }
        // Receivers see an empty map before any rebuilt pass arrives.
        passesDataReceiver.receivePasses(HashMap())
        DataHub.receiveResetEvent(Unit)
        updateIfAnyPassesOfType()
        //==========PASS BUILDER RESET==========
        actionRequestRegister.clear()
        // The register was just cleared, so every stored URI is dropped too; later answers to old
        // requests find nothing registered.
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""
        routeMapParameters.multiHeadlandsNumber = 0
        multiHeadlandInnerPolygon = null
        passesBuildingDataReceiver.receiveIsPatternReset(true)
        //==========STATES RESET==========
        setPassesBuilt(false)
        setPassesBuilding(false)
        //==========PASS BUILD START==========
        val passParameters = passParameters
        // Defaults apply when no parameters exist yet: distance 0.0, offset 0.0, not reversible.
        val distance = passParameters?.distance ?: 0.0
        val offset = passParameters?.offset ?: 0.0
        val isReversibleImplement = passParameters?.isReversibleImplement ?: false
        // The area is the stored field polygon and the base route comes from the route entity
        // before the given geometry. Headland passes stay 0 unless multi-headland parameters
        // override them below.
        val passParams = PassParameters(
            pattern = pattern,
            areaGeometry = routeMapParameters.fieldPolygon,
            bearing = 0.0,
            side = 0,
            headlandPasses = 0, // fixed, no headland
            distance = distance,
            offset = offset,
            baseRoute = routeEntity?.baseRoute ?: baseRoute,
            isBaseRouteCopySideOfField = routeEntity?.sourceType == "SIDE_OF_FIELD" &&
                    pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND,
            uTurnParameters = passParameters?.uTurnParameters,
            isRoundedMultiHeadland = isMultiHeadlandRoundedCorners,
            isReversibleImplement = isReversibleImplement,
        )

        // A side-of-field base route is marked as duplicated.
        if (routeEntity?.sourceType == "SIDE_OF_FIELD") {
            passParams.sourceType = "DUPLICATED"
        }
        // Multi-headland parameters set the inner pattern, headland count and corner rounding; an
        // inner pattern that cannot be mapped becomes AB_STRAIGHT.
        multiHeadlandParameters?.let {
            passParams.innerPattern = PatternMapper.map(it.innerPattern) ?: NavigationPattern.AB_STRAIGHT
            passParams.headlandPasses = it.headlandsNumber
            passParams.isRoundedMultiHeadland = it.isRoundedCorners
        }
        updateDeviationDetectorUsage()
        // this.passParameters is replaced only after the build is started and the optional shift
        // is requested, so buildPassesCandidates here still reads the previous parameters for
        // spacing and base route.
        passBuilderManager.init(passParams, passBuilderCallback)
        passBuilderManager.buildPasses()
        isMovementStarted = false
        isInitialized = true
        // Same shift rule as initializeInternal, using the carried-over offset and reversibility.
        if (offset != 0.0 && hasAsymmetricFeature && isImplementReversible.not()) {
            setPassShiftDistance(offset)
            buildPassesCandidates()
        }
        //==========PASS BUILD END==========
        this.passParameters = passParams

        Log.d("PASS_STYLE_NOT", passes.toString())
    }

    /**
     * Clears inner and U-turn passes and applies a new inner pattern of the multi-headland route
     */
    private fun resetInnerPattern(innerPattern: NavigationPattern) {
        // Headland and additional passes stay; only inner and U-turn passes go, and the built
        // flags are reset so that the builder can add the passes for the new inner pattern.
        passes[PassType.INNER]?.clear()
        passes[PassType.U_TURN]?.clear()
        passes[PassType.U_TURN_MANUAL]?.clear()
        currentRouteMapIndex[PassType.INNER] = null
        hasTramLines = false
        notifyPasses()
        updateIfAnyPassesOfType()
        routeMapParameters.multiHeadlandInnerPattern = innerPattern
        passesBuildingDataReceiver.receiveIsInnerPatternReset(true)
        setPassesBuilt(false)
        setPassesBuilding(false)
    }

    /**
     * After dispose the container cannot be reused, and RxJava disposes anything added later at
     * once, so subscriptions made by a later initialize are dropped straight away.
     */
    override fun clear() {
        reset()
        disposables.dispose()
    }

    /**
     * Returns the manager to its uninitialized state: pending requests and builder state are
     * dropped, parameters are zeroed, passes and U-turn navigation are cleared, and an empty
     * boundary and pass map are posted.
     */
    override fun reset() {
        requestReceiver.clearAllRequests()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""
        mhlHeadlandPassesNumberRequestUri = ""
        mhlInnerPatternRequestUri = ""
        actionRequestRegister.clear()

        // The pattern becomes null, so updatePassTypeBasedOnPattern sets the pass type to INNER.
        passBuilderManager.reset()
        routeMapParameters.pattern = null
        updatePassTypeBasedOnPattern()
        routeMapParameters.fieldBounds = null
        routeMapParameters.implementWidth = 0.0
        routeMapParameters.implementOffset = 0.0
        isMultiHeadlandRoundedCorners = false
        multiHeadlandInnerPolygon = null
        setPassesBuilt(false)
        setPassesBuilding(false)
        isInitialized = false
        isMovementStarted = false

        // An empty line is posted as the boundary so that receivers stop showing the previous
        // field.
        fieldBoundaryDataReceiver.receiveFieldBoundary(PassBuilder.EMPTY_LINE)
        passes.clear()
        hasTramLines = false
        setHasAnyPasses(false)
        clearUTurnNavigation()
        if (isUseDeviationDetector) {
            deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        }
        notifyPasses()
        updateIfAnyPassesOfType()
    }

    override fun isInitialized(): Boolean = isInitialized

    //==========callback==========
    override fun onBaseRouteShifted(baseRoute: LineString) {
        baseRouteCandidate = baseRoute
    }

    /**
     * Rebuilds the candidates from the shifter's result through addPass, which can also set the
     * tram-line flag and the any-passes signal; entities without a route are skipped.
     */
    override fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        passesCandidates.clear()
        passCandidatesParameters = null
        shiftedPasses.keys.forEach { passType ->
            shiftedPasses[passType]?.forEach { (index, passEntity) ->
                passEntity.route?.let { passes ->
                    addPass(passType, index, passes, passesCandidates)
                }
            }
        }
    }

    /**
     * Drops U-turn navigation, because its relations refer to the passes before the shift. Then
     * the candidates are either applied at once or posted for approval, the current pass is posted
     * again, and the processing flag is lowered.
     */
    override fun onFinalPassShiftParameters(passParameters: PassParameters) {
        uTurnNavigation?.clear()
        uTurnNavigation = null
        passCandidatesParameters = passParameters
        // Immediate apply: handlePassesShiftApproved updates passParameters, moves candidates into
        // passes and resets the shift values before the flag is cleared.
        if (acceptCandidatesRightAway) {
            handlePassesShiftApproved(true)
            acceptCandidatesRightAway = false
            passParameters?.let {
                it.baseRoute = passParameters.baseRoute
            }
            updateShiftedPassParameters()
        } else {
            passesDataReceiver.receivePassesCandidates(passesCandidates)
            updateImplementLineFromPassCandidates(passesCandidates)
        }
        notifyCurrentRouteMapIndexAndPassWhileShifting()
        // A shift that produced no candidates releases the shifter.
        if (passesCandidates.isEmpty()) {
            clearPassShifter()
        }
        // The processing flag raised by the shift-event subscription is lowered here, or in
        // onPassShifterExceptionEvent on failure.
        passesDataReceiver.receivePassesShiftProcessing(false)
    }

    /**
     * Clearing before dropping lets the shifter release its own state.
     */
    private fun clearPassShifter() {
        passShifter?.clear()
        passShifter = null
    }

    override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
        requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
        passesDataReceiver.receivePassesShiftProcessing(false)
    }

    /**
     * The event's payload is not read: side and distance come from the raw point against the
     * current pass, computed on the Default dispatcher before candidates are built.
     */
    private fun handlePassesShiftEvent(passesShiftEvent: PassShiftEvent) {
        deviationCalculationScope.launch {
            calcPassShiftSideAndDistanceToCurrentPoint()
            passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
            buildPassesCandidates()
        }
    }

    /**
     * A false value does nothing; true sets the shift back to RIGHT and 0.0, so candidates become
     * plain copies of the passes.
     */
    private fun handlePassesShiftResetEvent(isReset: Boolean) {
        if (!isReset) return
        passShiftSide = Side.RIGHT
        setPassShiftDistance(0.0)
        passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
        buildPassesCandidates()
    }

    /**
     * With the detector, the side comes from the raw point and the distance from the detector.
     * Without it, both come from the last old-way deviation, with NaN read as 0.0. Side values of
     * 0 or more mean RIGHT, negative values LEFT.
     */
    internal suspend fun calcPassShiftSideAndDistanceToCurrentPoint() {
        try {
            if (isUseDeviationDetector) {
                val coordinate = Utils.toCoordinate(currentRawPoint)
                deviationDetector.setCoordinate(coordinate)
                currentPassDeviationSide = deviationDetector.getSide().value
                passShiftSide = if (currentPassDeviationSide >= 0) Side.RIGHT else Side.LEFT
            } else {
                passShiftSide = if (currentPassDeviationSide >= 0) Side.RIGHT else Side.LEFT
            }
            // Any exception, including a NaN or infinite deviation rejected by BigDecimal, ends in
            // the catch below, which stores a distance of 0.0.
            val distance = if (isUseDeviationDetector.not()) {
                if (currentPassDeviation.isNaN().not()) {
                    currentPassDeviation.toDouble()
                } else {
                    0.0
                }
            } else {
                deviationDetector.getDeviation().toDouble()
            }
            setPassShiftDistance(distance)
        } catch (e: Exception) {
            Log.e(TAG, "calcPassShiftSideAndDistanceToCurrentPoint() got error: $e")
            setPassShiftDistance(0.0)
        }
    }

    /**
     * Null becomes 0.0; the value is rounded HALF_UP to DISTANCE_SCALE places, so 2.34565 becomes
     * 2.3457. BigDecimal throws NumberFormatException for NaN or infinite input.
     */
    private fun setPassShiftDistance(distance: Double?) {
        passShiftDistance = BigDecimal(distance ?: 0.0).setScale(DISTANCE_SCALE, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * With a non-zero shift, picks the pattern and a headland geometry, creates a tram-line or
     * default shifter, and asks it to shift the current pass type. The shifter's callbacks then
     * fill passesCandidates and finish in onFinalPassShiftParameters.
     */
    internal fun buildPassesCandidates() {
        // No shift: the candidates are copies of the actual passes
        if (passShiftDistance == 0.0) {
            resetPassesCandidatesFromActualPasses()
            return
        }

        // Pass pattern
        val passPattern = if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            // Multi-headland shifting works on the inner pattern; any other pattern is read with
            // !!, so a pattern must have been set.
            routeMapParameters.multiHeadlandInnerPattern
        } else {
            routeMapParameters.pattern!!
        }

        // Find out the approximate headland location.
        val headLandLocation: Geometry? =
                if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
                    // Multi-headland pattern
                    // the last ADDITIONAL pass is used
                    passes[PassType.ADDITIONAL]?.let { map ->
                        map[map.lastKey()]?.let {
                            // For multi-headland, the ring of the highest-index ADDITIONAL pass,
                            // falling back to the field bounds when it is missing or has no route.
                            it.route ?: routeMapParameters.fieldBounds
                        } ?: routeMapParameters.fieldBounds
                    } ?: routeMapParameters.fieldBounds
                } else {
                    // Headland straight and curve use a non-empty area geometry before the field
                    // bounds; other patterns use the field bounds.
                    when (routeMapParameters.pattern) {
                        NavigationPattern.HEADLAND_STRAIGHT,
                        NavigationPattern.HEADLAND_CURVE -> {
                            // If pattern is "headland"
                            // use its area geometry when it is present
                            if (passParameters?.areaGeometry != null && passParameters?.areaGeometry?.isEmpty == false) {
                                passParameters!!.areaGeometry
                            } else {
                                routeMapParameters.fieldBounds
                            }
                        }
                        else -> {
                            routeMapParameters.fieldBounds
                        }
                    }
                }

        // Tram-line passes shift against the area geometry and base route; all others use the
        // pattern, headland location and U-turn parameters.
        passShifter = if (hasTramLines) {
            TramLinePassShifter(
                    passParameters?.areaGeometry,
                    passParameters?.baseRoute,
                    passes,
                    this)
        } else {
            DefaultPassShifter(
                    passPattern,
                    headLandLocation,
                    passParameters?.baseRoute,
                    passes,
                    this,
                    passParameters?.uTurnParameters)
        }

        // JTS points take x as longitude and y as latitude; without a raw point the shifter gets
        // null.
        val currentLocation = if (currentRawPoint != null) {
            GeometryUtils.defaultFactory.createPoint(Coordinate(currentRawPoint!!.longitude, currentRawPoint!!.latitude))
        } else {
            null
        }

        // When moving BACKWARD the shift side is mirrored
        val resultShift = if (currentDirection == RouteDirection.BACKWARD) passShiftSide.getOpposite() else passShiftSide

        // A shifter is already created even when this return is taken, so a later clearPassShifter
        // still finds it.
        passParameters ?: return

        passShifter?.let {
            it.shiftPasses(
                    currentPassType,
                    resultShift,
                    passShiftDistance,
                    passParameters!!.distance,  // distance between passes
                    currentLocation)
        }
    }

    /**
     * Copies go into new TreeMaps that hold the same RouteMapEntity objects, so changing an entity
     * changes both maps; empty types are skipped.
     */
    private fun resetPassesCandidatesFromActualPasses() {
        // Make copies
        passesCandidates.clear()
        // Types whose map is empty or null get no candidate entry.
        passes.keys.forEach { key ->
            if (passes[key]?.isNotEmpty() == true) {
                passesCandidates[key] = TreeMap<Int, RouteMapEntity>().apply {
                    passes[key]?.forEach { put(it.key, it.value) }
                }
            }
        }
        // Receivers get the copies as candidates, and the current pass is posted again from the
        // actual passes.
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        notifyCurrentRouteMapIndexAndPassWhileShifting()
    }

    /**
     * On approval the applied side and distance are posted as base route shift values before both
     * are reset; in every case RIGHT and 0.0 are then posted as the new shift values.
     */
    private fun handlePassesShiftApproved(isApproved: Boolean) {
        if (isApproved) {
            navigationCurrentDataReceiver.receiveBaseRouteShiftValues(passShiftSide, passShiftDistance)
        }

        passShiftSide = Side.RIGHT
        passShiftDistance = 0.0

        passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)

        // Applies the shift: parameters first, then passes, then U-turn navigation when enabled
        // with relations, then the builder receives the new geometries and receivers the new map.
        if (isApproved) {
            updateShiftedPassParameters()
            updatePassesFromPassesCandidates()

            passCandidatesParameters?.let { passCandidatesParameters ->
                if (passCandidatesParameters.uTurnParameters != null
                        && passCandidatesParameters.uTurnParameters?.isEnabled == true
                        && passCandidatesParameters.uTurnParameters?.uTurnIndexesRelations != null
                ) {
                    initializeUTurnNavigation(passCandidatesParameters.uTurnParameters!!.uTurnIndexesRelations!!)
                }
            }

            // Keeps the builder's geometries matching the shifted passes, so later dynamic passes
            // are built next to them.
            passBuilderManager.updatePasses(mapRouteMapEntitiesToLineStrings())

            notifyPasses()
        } else {
            withdrawPassesCandidates()
        }
    }

    /**
     * Entities without a route are left out, but every type gets a map, even an empty one.
     */
    private fun mapRouteMapEntitiesToLineStrings(): HashMap<PassType, TreeMap<Int, LineString>> {
        val hashMap: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()

        passes.forEach { mapBySide ->
            val passType = mapBySide.key
            val newMapBySide = TreeMap<Int, LineString>()

            mapBySide.value.forEach { entry ->
                entry.value.route?.let {
                    newMapBySide[entry.key] = it
                }
            }

            hashMap[passType] = newMapBySide
        }

        return hashMap
    }

    /**
     * Reuses the existing TreeMap for each candidate type, clearing and refilling it, so holders
     * of that map see the new passes; types with no candidates keep their passes.
     */
    private fun updatePassesFromPassesCandidates() {
        // Just make new Values
        passesCandidates.keys.forEach { key ->
            passesCandidates[key]?.let { valuesBySide ->
                val newValuesBySide = if (passes.containsKey(key)) {
                    // A key mapped to null gets a new map.
                    passes[key] ?: TreeMap<Int, RouteMapEntity>()
                } else {
                    TreeMap<Int, RouteMapEntity>()
                }

                newValuesBySide.clear()
                newValuesBySide.putAll(valuesBySide)
                passes[key] = newValuesBySide
            }
        }

        // Clear
        passesCandidates.clear()

        // Posts the emptied candidate map. The implement update that follows reads the same empty
        // map and therefore returns without posting.
        passesDataReceiver.receivePassesCandidates(passesCandidates)

        updateImplementLineFromPassCandidates(passesCandidates)

        // Reset the current route map indexes and recompute them from the last point on track
        prevPointOnTrack?.let { newPoint ->
            currentRouteMapIndex.keys.forEach { currentRouteMapIndex[it] = null }

            // Every type's index is set to null first, so the point update picks the closest
            // shifted pass again from the last track point.
            onCurrentPointDataChanged(
                    CurrentPointData(
                            point = newPoint
                    )
            )

            handleCurrentPassChanges()
        }
    }

    private fun updateShiftedPassParameters() {
        passParameters ?: return

        // Marks the parameters as coming from a shift, whether or not a base route candidate
        // exists.
        passParameters!!.sourceType = "SHIFTED"

        // Set the shifted route
        baseRouteCandidate?.let {
            // Point A and point B become the start and end of the shifted base route.
            passParameters!!.baseRoute = it
            passParameters!!.pointA = it.startPoint
            passParameters!!.pointB = it.endPoint

            baseRouteCandidate = null
        }

        currentPassesDataReceiver.receivePassesShifted(true, passParameters!!)
    }

    /**
     * Drops the candidates and shifted base route, then posts the unchanged passes and the current
     * pass again.
     */
    private fun withdrawPassesCandidates() {
        // Clear
        passesCandidates.clear()
        passCandidatesParameters = null

        passesDataReceiver.receivePassesCandidates(passesCandidates)

        notifyPasses()

        // Reset base route shift
        baseRouteCandidate = null

        handleCurrentPassChanges()
    }

    /**
     * Returns null without a point or without passes of the current type; any exception from the
     * search gives 0 instead of null.
     */
    override fun findClosestRouteMapIndex(point: LatLng?): Int? {
        point ?: return null
        // For INNER, stored U_TURN passes also count; types other than INNER and HEADLAND always
        // return null here.
        if (!hasPassesOfCurrentType()) return null

        return try {
            findClosestRouteMapIndex(currentPassType, point)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Only INNER, also satisfied by U_TURN passes, and HEADLAND can have passes by this check.
     */
    private fun hasPassesOfCurrentType(): Boolean {
        return when (currentPassType) {
            PassType.HEADLAND -> listOf(PassType.HEADLAND)
            PassType.INNER -> listOf(PassType.INNER, PassType.U_TURN)
            else -> listOf()
        }.any {
            passes[it]?.size ?: 0 > 0
        }
    }

    /**
     * Walks outward from a start index on both sides while each step gets strictly closer to the
     * point, and returns the closest index found. Returns null when the type has no map or the
     * start index has no route.
     */
    override fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int? {
        point ?: return null

        val possibleIndexes = passes[passType] ?: return null

        // Without a stored index, the search starts from the key with the smallest absolute value,
        // keeping the first on ties: keys {-2, -1, 1, 3} give -1, and {-1, 1} give -1.
        val index = currentRouteMapIndex[passType]
                ?: if (possibleIndexes.keys.size > 0) possibleIndexes.keys.reduce { x, y -> if (abs(x) <= abs(y)) x else y } else 0

        val possibleLineString = possibleIndexes[index]?.route ?: return null

        // The point is known to be non-null after the check above, so the converted coordinate is
        // read with !!.
        val coordinate = Utils.toCoordinate(point)!!

        // Let's try to find neighbours of possible indexes
        var minDistance = GeometryUtils.distanceToLine(coordinate, possibleLineString, true)

        // Both sides compare against one shared minimum, so a side stops as soon as it fails to
        // beat the best distance found by either side.
        var deltaMinus = index - 1
        var deltaPlus = index + 1

        var decline1 = false
        var decline2 = false

        var localPossibleIndexes = index
        var fApply = true

        // A side stops at a missing index, at a route with fewer than two coordinates, or when it
        // is not strictly closer. An entry whose route is null is skipped over and the walk
        // continues past it.
        do {
            if (!decline1) {
                if (possibleIndexes.contains(deltaMinus)) {
                    val ls = possibleIndexes[deltaMinus]?.route
                    if (ls != null) {
                        val distance = if (!ls.isEmpty && ls.coordinates.size >= 2)
                            GeometryUtils.distanceToLine(coordinate, ls, true)
                        else {
                            decline1 = true
                            Double.MAX_VALUE
                        }

                        if (!decline1) {
                            if (minDistance > distance) {
                                minDistance = distance
                                localPossibleIndexes = deltaMinus
                            } else {
                                decline1 = true
                            }
                        }
                    }
                } else {
                    decline1 = true
                }
            }

            if (!decline2) {
                if (possibleIndexes.contains(deltaPlus)) {
                    val ls = possibleIndexes[deltaPlus]?.route
                    if (ls != null) {
                        val distance = if (!ls.isEmpty && ls.coordinates.size >= 2)
                            GeometryUtils.distanceToLine(coordinate, ls, true)
                        else {
                            decline2 = true
                            Double.MAX_VALUE
                        }

                        if (!decline2) {
                            if (minDistance > distance) {
                                minDistance = distance
                                localPossibleIndexes = deltaPlus
                            } else {
                                decline2 = true
                            }
                        }
                    }
                } else {
                    decline2 = true
                }
            }

            // Example: distances 10 at index 0, 12 at -1, 6 at 1, 3 at 2 and 5 at 3: the minus
            // side stops at once, the plus side moves to 1 and then 2, stops at 3, and the result
            // is 2.
            deltaMinus--
            deltaPlus++

            if (decline1 && decline2 && fApply) fApply = false
        } while (fApply)

        // The loop ends only when both sides have stopped, which the finite key set guarantees.
        return localPossibleIndexes
    }

    /**
     * Every result stream hands its payload to onRequestResultReceived under the URI it carries,
     * while the point, bearing, pattern and shift streams drive local state. Any error ends the
     * stream it came from after being logged.
     */
    private fun subscribeToPassesDataObservables() {
        disposables.add(
            requestResultObservable.observeMovementStartedResult()
                .subscribe(
                    {
                        // The flag is stored before forwarding so that onRequestResultReceived
                        // already sees the new movement state. If the payload is not a Boolean,
                        // reading it throws. RxJava then passes that to the error handler below, and
                        // this subscription ends.
                        isMovementStarted = it.second
                        onRequestResultReceived(it.first, it.second)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observeMovementStartedResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeGeometryStartedResult()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observeGeometryStartedResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observePointAResult()
                .subscribe(
                    {
                        // The stored point is both kept locally and sent as the request's answer.
                        pointA = it.second as Point
                        onRequestResultReceived(it.first, pointA)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observePointAResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observePointBResult()
                .subscribe(
                    {
                        pointB = it.second as Point
                        onRequestResultReceived(it.first, pointB)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observePointBResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observePointCurrentPositionSetEvent()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observePointCurrentPositionSetEvent()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeBaseRoute()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observeBaseRoute()",
                            throwable
                        )
                    })
        )
        // A pending reset request is answered first; the local inner pattern reset then always
        // runs, even without one.
        disposables.add(
            requestResultObservable.observeInnerPatternReset()
                .subscribe(
                    {
                        if (resetInnerPatternRequestUri.isNotBlank()) {
                            onRequestResultReceived(resetInnerPatternRequestUri, it)
                        }
                        resetInnerPattern(it)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observeInnerPatternReset()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeAreaGeometry()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observeAreaGeometry()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeSwitchToInnerPatternResult()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "requestResultObservable.observeSwitchToInnerPatternResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            navigationCurrentDataObservable.observeCurrentPointData()
                .subscribe(
                    { onCurrentPointDataChanged(it) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "navigationCurrentDataObservable.observeCurrentPoint()",
                            throwable
                        )
                    })
        )
        disposables.add(
            navigationCurrentDataObservable.observeCurrentRawPoint()
                .subscribe(
                    {
                        currentRawPoint = it
                        // While returning to a pass, each raw point tries to post its displacement
                        // to the current pass.
                        if (isReturnToPass) {
                            val coordinate = Utils.toCoordinate(it)
                            calcAdditionalPointDisplacement(coordinate)
                        }
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "navigationCurrentDataObservable.observeCurrentRawPoint()",
                            throwable
                        )
                    })
        )
        disposables.add(
            navigationStateDataObservable.observeIsReturnToPass()
                .subscribe(
                    { onIsReturnToPass(it) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "navigationStateDataObservable.observeIsReturnToPass()",
                            throwable
                        )
                    })
        )
        disposables.add(
            trackParametersDataObservable.observeMultiHeadlandTrackParameters()
                .subscribe(
                    { onMultiHeadlandTrackParametersChanged(it) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "trackParametersDataObservable.observeMultiHeadlandTrackParameters()",
                            throwable
                        )
                    })
        )
        disposables.add(
            currentPassDataObserver.observeCurrentPassTypeEvent()
                .subscribe(
                    {
                        // Only the SwitchPassType event is handled.
                        when (it) {
                            CurrentPassTypeEvent.SwitchPassType -> {
                                switchPassType()
                            }
                        }
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "currentPassDataObserver.observeCurrentPassTypeEvent()",
                            throwable
                        )
                    }
                )
        )
        // A restored saved track either answers the builder's parked request or becomes the only
        // pass directly.
        disposables.add(
            passesBuildingDataObservable.observeSavedTrackToRestore()
                .subscribe(
                    ::restoreSavedTrack,
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesBuildingDataObservable.observeSavedTrackToRestore()",
                            throwable
                        )
                    }
                )
        )
        disposables.add(
            passesDataObservable.observePassesShiftEvent()
                .subscribe(
                    /*consumer =*/ {
                        // Raised before the shift work starts; lowered by
                        // onFinalPassShiftParameters or onPassShifterExceptionEvent.
                        passesDataReceiver.receivePassesShiftProcessing(true)
                        handlePassesShiftEvent(it)
                    },
                    /*onError =*/ { throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObservable.observePassesShiftEvent()",
                            throwable
                        )
                    })
        )
        disposables.add(
            passesDataObservable.observePassesShiftResetEvent()
                .subscribe(
                    /*consumer =*/ {
                        handlePassesShiftResetEvent(it)
                    },
                    /*onError =*/ { throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObservable.observePassesShiftResetEvent()",
                            throwable
                        )
                    })
        )
        disposables.add(
            passesDataObservable.observePassesShiftApprovedEvent()
                .subscribe(
                    /*consumer =*/ {
                        handlePassesShiftApproved(it)
                    },
                    /*onError =*/ { throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObservable.observePassesShiftApprovedEvent()",
                            throwable
                        )
                    })
        )
        // Cached for later heading-based work such as detector bearings and U-turn distances.
        disposables.add(
            navigationCurrentDataObservable.observeCurrentBearing()
                .subscribe(
                    { currentBearing = it },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "navigationCurrentDataObservable.observeCurrentBearing()",
                            throwable
                        )
                    })
        )
        disposables.add(
            trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()
                .subscribe(
                    { isMultiHeadlandRoundedCorners = it },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            TAG,
                            "trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()",
                            throwable
                        )
                    })
        )
    }

    /**
     * Any inner or U-turn type switches to HEADLAND; every other type switches to INNER.
     */
    private fun switchPassType() {
        handleNewPassType(
            if (currentPassType == PassType.INNER
                || currentPassType == PassType.U_TURN
                || currentPassType == PassType.U_TURN_MANUAL
            ) {
                PassType.HEADLAND
            } else {
                PassType.INNER
            }
        )
    }

    /**
     * Runs as a Default dispatcher coroutine. The old type's index is cleared so that returning to
     * it searches again, and the new type gets the closest pass to the last track point. The
     * navigator, receivers and detector are then updated.
     */
    private fun handleNewPassType(newPassType: PassType) {
        val observeCoroutineScope = deviationCalculationScope
        observeCoroutineScope.launch {
            // Makes sure the new type has an entry, even if it is null.
            if (!currentRouteMapIndex.containsKey(newPassType))
                currentRouteMapIndex[newPassType] = null
            if (currentRouteMapIndex[currentPassType] != null)
                currentRouteMapIndex[currentPassType] = null
            currentPassType = newPassType

            // HEADLAND resets the navigator's route; INNER passes the last track point to the
            // navigator.
            if (currentPassType == PassType.HEADLAND) {
                uTurnNavigation?.resetCurrentNavigationRoute()
            } else {
                prevPointOnTrack?.let { currentPoint ->
                    uTurnNavigation?.updateCurrentLocation(Utils.toCoordinate(currentPoint))
                }
            }
            updateIfAnyPassesOfType()

            // Null when there is no track point or no passes of the new type.
            currentRouteMapIndex[currentPassType] =
                findClosestRouteMapIndex(prevPointOnTrack)

            if (uTurnNavigation != null) {
                if (currentPassType == PassType.INNER) {
                    if (currentRouteMapIndex[currentPassType] != null) {
                        uTurnNavigation?.updateCurrentInnerPassIndex(currentRouteMapIndex[currentPassType]!!)
                    }
                }
            }
            notifyCurrentRouteMapIndexAndPass()

            // With an asymmetric, non-reversible implement the detector follows the displaced
            // implement line; otherwise it follows the pass route, or an empty line when none is
            // available.
            if (isUseDeviationDetector) {
                passes[currentPassType]?.let { newTypePasses ->
                    if (newTypePasses.isNotEmpty() && currentRouteMapIndex[currentPassType] != null) {
                        val pass = newTypePasses[currentRouteMapIndex[currentPassType]!!]
                        if (routeMapParameters.implementOffset != 0.0 && hasAsymmetricFeature && !isImplementReversible && pass != null)
                            deviationDetector.setLine(updateImplementLine(pass) ?: PassBuilder.EMPTY_LINE)
                        else
                            deviationDetector.setLine(pass?.route ?: PassBuilder.EMPTY_LINE)
                        updatePassDeviation()
                    }
                }
            }
        }
    }

    /**
     * Whether passes lengthening is allowed
     */
    internal val isPassLengtheningAllowed: Boolean
        get() = isDynamicalAddingAllowed
                && (passParameters?.pattern == NavigationPattern.AB_MANUAL
                || passParameters?.pattern == NavigationPattern.AB_STRAIGHT)

    /**
     * Posts whether the current type has any stored passes; a missing map counts as none.
     */
    private fun updateIfAnyPassesOfType() {
        isAnyPassesOfCurrentType = (passes[currentPassType]?.size ?: 0) > 0
        currentPassesDataReceiver.receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType)
    }

    /**
     * Switches to the SAVED_TRACK pattern, clears all passes and navigation, then either answers
     * the builder's parked request with the track or stores the track directly as INNER pass 0.
     */
    private fun restoreSavedTrack(track: LineString) {
        routeMapParameters.pattern = NavigationPattern.SAVED_TRACK
        updatePassTypeBasedOnPattern()
        passes.clear()
        hasTramLines = false
        setHasAnyPasses(false)
        clearUTurnNavigation()

        if (isUseDeviationDetector)
            deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        // With a parked request the builder builds from the track, and the passes arrive later
        // through its callbacks.
        if (savedTrackRequestUri.isNotBlank()) {
            onRequestResultReceived(savedTrackRequestUri, track)
            savedTrackRequestUri = ""
        } else {
            // Without a request the track becomes INNER index 0 and counts as a finished build.
            if (!passes.containsKey(PassType.INNER))
                passes[PassType.INNER] = TreeMap()
            passes[PassType.INNER]?.let {
                it[0] = RouteMapEntity(0, track, 0)
            }

            currentRouteMapIndex.clear()
            currentRouteMapIndex[currentPassType] = 0
            notifyPasses()
            updateIfAnyPassesOfType()
            setPassesBuilt(true)
            setPassesBuilding(false)
            handleCurrentPassChanges()
        }
        // Clears every pending request, not only the saved-track one, including the new-pass-index
        // request.
        actionRequestRegister.clear()
    }

    /**
     * Posts the live map, not a copy.
     */
    private fun notifyPasses() {
        Log.d("PASS_STYLE_NOT", passes.toString())
        passesDataReceiver.receivePasses(passes)
    }

    /**
     * Passes the current INNER index to the navigator before posting the current pass.
     */
    internal fun handleCurrentPassChanges() {
        if (uTurnNavigation != null) {
            currentRouteMapIndex[PassType.INNER]?.let { innerPassIndex ->
                uTurnNavigation?.updateCurrentInnerPassIndex(currentPassIndex = innerPassIndex)
            }
        }
        notifyCurrentRouteMapIndexAndPass()
    }

    /**
     * Always posts the current type and index, even when the index is null, and then the pass
     * itself when it exists. The navigation pass is posted only for HEADLAND, or when the build is
     * done, there is no navigator and there are no single-navigation candidates.
     */
    internal fun notifyCurrentRouteMapIndexAndPass() {
        currentPassesDataReceiver.receiveCurrentPassData(
            CurrentPassData(
                currentPassType,
                currentRouteMapIndex[currentPassType]
            )
        )
        currentRouteMapIndex[currentPassType]?.let { routeMapIndex ->
            passes[currentPassType]?.get(routeMapIndex)?.let { pass ->
                currentPassesDataReceiver.receiveCurrentPass(pass)
                // Symmetric case: the detector follows the pass route itself.
                if (routeMapParameters.implementOffset == 0.0 || !hasAsymmetricFeature || isImplementReversible) {
                    if (isUseDeviationDetector)
                        deviationDetector.setLine(pass.route ?: PassBuilder.EMPTY_LINE)
                    if (
                        (isPbmPassesBuilt && uTurnNavigation == null && passesCandidates[PassType.SINGLE_NAVIGATION].isNullOrEmpty())
                        || currentPassType == PassType.HEADLAND
                    ) {
                        currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                        currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
                    }
                } else {
                    // Asymmetric case: when the implement line cannot be built, nothing beyond the
                    // current pass is posted and the detector keeps its old line.
                    updateImplementLine(pass)?.let { implementPass ->
                        currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                        currentPassImplementDataReceiver.receiveImplementPass(implementPass)
                        if (isUseDeviationDetector) {
                            Log.d("observeImplementPass_1", implementLine.toString())
                            deviationDetector.setLine(implementPass)
                        }
                    }
                }
            }
        }
    }

    //endregion

    //region LISTENERS
    /**
     * Callback receives Multi-Headland Track parameters data. Setup passed values into route map parameters.
     */
    private fun onMultiHeadlandTrackParametersChanged(multiHeadlandParameters: MultiHeadlandParam) {
        // Copies the headland count, inner pattern and corner flag into both routeMapParameters
        // and passParameters, answers pending requests with them, and ends a pending pattern
        // reset.
        routeMapParameters.multiHeadlandsNumber = multiHeadlandParameters.headlandsNumber
        passParameters?.headlandPasses = multiHeadlandParameters.headlandsNumber
        // An inner pattern that cannot be mapped becomes AB_STRAIGHT in both places.
        PatternMapper.map(multiHeadlandParameters.innerPattern).also { pattern ->
            routeMapParameters.multiHeadlandInnerPattern =
                pattern ?: NavigationPattern.AB_STRAIGHT
            passParameters?.innerPattern = pattern ?: NavigationPattern.AB_STRAIGHT
        }

        isMultiHeadlandRoundedCorners = multiHeadlandParameters.isRoundedCorners
        passParameters?.isRoundedMultiHeadland = multiHeadlandParameters.isRoundedCorners

        // Sets the same mapped pattern again only when it was recognised.
        PatternMapper.map(multiHeadlandParameters.innerPattern)?.let { pattern ->
            routeMapParameters.multiHeadlandInnerPattern = pattern
        }

        // Each pending request is answered once and its URI is then emptied.
        if (mhlHeadlandPassesNumberRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlHeadlandPassesNumberRequestUri,
                routeMapParameters.multiHeadlandsNumber
            )
            mhlHeadlandPassesNumberRequestUri = ""
        }
        if (mhlInnerPatternRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlInnerPatternRequestUri,
                routeMapParameters.multiHeadlandInnerPattern
            )
            mhlInnerPatternRequestUri = ""
        }
        // Later number and pattern requests reuse these values without refreshing them from
        // passParameters.
        isPatternReset = false
    }

    /**
     * Starting a return tries one displacement at once from the latest raw point.
     */
    private fun onIsReturnToPass(isReturnToPass: Boolean) {
        this.isReturnToPass = isReturnToPass
        if (isReturnToPass) {
            calcAdditionalPointDisplacement(Utils.toCoordinate(currentRawPoint))
        }
    }

    // Reports the displacement from the point to the current pass when it lies between 5 cm and 15 m.
    private fun calcAdditionalPointDisplacement(point: Coordinate) {
        // Without a current index the flag stays set, so the next raw point tries again.
        if (currentRouteMapIndex[currentPassType] == null) return
        // A current index implies a map for the current type; if the map is missing, the !!
        // throws.
        val currentPasses = passes[currentPassType]!!
        currentRouteMapIndex[currentPassType]?.let { currentPasses[it] }?.let { pass ->
            if (pass.route != null) {
                pass.route?.let { route ->
                    val projectedPoint = GeometryUtils.projectPointToLine(point, route)
                    val distanceAndBearing = GeometryUtils.distanceAndBearing(point, projectedPoint)
                    if (distanceAndBearing[0] > 0.05 && distanceAndBearing[0] < 15.0) {
                        navigationStateDataReceiver.receiveAdditionalPointDisplacement(distanceAndBearing)
                    }
                    // The flag is cleared once a pass with a route is found, even when the
                    // displacement lies outside the range and is not posted, for example 0.03.
                    isReturnToPass = false
                    navigationStateDataReceiver.receiveIsReturnToPass(false)
                }
            }
        }
    }

    /**
     * Each update is its own coroutine on the Default pool, so this method does not order
     * consecutive updates against each other.
     */
    private fun onCurrentPointDataChanged(currentPointData: CurrentPointData) {
        deviationCalculationScope.launch {
            CurrentPointDataUpdate(currentPointData, this@DefaultRouteMapManager).run()
        }
    }

    /**
     * The flag and its receiver always change together.
     */
    private fun setPassesBuilding(value: Boolean) {
        isPbmPassesBuilding = value
        passesBuildingDataReceiver.receiveArePassesBuilding(isPbmPassesBuilding)
    }

    /**
     * Unknown or already answered URIs are ignored; a known one is unregistered and its request is
     * returned to the builder with the result.
     */
    private fun onRequestResultReceived(requestUri: String, result: Any?) {
        actionRequestRegister.unregister(requestUri)?.let { actionRequest ->
            actionRequest.result = result
            passBuilderManager.handleActionRequestResult(actionRequest)
        }
    }

    /**
     * Marking the passes built always clears both reset flags at the receiver, even when they were
     * already built.
     */
    private fun setPassesBuilt(value: Boolean) {
        if (value) {
            passesBuildingDataReceiver.receiveIsPatternReset(false)
            passesBuildingDataReceiver.receiveIsInnerPatternReset(false)
        }
        // The built flag is posted only when it changes; becoming built also posts the current
        // pass.
        if (isPbmPassesBuilt == value) return
        isPbmPassesBuilt = value
        passesBuildingDataReceiver.receiveArePassesBuilt(isPbmPassesBuilt)
        if (isPbmPassesBuilt) {
            notifyCurrentRouteMapIndexAndPass()
        }
    }

    private fun updateAverageXte(currentXte: Double) {
        avgXTE.addXteItem(currentXte)
        val currentTime = Calendar.getInstance().timeInMillis
        val timePeriod = currentTime - avgXTE.avgCrossTrackErrorPeriod
        if (timePeriod > 500) {
            val avgXte = avgXTE.getAvgXte()
            currentPassesDataReceiver.receiveCurrentPassDeviation(avgXte.toFloat())
            avgXTE.setPeriod(currentTime)
        }
    }

    /**
     * True when no implement line is needed, because there is no offset or the implement is
     * reversible, or when one has been built.
     */
    fun isImplementLineBuild() =
        routeMapParameters.implementOffset == 0.0 || isImplementReversible || implementLine != null

    /**
     * Returns false when no coefficient was stored or the detector fails. Otherwise it returns
     * true when the detector's coefficient now differs from the one the implement line was built
     * with.
     */
    internal fun checkImplementBearingCoefficient(): Boolean {
        if (implementBearingCoefficient == 0)
            return false
        try {
            val bearingCoefficient = deviationDetector.getReverseBearingCoefficient()
            Log.i("updateImplementLine_TEST", bearingCoefficient.toString())
            return implementBearingCoefficient != bearingCoefficient
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Builds the implement line: it fills missing detector inputs from the pass, raw point and
     * bearing, and displaces the pass by the absolute offset. It then clips open lines to the area
     * polygon, closes rings, simplifies and removes loops. Any failure returns null and keeps the
     * previous implementLine.
     */
    private fun updateImplementLine(pass: RouteMapEntity): LineString? {
        // A pass without a route gives null, so callers post no implement line.
        val oldRouteEntity = pass.route ?: return null
        if (!deviationDetector.hasLine())
            deviationDetector.setLine(pass.route!!)
        if (!deviationDetector.hasCoordinate())
            deviationDetector.setCoordinate(Utils.toCoordinate(currentRawPoint))
        if (!deviationDetector.hasBearing())
            deviationDetector.setBearing(currentBearing.toDouble())
        try {
            // The coefficient is stored even if the displacement below later fails.
            implementBearingCoefficient = deviationDetector.getReverseBearingCoefficient()
        } catch (e: Exception) {
            return null
        }
        // A positive offset flips the coefficient: an offset of +1.5 with coefficient 1 displaces
        // by 1.5 with factor -1, while -1.5 uses factor +1.
        val bearingCorrection = if (routeMapParameters.implementOffset > 0) -1 else 1
        val displaceParameters = DisplacementParameters(
            pass.route!!,
            0.0,
            bearingCorrection * implementBearingCoefficient,
            abs(routeMapParameters.implementOffset),
            false,
            pass.route!!.isRing
        )
        try {
            val geomDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displaceParameters)
            var newRoute = geomDisplacer.displace(displaceParameters)
            // Open lines are mapped to the area polygon only when the area is a Polygon; rings and
            // other areas are left as displaced.
            newRoute = if (!pass.route!!.isRing && passParameters?.areaGeometry != null && passParameters?.areaGeometry is Polygon) {
                    LineMapperFactory.instantiateLineMapper(passParameters?.areaGeometry as Polygon).map(newRoute as LineString)
            } else newRoute as LineString
            var coords = newRoute.coordinates
            // Displacing a ring can leave its ends apart; both ends are moved to the point where
            // the first and last segments, extended, meet.
            if (pass.route!!.isRing) {
                // close the ring at the extension point of its first and last segments
                if (coords[0] != coords[coords.size - 1]) {
                    val firstGuessOverpass = GeodeticUtils.extensionPoint(
                            coords[1].x to coords[1].y,
                            coords[0].x to coords[0].y,
                            coords[coords.size - 2].x to coords[coords.size - 2].y,
                            coords[coords.size - 1].x to coords[coords.size - 1].y,
                                false
                    )

                    // When the segments do not meet, the ends are left as they were and only the
                    // line is rebuilt.
                    if (firstGuessOverpass != null) {
                        val newFirstLast = Coordinate(firstGuessOverpass.first, firstGuessOverpass.second)
                        newRoute.precisionModel.makePrecise(newFirstLast)
                        coords[0] = newFirstLast
                        coords[coords.size - 1] = newFirstLast
                    }
                    newRoute = GeometryUtils.defaultFactory.createLineString(coords)
                }
                // Stick-outs are removed from rings after closing, whether or not the ends were
                // moved.
                newRoute = GeometryUtils.findAndFixStickOuts(newRoute)
            }
            newRoute = GeometryUtils.simplify(newRoute, GeometryUtils.simplificationDistanceTolerance) as LineString
            // JTS isSimple is false for self-crossing lines, which the loop solver removes using
            // the original pass.
            if (!newRoute.isSimple)
                newRoute = LoopSolverFactory
                    .getLoopSolver(oldRouteEntity)
                    .solve(newRoute, LoopBehaviorRemoveInComplexLine())
            // Cached for isImplementReversible checks, offset correction and logging.
            implementLine = newRoute
            return newRoute
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Only SAVED_TRACK turns the detector off; null parameters keep it on.
     */
    private fun updateDeviationDetectorUsage() {
        val parms = passParameters
        isUseDeviationDetector = parms?.pattern != NavigationPattern.SAVED_TRACK
    }

    /**
     * Computes the deviation from bearings alone: the distance from the last pass point to the
     * current point is signed by which side of the moving bearing it lies on. It also stores the
     * side relative to the pass bearing.
     */
    internal fun calculateCurrentPassDeviationOldWay(point: LatLng, prevPointOnPass : LatLng, prevPointOnTrack: LatLng, currentPassBearing: Double) {
        val opposite = normalizeAngle360(180 + currentPassBearing).toFloat()
        val trackBearing = distanceBearingBetween(prevPointOnTrack, point)[1]

        //if we move in opposite direction then inverse bearing on 180 degree
        val move = abs(currentPassBearing - trackBearing) < 90
        // Example: pass bearing 90 and track bearing 80 differ by less than 90, so the moving
        // bearing becomes the opposite, 270.
        val movingBearing = if (move) opposite else currentPassBearing.toFloat()

        // to define deviation and side between last point and current
        distanceBearingBetween(prevPointOnPass, point).run {
            // The distance becomes currentPassDeviation; a NaN distance stops before posting.
            currentPassDeviation = this[0]

            /* Definition current pass bearing side of last point (Left or Right)
                 * Sides "1: Left -1: Right"
                 */
            val bearingDiff =
                normalizeAngle360(normalizeAngle360(this[1]) - normalizeAngle360(currentPassBearing))
            // Example: a bearing of 0 from the pass point against a pass bearing of 90 gives 270,
            // so the side is -1.
            currentPassDeviationSide = if (0 <= bearingDiff && bearingDiff < 180) 1 else -1

            /*
                 * Definition movement side between last point and current point
                 */
            val deviationSide =
                if (normalizeAngle360(this[1] + (360 - movingBearing)) < 180) -1 else 1
            // Continuing the example: 0 + (360 - 270) = 90 is under 180, so the sign is -1 and a
            // 0.4 distance is posted as -0.4 before offset correction.
            val curPassDeviation = currentPassDeviation * deviationSide
            if (currentPassDeviation.isNaN()) return
            currentPassesDataReceiver.receiveCurrentPassDeviation(correctedDeviationForAutosteerOffset(curPassDeviation))
        }
    }

    /*
        Calculate deviation
     */
    internal suspend fun calculateCurrentPassDeviation(point: LatLng, prevPointOnTrack: LatLng) {
        // ASB-type providers use the reported heading; other providers use the bearing of the last
        // move, or 0.0 when the point has not moved.
        deviationDetector.setCoordinate(Utils.toCoordinate(point))
        if (isAsb())
            deviationDetector.setBearing(currentBearing.toDouble())
        else
            deviationDetector.setBearing(if (point == prevPointOnTrack) 0.0 else distanceBearingBetween(prevPointOnTrack, point)[1].toDouble())
        updatePassDeviation()
    }

    /**
     * Reads deviation and side from the detector and posts the signed, offset-corrected value only
     * when it is not NaN and differs from the previous one. Detector errors are logged and nothing
     * is posted.
     */
    private suspend fun updatePassDeviation() {
        try {
            // Computed from the stored values before they are overwritten, so a repeated value
            // such as 0.5 on side -1 twice is posted only once.
            val oldDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            currentPassDeviation = deviationDetector.getDeviation().toFloat()
            currentPassDeviationSide = deviationDetector.getSide().value
            if (currentPassDeviation.isNaN()) return
            val newDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            // Exact Float comparison; any tiny change is posted.
            if (newDeviation == oldDeviation) return
            currentPassesDataReceiver.receiveCurrentPassDeviation(newDeviation)
        } catch (e: Exception) {
            Log.e(TAG, "updatePassDeviation() got error: $e")
        }
    }

    /**
     * Adds the implement offset when correction applies, so a deviation of -0.3 with offset 1.2
     * gives 0.9.
     */
    private fun correctedDeviationForAutosteerOffset(passDeviation: Float): Float {
        if (!isNeedOffsetCorrection()) return passDeviation
        return try {
            passDeviation + routeMapParameters.implementOffset.toFloat()
        } catch (e: Exception) {
            passDeviation
        }
    }

    /**
     * Correct deviation for Autosteer if need:
     * Autosteer is enabled and the implement has an offset,
     * Asymmetric Feature is active,
     * No Implement Line is built and the implement is not reversible
     */
    private fun isNeedOffsetCorrection() = lanviLinSettings.isAutosteerEnabled()
            && routeMapParameters.implementOffset != 0.0
            && implementLine == null
            && hasAsymmetricFeature
            && !isImplementReversible

    /**
     * Projects the previous pass point onto the indexed current pass and takes the bearing of the
     * pass segment at that location. Any failure is logged and the last bearing kept, and the
     * bearing is posted whenever it is not NaN.
     */
    internal fun calculateAndPostCurrentPassBearing() {
        var routeMapIndex = this.currentRouteMapIndex[currentPassType] ?: return
        val multiPassBook = passes[currentPassType] ?: return
        val routeMap = multiPassBook[routeMapIndex] ?: return
        val passRoute = routeMap.route
        try {
            // Returning here skips posting, unlike a caught error, which still posts the old
            // bearing.
            if (currentIndexedRoute == null) return
            // location of the previous pass point projected on the pass
            val passClippedLine = currentIndexedRoute!!.project(Utils.toCoordinate(prevPointOnPass)) ?: return
            // pass segment at that location
            val passClippedLineSegment = passClippedLine.getSegment(passRoute) ?: return

            // The bearing runs from the segment's first point to its second.
            distanceBearingBetween(passClippedLineSegment.p0, passClippedLineSegment.p1).run {
                currentPassBearing = this[1].toDouble()
            }
        } catch (e: Exception) {
            Log.e(this::class.java.simpleName, "getCurrentPassBearing: $e")
        }
        if (!currentPassBearing.isNaN())
            currentPassesDataReceiver.receiveCurrentPassBearing(currentPassBearing)
    }

    /**
     * Extends the travel segment from the previous point to the current one until it meets the
     * boundary, and posts the distance from the current point to that meeting point. Nothing is
     * posted while the alert is off, there is no boundary or previous point, or the two points are
     * equal.
     */
    internal fun calculateAndPostDistanceToBoundary(point: Coordinate) {
            if (!lanviLinSettings.getFieldBoundaryAlert()) return
            val boundary = getBoundary() ?: return
            prevPointOnTrack?.run {
                val previousPointAsCoordinate = Utils.toCoordinate(this)
                // When the point is not inside the geometry, post a zero distance and return.
                if (!boundary.contains(boundary.factory.createPoint(point))) {
                    // A point outside the boundary posts 0.0.
                    navigationCurrentDataReceiver.receiveDistanceToBoundary(0.0)
                    return
                }
                // When moving backward the direction of travel is reversed.
                val reversed = lanviLinSettings.getReverseMovementRecognition() && moveType == MovementRecognition.MoveType.MOVE_BACKWARD
                // With reverse recognition on and backward movement, the segment runs from the
                // current point back to the previous one.
                val (startPoint, endPoint) = if (reversed)
                    point to previousPointAsCoordinate
                else
                    previousPointAsCoordinate to point
                if (startPoint == endPoint) return
                val overpass = MapOp.extensionPoint(startPoint, endPoint, boundary.coordinates, true)
                // No meeting point also posts 0.0.
                val distanceToBoundary = if (overpass != null) distanceBetween(point, overpass).toDouble() else 0.0
                navigationCurrentDataReceiver.receiveDistanceToBoundary(distanceToBoundary)
            }
    }

    // Returns boundary based on current navigation pattern.
    private fun getBoundary(): Geometry? {
        // Multi-headland on INNER passes uses the cached polygon from an ADDITIONAL pass; every
        // other case uses fieldPolygon. A non-polygon result is turned into a polygon from its
        // coordinates.
        val boundary: Geometry?

        if (routeMapParameters.pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
            && currentPassType == PassType.INNER
        ) {
            // Current pass type is INNER, set the additional polygon as a boundary.
            if (multiHeadlandInnerPolygon == null) {
                // Looks up the ADDITIONAL entry keyed by the map size minus one, so three entries
                // keyed 0 to 2 give key 2.
                passes[PassType.ADDITIONAL]?.let { additionalMap ->
                    val additionalRoute = additionalMap[additionalMap.size - 1]
                    val route = additionalRoute?.route
                    multiHeadlandInnerPolygon = route?.factory?.createPolygon(route.coordinates)
                }
            }
            boundary = multiHeadlandInnerPolygon
        } else
            boundary = routeMapParameters.fieldPolygon
        if (boundary != null && boundary !is Polygon)
            return boundary.factory.createPolygon(boundary.coordinates)
        return boundary
    }

    // Makes sure the passes on both sides of the given pass exist.
    internal fun checkIfNeedToAddPasses(passEntity: RouteMapEntity) {
        // Nothing is added while dynamic adding is off or the current type has no map.
        if (!isDynamicalAddingAllowed) return
        val multiPassBook = passes[currentPassType] ?: return
        val nextPassIndex = passEntity.passIndex + 1
        val prevPassIndex = passEntity.passIndex - 1
        // Both neighbours go through the one pending new-pass-index request; the first call uses
        // it and the second finds nothing registered, so with -1 and +1 both missing only -1 is
        // asked for until the builder sends a new request.
        if (!multiPassBook.containsKey(prevPassIndex))
            addDynamicalPass(prevPassIndex)
        if (!multiPassBook.containsKey(nextPassIndex))
            addDynamicalPass(nextPassIndex)
    }

    /**
     * Answers the pending request with the new index, no point and a distance of 0.0. The stored
     * URI is kept, but it no longer maps to a request.
     */
    private fun addDynamicalPass(newRouteMapIndex: Int) {
        if (newDynamicPassIndexRequestUri.isBlank()) {
            return
        }
        val request = actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
        if (request != null) {
            request.result = Triple(newRouteMapIndex, null, 0.0)
            passBuilderManager.handleActionRequestResult(request)
        }
    }

    /**
     * Only when dynamic adding is on and the pass has a route.
     */
    internal fun checkIfNeedToLengthenPass(pointOnPass: LatLng, routeMapEntity: RouteMapEntity) {
        if (!isDynamicalAddingAllowed) {
            return
        }
        routeMapEntity.route?.let { pass ->
            checkIfNeedToLengthenPass(pass, pointOnPass, routeMapEntity)
        }
    }

    /**
     * A point beyond an end lengthens from the nearer end; a point on the pass checks both ends
     * against the lengthening threshold.
     */
    internal fun checkIfNeedToLengthenPass(
        pass: LineString,
        pointOnPass: LatLng,
        routeMapEntity: RouteMapEntity
    ) {
        // The point is non-null, so the converted coordinate is read with !!.
        val passPoint = Utils.toCoordinate(pointOnPass)!!
        if (isPointOutsidePass(passPoint, pass)) {
            lengthenPassFromOutside(passPoint, pass, routeMapEntity.passIndex)
        } else {
            // check need to lengthen from start
            checkIfNeedToLengthenPassFromInside(
                passPoint,
                pass,
                routeMapEntity.passIndex,
                0
            )
            // check need to lengthen from end
            checkIfNeedToLengthenPassFromInside(
                passPoint,
                pass,
                routeMapEntity.passIndex,
                pass.coordinates.size - 1
            )
        }
    }

    /**
     * Requests a lengthening from one end when the point is closer to it than
     * MIN_DISTANCE_TO_LENGTHEN, for example 30 from the end requests 150 more.
     */
    private fun checkIfNeedToLengthenPassFromInside(
        pointOnPass: Coordinate,
        pass: LineString,
        passIndex: Int,
        passEndIndex: Int
    ) {
        val passEndPoint = pass.getCoordinateN(passEndIndex)
        val distance = GeodeticUtils.distanceAndBearing(
            pointOnPass.y,
            pointOnPass.x,
            passEndPoint.y,
            passEndPoint.x
        )
        if (distance[0] < MIN_DISTANCE_TO_LENGTHEN) {
            lengthenPass(
                passIndex,
                passEndPoint,
                LENGTHEN_DISTANCE
            )
        }
    }

    /**
     * Lengthens from the nearer end by the gap plus LENGTHEN_DISTANCE, so a point 20 beyond the
     * start requests 170.
     */
    private fun lengthenPassFromOutside(pointOnPass: Coordinate, pass: LineString, passIndex: Int) {
        val distancesToPass = GeometryUtils.calcPassEndsToPointDistances(pass, pointOnPass)
        val onTurn: Boolean
        val sideDistance: Double
        val startPoint = pass.getCoordinateN(0)
        val endPoint = pass.getCoordinateN(pass.coordinates.size - 1)
        // On a tie the end point is used.
        if (distancesToPass[0] < distancesToPass[1]) {
            onTurn = true
            sideDistance = distancesToPass[0]
        } else {
            onTurn = false
            sideDistance = distancesToPass[1]
        }
        lengthenPass(
            passIndex,
            if (onTurn) startPoint else endPoint,
            sideDistance + LENGTHEN_DISTANCE
        )
    }

    /**
     * A point on the line is never outside. Otherwise it is outside when an end point lies on the
     * segment between the point and that end's neighbour coordinate, as
     * GeometryUtils.isPointOnSegment decides. The pass needs at least two coordinates.
     */
    private fun isPointOutsidePass(point: Coordinate, pass: LineString): Boolean {
        var isPointOutsidePass = false

        val startPoint = pass.getCoordinateN(0)
        val endPoint = pass.getCoordinateN(pass.coordinates.size - 1)

        if (GeometryUtils.isPointOnLine(point, pass)) {
            return false
        }

        if (GeometryUtils.isPointOnSegment(
                startPoint,
                point,
                pass.getCoordinateN(1)
            )
        ) {
            isPointOutsidePass = true
        } else if (GeometryUtils.isPointOnSegment(
                endPoint,
                point,
                pass.getCoordinateN(pass.coordinates.size - 2)
            )
        ) {
            isPointOutsidePass = true
        }

        return isPointOutsidePass
    }

    /**
     * Answers the pending new-pass-index request with the pass index, end point and distance, and
     * records the index so that onPassCreated can forward the rebuilt pass.
     */
    private fun lengthenPass(passIndex: Int, lengthenPoint: Coordinate, distance: Double) {
        if (newDynamicPassIndexRequestUri.isBlank()) {
            return
        }
        val request = actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
        if (request != null) {
            request.result = Triple(passIndex, lengthenPoint, distance)
            // Set before the builder is answered, in case the builder calls onPassCreated during
            // handleActionRequestResult.
            lengtheningPassIndex = passIndex

            passBuilderManager.handleActionRequestResult(request)
        }
    }

    /**
     * Calculates and posts the distance to the next U-turn to the navigation data receiver.
     * If the distance is undefined the posted value is -1.0.
     */
    internal fun calculateAndPostDistanceToNextUTurn(point: LatLng) {
        // Nothing is posted before the first track point exists.
        if (prevPointOnTrack == null)
            return

        val bearing = currentBearing.toDouble()
        // Works only for INNER passes that have a current index and stored passes, and not while
        // on a U-turn line; every other case posts the invalid value.
        val isOnUTurn = uTurnNavigation?.isOnUTurnLine() ?: false
        val uTurnsForCurrentPass = try {
            passes[currentPassType]
        } catch (e: Exception) {
            null
        }
        val currentRouteMapIndex = currentRouteMapIndex[currentPassType]
        if (currentPassType != PassType.INNER ||
            currentRouteMapIndex == null ||
            uTurnsForCurrentPass == null ||
            uTurnsForCurrentPass.isEmpty() ||
            isOnUTurn
        ) {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
            return
        }

        val currentRouteMapEntity = try {
            passes[currentPassType]?.get(currentRouteMapIndex)
        } catch (e: Exception) {
            null
        }
        if (currentRouteMapEntity == null) {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
            return
        }

        // Only U_TURN indexes that resolve to stored passes are kept; none posts the invalid
        // value.
        val links = currentRouteMapEntity.connectedPassesIndexes
        // A null or empty U_TURN link list leaves no U-turns to check.
        val nextUTurns =
            links?.get(PassType.U_TURN)?.takeIf { it.size > 0 }?.map { index ->
                passes[PassType.U_TURN]?.get(index)
            }?.filterNotNull()

        if (nextUTurns?.isNotEmpty() != true) {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
            return
        }

        // A route with no points also posts the invalid value.
        val numbOfPointsInRoute = currentRouteMapEntity.route?.numPoints?.takeIf { it > 0 } ?: run {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
            return
        }
        val current = currentRouteMapEntity.route ?: run {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(UTURN_ALERT_DISTANCE_INVALID)
            return
        }
        // Projection the current point to the current line route.
        val currentPointOnLine: LineString = GeometryUtils.findPointProjectionToLineAndClosestSegment(
            point = Utils.toCoordinate(point),
            line = current
        ).segment.toGeometry(current.factory)

        // The direction is judged from the pass segment nearest the point, so it follows local
        // curves rather than the whole pass.
        val currentRouteDirection = calculateCurrentDirection(currentPointOnLine, bearing)

        val nextUturnPoint = when (currentRouteDirection) {
            RouteDirection.FORWARD -> current.getLastCoordinate()
            else -> current.getFirstCoordinate()
        }
        // The pass end ahead must equal an end of a linked U-turn exactly; the first U-turn that
        // matches gives the distance.
        val distance = nextUTurns.firstNotNullOfOrNull { nextUTurn: RouteMapEntity ->
            val firstUTurnPoint = nextUTurn.route?.getFirstCoordinate()
            val lastUTurnPoint = nextUTurn.route?.getLastCoordinate()
            if (lastUTurnPoint == null || firstUTurnPoint == null) {
                return@firstNotNullOfOrNull null
            }
            // Which end of the U-turn matches does not change the result beyond the coordinate
            // used.
            when (nextUturnPoint) {
                firstUTurnPoint -> {
                    getDistanceToNextUTurn(
                        currentCoordinate = Utils.toCoordinate(point),
                        desireCoordinate = firstUTurnPoint,
                        curseBearing = bearing,
                        numOfPointsInRoute = numbOfPointsInRoute
                    )
                }

                lastUTurnPoint -> {
                    getDistanceToNextUTurn(
                        currentCoordinate = Utils.toCoordinate(point),
                        desireCoordinate = lastUTurnPoint,
                        curseBearing = bearing,
                        numOfPointsInRoute = numbOfPointsInRoute
                    )
                }

                else -> null
            }
        }

        navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(distance ?: UTURN_ALERT_DISTANCE_INVALID)
    }

    private fun getDistanceToNextUTurn(
        currentCoordinate: Coordinate,
        desireCoordinate: Coordinate,
        curseBearing: Double,
        numOfPointsInRoute: Int
    ): Double {
        // Example: on a five-point pass with heading 10 and bearing 80 to the U-turn point, the
        // gap of 70 is over the limit and gives -1.0; a two-point pass always gets the straight
        // distance.
        val bearingBetweenCurrentAndDesirePoint =
            GeometryUtils.calcBearing(currentCoordinate, desireCoordinate)
        // A route with more than two points is a curve. If the move direction (curseBearing)
        // differs from the bearing to the desired point by more than 60 degrees, the straight
        // distance would not match the path length, so the distance is undefined.
        return if (numOfPointsInRoute > 2 &&
            abs(curseBearing - bearingBetweenCurrentAndDesirePoint) > UTURN_AB_CURVE_ACCEPTABLE_BEARING_LIMIT
        ) {
            UTURN_ALERT_DISTANCE_INVALID
        } else {
            val line = listOf(
                currentCoordinate,
                desireCoordinate
            )
            GeometryUtils.calcDistance(line)
        }
    }

    /**
     * True for four provider types; calculateCurrentPassDeviation uses the reported heading for
     * these.
     */
    internal fun isAsb(): Boolean {
        return (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2 ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
    }

    /**
     * Compares the heading with the bearing from the route's first point to its last; a difference
     * strictly between 90 and 270 degrees means BACKWARD.
     */
    internal fun calculateCurrentDirection(
        route: LineString,
        bearing: Double
    ): RouteDirection {
        val firstPointOfRoute = route.getCoordinateN(0)
        val lastPointOfRoute = route.getCoordinateN(route.coordinates.size - 1)
        val routeBearing = GeometryUtils.normalizeAngle360(
            GeometryUtils.calcBearing(firstPointOfRoute, lastPointOfRoute)
        )
        val currentBearing = GeometryUtils.normalizeAngle360(bearing)

        // Example: route bearing 0 and heading 180 give a difference of 180, so BACKWARD; a
        // heading of 90 gives exactly 90, so FORWARD.
        val diff = GeometryUtils.normalizeAngle360(currentBearing - routeBearing)

        // Equal bearings always give FORWARD.
        if (routeBearing != currentBearing && diff > 90.0 && diff < 270.0)
            return RouteDirection.BACKWARD

        return RouteDirection.FORWARD
    }

    /**
     * Posts the straight-line distance from the point to the end of the current INNER pass that
     * lies ahead; every case that cannot be measured posts the invalid value.
     */
    internal fun calculateAndPostDistanceToEndOfRoute(point: LatLng) {
        if (!lanviLinSettings.getFieldBoundaryAlert() || prevPointOnTrack == null
            || routeMapParameters.fieldPolygon == null
        ) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }

        val bearing = currentBearing.toDouble()

        // fieldPolygon is known to be non-null here, so this returns it, or a polygon built from
        // it.
        val fieldPolygon = getFieldPolygonFromParameters()
        val currentPointCoordinate = Utils.toCoordinate(point)
        // JTS intersects is also true for a point on the edge.
        val isPointInsideField = fieldPolygon.intersects(
            fieldPolygon.factory.createPoint(currentPointCoordinate)
        )
        if (!isPointInsideField) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }

        val routeMapIndex = currentRouteMapIndex[currentPassType]
        val passesForCurrentType = passes[currentPassType]
        // Only INNER passes with a current index are measured.
        if (currentPassType != PassType.INNER ||
            routeMapIndex == null ||
            passesForCurrentType == null
        ) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }

        val currentRouteEntity = passes[currentPassType]?.get(routeMapIndex)
        if (currentRouteEntity == null || currentRouteEntity.route == null) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }

        val current = currentRouteEntity.route ?: run {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(INVALID_DISTANCE_TO_END_OF_ROUTE)
            return
        }

        val pointOnLine: LineString = GeometryUtils.findPointProjectionToLineAndClosestSegment(
            point = Utils.toCoordinate(point),
            line = current
        ).segment.toGeometry(current.factory)

        // As for U-turns, the direction comes from the nearest segment of the pass.
        val currentRouteDirection = calculateCurrentDirection(pointOnLine, bearing)

        val nextUturnPoint = when (currentRouteDirection) {
            RouteDirection.FORWARD -> current.getLastCoordinate()
            else -> current.getFirstCoordinate()
        }

        val currentCoordinate = Utils.toCoordinate(point)
        // Straight-line distance, not distance along a curved pass.
        val distanceToTheNextUturn = GeometryUtils.calcDistance(
            listOf(currentCoordinate, nextUturnPoint)
        )
        navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(distanceToTheNextUturn)
    }

    /**
     * Posts an implement line built from the candidate at the current index, but only for an
     * asymmetric, non-reversible implement; no candidate or a failed build posts nothing.
     */
    private fun updateImplementLineFromPassCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        if (routeMapParameters.implementOffset == 0.0
            || !hasAsymmetricFeature
            || isImplementReversible
        ) return

        val currentImplementIndex: Int = currentRouteMapIndex[currentPassType] ?: return
        val passEntity = passesCandidates[currentPassType]?.get(currentImplementIndex) ?: return

        // Also stores implementLine and the bearing coefficient, even though the candidate may
        // still be withdrawn.
        val implementPass = updateImplementLine(passEntity) ?: return

        currentPassImplementDataReceiver.receiveImplementPass(implementPass)
    }

    /**
     * Posts the current pass from the actual passes while candidates exist, and returns at once
     * when there is no current index.
     */
    private fun notifyCurrentRouteMapIndexAndPassWhileShifting() {
        val index: Int = currentRouteMapIndex[currentPassType] ?: return
        currentPassesDataReceiver.receiveCurrentPassData(
            CurrentPassData(currentPassType, index)
        )
        // Type and index are posted even when no pass exists at that index.
        val passEntity: RouteMapEntity = passes[currentPassType]?.get(index) ?: return

        if (isUseDeviationDetector) {
            deviationDetector.setLine(passEntity.route ?: PassBuilder.EMPTY_LINE)
        }

        currentPassesDataReceiver.receiveCurrentPass(passEntity)

        // The single-navigation check reads the candidates here, unlike
        // notifyCurrentRouteMapIndexAndPass, which checks passesCandidates for SINGLE_NAVIGATION
        // with isNullOrEmpty.
        if (routeMapParameters.implementOffset == 0.0 || !hasAsymmetricFeature || isImplementReversible) {
            val isNoSingleNavigationPasses =
                passesCandidates[PassType.SINGLE_NAVIGATION]?.isEmpty() ?: true
            if ((isPbmPassesBuilt && uTurnNavigation == null && isNoSingleNavigationPasses)
                || currentPassType == PassType.HEADLAND
            ) {
                currentPassesDataReceiver.receiveCurrentNavigationPass(passEntity)
                currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
            }
        } else {
            // Asymmetric case: the detector moves to the implement line, but no implement pass is
            // posted.
            val implementPass = updateImplementLine(passEntity) ?: return
            currentPassesDataReceiver.receiveCurrentNavigationPass(passEntity)
            if (isUseDeviationDetector) {
                deviationDetector.setLine(implementPass)
            }
        }
    }

    /**
     * Straight patterns map to STRAIGHT_LINE and curved or ring patterns to CURVE; any other
     * pattern gives null, and no segment event is posted.
     */
    private fun NavigationPattern.toSegmentType(): SegmentType? = when (this) {
        is NavigationPattern.AB_STRAIGHT, is NavigationPattern.AB_MANUAL, is NavigationPattern.HEADLAND_STRAIGHT -> SegmentType.STRAIGHT_LINE
        is NavigationPattern.HEADLAND_CURVE, is NavigationPattern.AB_CURVE, is NavigationPattern.HEADLAND_RING -> SegmentType.CURVE
        else -> null
    }
}
