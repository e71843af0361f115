package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    private var passCandidatesParameters: PassParameters? = null
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()

    private lateinit var passBuilderCallback: PassBuilderCallback
    private var newDynamicPassIndexRequestUri = ""
    private var resetInnerPatternRequestUri = ""
    private var mhlHeadlandPassesNumberRequestUri = ""
    private var mhlInnerPatternRequestUri = ""
    private var isPatternReset: Boolean = false
    private var isMultiHeadlandRoundedCorners = false
    private var passShifter: PassShifter? = null
    private var uTurnNavigation: UTurnNavigation? = null
    private var baseRouteCandidate: LineString? = null
    private var hasTramLines = false
    private var currentRawPoint: LatLng? = null
    private var currentPassType = PassType.INNER
    private var currentRouteMapIndex = HashMap<PassType, Int?>()

    private var currentPassDeviation = Float.NaN
    private var currentPassDeviationSide = 1
    private var passShiftSide = Side.RIGHT
    private var passShiftDistance = 0.0
    private var acceptCandidatesRightAway = false
    private var isImplementReversible = false
    private val disposables = CompositeDisposable()
    private val requestReceiver: PassesBuildingRequestDataReceiver = DataHub
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    private val passesDataReceiver: PassesDataReceiver = DataHub
    private var isUseDeviationDetector = true
    private var deviationDetector: DeviationDetector = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    private var hasAsymmetricFeature = ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    private var isInitialized = false
    private var isMovementStarted = false

    override fun resetPattern(pattern: NavigationPattern, baseRoute: Geometry?, routeEntity: RouteEntity?, multiHeadlandParameters: MultiHeadlandParam?) {
        isPatternReset = true
        //==========ROUTE MAP INIT==========
        getRouteMapParameters().let {
            it.pattern = pattern
            updatePassTypeBasedOnPattern()
            getPasses().clear()
            hasTramLines = false
            setHasAnyPasses(false)
            clearUTurnNavigation()
            currentRouteMapIndex.clear()
            if (isUseDeviationDetector) {
                // The detector line is emptied only while the detector is in use.
                deviationDetector.line = PassBuilder.EMPTY_LINE
            }
            // Must follow updatePassTypeBasedOnPattern, so that the key is the new pattern's pass
            // type. The key is kept with a null index rather than left absent.
            currentRouteMapIndex[currentPassType] = null
        }
        passesDataReceiver.receivePasses(HashMap())
        DataHub.receiveResetEvent(Unit)
        updateIfAnyPassesOfType()
        //==========PASS BUILDER RESET==========
        actionRequestRegister.clear()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""
        getRouteMapParameters().multiHeadlandsNumber = 0
        passesBuildingDataReceiver.receiveIsPatternReset(true)
        //==========STATES RESET==========
        setPassesBuilt(false)
        setPassesBuilding(false)
        //==========PASS BUILD START==========
        val passParameters = getPassParameters()
        val distance = passParameters?.distance ?: 0.0
        val offset = passParameters?.offset ?: 0.0
        val isReversibleImplement = passParameters?.isReversibleImplement ?: false
        val passParams = PassParameters(
            pattern = pattern,
            fieldPolygon = getRouteMapParameters().fieldPolygon,
            distanceToField = 0.0, // fixed, no headland
            headlandPasses = 0, // fixed, no headland
            distance = distance,
            shift = offset,
            baseRoute = routeEntity?.baseRoute ?: baseRoute,
            isSidesPattern = routeEntity?.sourceType == "SIDE_OF_FIELD" &&
                    pattern != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND,
            uTurnParameters = passParameters?.uTurnParameters,
            isRoundedCorners = isMultiHeadlandRoundedCorners,
            isReversibleImplement = isReversibleImplement,
        )

        // Set after construction, so the builder receives "DUPLICATED" rather than the entity's
        // own source type.
        if (routeEntity?.sourceType == "SIDE_OF_FIELD") {
            passParams.sourceType = "DUPLICATED"
        }
        // Overrides the headlandPasses of 0 set above. If the inner pattern does not map, it falls
        // back to AB_STRAIGHT.
        multiHeadlandParameters?.let {
            passParams.innerPattern = PatternMapper.map(it.innerPattern) ?: NavigationPattern.AB_STRAIGHT
            passParams.headlandPasses = it.headlandsNumber
            passParams.roundedMultiHeadland = it.isRoundedCorners
        }
        updateDeviationDetectorUsage()
        passBuilderManager.init(passParams, passBuilderCallback)
        passBuilderManager.buildPasses()
        isMovementStarted = false
        isInitialized = true
        // Uses the isImplementReversible field, not the isReversibleImplement value read from the
        // previous parameters. A non-zero offset becomes the shift distance, and candidates are
        // built from the just-started passes.
        if (offset != 0.0 && hasAsymmetricFeature && isImplementReversible.not()) {
            setPassShiftDistance(offset)
            buildPassesCandidates()
        }
        //==========PASS BUILD END==========
        setPassParameters(passParams)

        Log.d("PASS_STYLE_NOT", getPasses().toString())
    }

    /**
     * Clears inner and U-turn passes and applies a new inner pattern of the multi-headland route
     */
    private fun resetInnerPattern(innerPattern: NavigationPattern) {
        // Both U-turn types go with the inner passes because they depend on them; headland passes
        // stay.
        getPasses()[PassType.INNER]?.clear()
        getPasses()[PassType.U_TURN]?.clear()
        getPasses()[PassType.U_TURN_MANUAL]?.clear()
        currentRouteMapIndex[PassType.INNER] = null
        hasTramLines = false
        notifyPasses()
        updateIfAnyPassesOfType()
        getRouteMapParameters().multiHeadlandInnerPattern = innerPattern
        passesBuildingDataReceiver.receiveIsInnerPatternReset(true)
        setPassesBuilt(false)
        setPassesBuilding(false)
    }

    override fun clear() {
        reset()
        // Runs after reset. A disposed CompositeDisposable disposes anything added later, so this
        // instance is not reusable after clear().
        disposables.dispose()
    }

    override fun reset() {
        requestReceiver.clearAllRequests()
        newDynamicPassIndexRequestUri = ""
        resetInnerPatternRequestUri = ""
        mhlHeadlandPassesNumberRequestUri = ""
        mhlInnerPatternRequestUri = ""
        actionRequestRegister.clear()

        passBuilderManager.reset()
        getRouteMapParameters().pattern = null
        updatePassTypeBasedOnPattern()
        getRouteMapParameters().fieldBounds = null
        getRouteMapParameters().implementWidth = 0.0
        getRouteMapParameters().implementOffset = 0.0
        isMultiHeadlandRoundedCorners = false
        setPassesBuilt(false)
        setPassesBuilding(false)
        isInitialized = false
        isMovementStarted = false

        // The boundary is replaced with an empty line rather than left at the last field.
        fieldBoundaryDataReceiver.receiveFieldBoundary(PassBuilder.EMPTY_LINE)
        getPasses().clear()
        hasTramLines = false
        setHasAnyPasses(false)
        clearUTurnNavigation()
        if (isUseDeviationDetector) {
            deviationDetector.line = PassBuilder.EMPTY_LINE
        }
        notifyPasses()
        updateIfAnyPassesOfType()
    }

    override fun isInitialized(): Boolean = isInitialized

    //==========callback==========
    override fun onBaseRouteShifted(baseRoute: LineString) {
        baseRouteCandidate = baseRoute
    }

    override fun onPassesShifted(shiftedPasses: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Candidates are replaced as a whole. Their parameters stay null until
        // onFinalPassShiftParameters delivers them. Passes without a route are skipped.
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

    override fun onFinalPassShiftParameters(passParameters: PassParameters) {
        uTurnNavigation?.clear()
        uTurnNavigation = null
        passCandidatesParameters = passParameters
        // This is a one-shot flag, cleared after use. The candidates are applied at once, and the
        // current parameters take the shifted base route; otherwise the candidates are only
        // published for approval.
        if (acceptCandidatesRightAway) {
            handlePassesShiftApproved(true)
            acceptCandidatesRightAway = false
            getPassParameters()?.let {
                it.baseRoute = passParameters.baseRoute
            }
            updateShiftedPassParameters()
        } else {
            passesDataReceiver.receivePassesCandidates(passesCandidates)
            updateImplementLineFromPassCandidates(passesCandidates)
        }
        notifyCurrentRouteMapIndexAndPassWhileShifting()
        // A shift that yielded no candidates discards the shifter, so the next shift starts with a
        // new one.
        if (passesCandidates.isEmpty()) {
            clearPassShifter()
        }
        // The processing flag is lowered on success here and on failure in
        // onPassShifterExceptionEvent.
        passesDataReceiver.receivePassesShiftProcessing(false)
    }

    private fun clearPassShifter() {
        passShifter?.clear()
        passShifter = null
    }

    override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
        requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
        passesDataReceiver.receivePassesShiftProcessing(false)
    }


    //==========LIVE DATA SUBSCRIBERS==========
    private val deviationCalculationScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    private fun handlePassesShiftEvent(passesShiftEvent: PassShiftEvent) {
        // Runs on Dispatchers.Default, so the shift side and distance fields are written off the
        // caller's thread.
        deviationCalculationScope.launch {
            calcPassShiftSideAndDistanceToCurrentPoint()
            passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
            buildPassesCandidates()
        }
    }

    private fun handlePassesShiftResetEvent(isReset: Boolean) {
        // Only a true reset event acts; it restores the right side with a zero distance and
        // rebuilds candidates.
        if (!isReset) return
        passShiftSide = Side.RIGHT
        setPassShiftDistance(0.0)
        passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)
        buildPassesCandidates()
    }

    private suspend fun calcPassShiftSideAndDistanceToCurrentPoint() {
        try {
            if (isUseDeviationDetector) {
                val coordinate = Utils.toCoordinate(currentRawPoint)
                deviationDetector.setCoordinate(coordinate)
                currentPassDeviationSide = deviationDetector.getSide().value
                // A side value of 0 counts as RIGHT. Without the detector, the last stored side is
                // used, which is 1 (RIGHT) initially.
                passShiftSide = if (currentPassDeviationSide >= 0) Side.RIGHT else Side.LEFT
            } else {
                passShiftSide = if (currentPassDeviationSide >= 0) Side.RIGHT else Side.LEFT
            }
            val distance = if (isUseDeviationDetector.not()) {
                // NaN must not reach setPassShiftDistance, because the BigDecimal constructor
                // would throw; a NaN deviation therefore means no shift.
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
            Log.e("DefaultRouteMapManager", "calcPassShiftSideAndDistanceToCurrentPoint() got error: $e")
            setPassShiftDistance(0.0)
        }
    }

    private fun setPassShiftDistance(distance: Double?) {
        // Rounds to 4 decimal places, half up, so 2.71828 becomes 2.7183; a null distance becomes
        // 0.0. BigDecimal cannot take NaN or infinity and throws on them.
        passShiftDistance = BigDecimal(distance ?: 0.0).setScale(4, RoundingMode.HALF_UP).toDouble()
    }

}
