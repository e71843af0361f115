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

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    companion object {
        private const val DISTANCE_SCALE = 4
        /**
         * Compare against these constants rather than the literal -1.0, so the marker value can
         * change in one place.
         */
        const val UTURN_ALERT_DISTANCE_INVALID = -1.0
        private const val UTURN_AB_CURVE_ACCEPTABLE_BEARING_LIMIT = 60
        const val INVALID_DISTANCE_TO_END_OF_ROUTE = -1.0
        /**
         * LENGTHEN_DISTANCE is three times this minimum, 150.0 against 50.0.
         */
        private const val MIN_DISTANCE_TO_LENGTHEN = 50.0
        private const val LENGTHEN_DISTANCE = 150.0
        const val TAG = "DefaultRouteMapManager"
    }

    internal var acceptCandidatesRightAway = false

    private var isInitialized = false

    private var pointA: Point? = null

    private var pointB: Point? = null

    internal var passShiftDistance = 0.0

    /**
     * Each pass type keeps its own TreeMap, so passes iterate in ascending index order and
     * neighbouring indices can be looked up by key.
     */
    private val passes = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
    /**
     * Same shape as passes but held apart, so candidates can be built or dropped without touching
     * the active passes.
     */
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    internal var currentDirection: RouteDirection? = null

    internal var currentBearing = 0f

    internal var currentIndexedRoute: LocationIndexedLine? = null

    internal var isImplementReversible = false
    internal var implementLine: LineString? = null

    internal var maxDistanceToCurrentPass = 0.0

    internal var uTurnNavigation: UTurnNavigation? = null
    /**
     * Held outside disposables, so disposing this one leaves the other subscriptions running.
     */
    private var fieldGeometryProcessingDisposable: Disposable? = null

    private var passCandidatesParameters: PassParameters? = null
    private val routeMapParameters = RouteMapParameters()

    private var moveType = MovementRecognition.MoveType.STILL

    private var passParameters: PassParameters? = null

    private var passShifter: PassShifter? = null
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()

    private var baseRouteCandidate: LineString? = null

    internal var currentPassType = PassType.INNER

    /**
     * Keyed by pass type; get() returns null for a type that has no entry yet.
     */
    internal var currentRouteMapIndex = HashMap<PassType, Int>()

    private var lengtheningPassIndex: Int? = null

    internal var prevPointOnTrack: LatLng? = null
    private var currentRawPoint: LatLng? = null
    internal var prevPointOnPass: LatLng? = null
    /**
     * NaN until a deviation is computed. NaN compares false with every number, so checks must use
     * isNaN() rather than < or >.
     */
    private var currentPassDeviation = Float.NaN
    private var currentPassDeviationSide = 1
    /**
     * Starts as NaN for the same reason as currentPassDeviation, and needs the same isNaN()
     * checks.
     */
    internal var currentPassBearing = Double.NaN

    internal var passShiftSide = Side.RIGHT

    private var implementBearingCoefficient = 0

    private var isPbmPassesBuilding = false
    private var isPbmPassesBuilt = false

    private var isMovementStarted = false
    private var isDynamicalAddingAllowed = false

    private var isReturnToPass = false

    private var isPatternReset = false

    private var isMultiHeadlandRoundedCorners = false

    private var multiHeadlandInnerPolygon: Polygon? = null

    // Pending request ids sent to the pass builder
    private var newDynamicPassIndexRequestUri = ""

    private var resetInnerPatternRequestUri = ""

    private var mhlHeadlandPassesNumberRequestUri = ""

    private var mhlInnerPatternRequestUri = ""

    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()

    private var savedTrackRequestUri = ""

    private var hasTramLines = false
    private var hasAnyPasses = false
    private var isAnyPassesOfCurrentType = false

    /**
     * Once this composite is disposed, any disposable added to it afterwards is disposed
     * immediately.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every channel below is the single DataHub object typed as a narrower interface, so each
     * field exposes only the reading or publishing side it is used for.
     */
    private val requestResultObservable: PassesBuildingRequestResultDataObservable = DataHub
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable = DataHub

    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub

    private val trackParametersDataObservable: TrackParametersDataObservable = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub

    private val passesBuildingDataObservable: PassesBuildingDataObservable = DataHub
    private val passesDataObservable: PassesDataObserver = DataHub

    private val currentPassImplementDataObserver: CurrentPassImplementDataObserver = DataHub

    private val requestReceiver: PassesBuildingRequestDataReceiver = DataHub
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    internal val passesDataReceiver: PassesDataReceiver = DataHub
    internal val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val requestResultReceiver: PassesBuildingRequestResultDataReceiver = DataHub
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub
    private val currentPassImplementDataReceiver: CurrentPassImplementDataReceiver = DataHub

    internal var isUseDeviationDetector = true

    /**
     * The CoroutineScope factory adds a plain Job and runs on the shared background pool, so an
     * uncaught failure in one launched child cancels the whole scope and its other children.
     */
    private val deviationCalculationScope = CoroutineScope(Dispatchers.Default)

    /**
     * Separate instance from distanceDetector, so neither detector's state leaks into the other.
     */
    internal var deviationDetector: DeviationDetector = DefaultDeviationDetector(
        0.0,
        GeometryUtils.defaultFactory
    )

    internal var distanceDetector: DeviationDetector = DefaultDeviationDetector(
        0.0,
        GeometryUtils.defaultFactory
    )

    private var implementBearingRecalculation = true

    // Check asymmetric implement feature
    internal var hasAsymmetricFeature =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    private val avgXTE = AvgXTE()

    private val passBuilderCallback = PassBuilderCallback()
}
