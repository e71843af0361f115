package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Handling of pass type changes, the current pass and route map index notifications,
// multi-headland parameter updates, and the implement and additional point displacement checks.
// Members declared elsewhere in this class that this code uses:
//   fun getRouteMapParameters(): RouteMapParameters
//   fun getPassParameters(): PassParameters?
//   fun getPasses(): HashMap<PassType, TreeMap<Int, RouteMapEntity>>
//   private fun clearUTurnNavigation()
//   private fun setHasAnyPasses(hasAnyPasses: Boolean)
//   private fun updatePassTypeBasedOnPattern()
//   fun findClosestRouteMapIndex(point: LatLng?): Int?
//   fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int?
//   private fun updateImplementLine(pass: RouteMapEntity): LineString?
//   private suspend fun updatePassDeviation()
class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {
    //region DATA RECEIVERS
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver

    /**
     * Passes data receiver. Can be used to map passes data from mediator into repository.
     */
    internal val passesDataReceiver = DataHub as PassesDataReceiver

    /**
     * Current pass data receiver. Can be used to map current pass data from view model into repository.
     */
    internal val currentPassesDataReceiver = DataHub as CurrentPassDataReceiver

    /**
     * Receiver of the navigation state data to be sent to library user.
     */
    private val navigationStateDataReceiver = DataHub as NavigationStateDataReceiver

    private val currentPassImplementDataReceiver = DataHub as CurrentPassImplementDataReceiver
    //endregion
    //region OBJECTS
    internal var uTurnNavigation: UTurnNavigation? = null
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    internal var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    internal var isUseDeviationDetector = true
    //endregion

    //region PASSES
    private val passesCandidates = hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()

    /**
     * A blank value means no request is pending for this parameter.
     */
    private var mhlHeadlandPassesNumberRequestUri = ""
    private var mhlInnerPatternRequestUri = ""
    private var savedTrackRequestUri = ""

    private var passParameters: PassParameters? = null

    private var hasTramLines: Boolean = false

    internal var implementLine: LineString? = null

    internal var currentPassType = PassType.INNER

    private fun handleNewPassType(newPassType: PassType) {
        // The whole switch runs later on the shared deviation scope, not on the caller's thread.
        // The index reset, type change, U-turn update, notification and deviation line follow one
        // another inside this single coroutine.
        val observeCoroutineScope = deviationCalculationScope
        observeCoroutineScope.launch {
            if (!currentRouteMapIndex.containsKey(newPassType))
                currentRouteMapIndex[newPassType] = null
            // Dropping the old type's index means a later switch back to it recomputes the pass
            // from position instead of reusing a stale index.
            if (currentRouteMapIndex[currentPassType] != null)
                currentRouteMapIndex[currentPassType] = null
            currentPassType = newPassType

            // Headland passes reset the U-turn route. Other types feed the last on-track point to
            // U-turn navigation before the closest pass is searched.
            if (currentPassType == PassType.HEADLAND) {
                uTurnNavigation?.resetCurrentNavigationRoute()
            } else {
                prevPointOnTrack?.let { currentPoint ->
                    uTurnNavigation?.updateCurrentLocation(Utils.toCoordinate(currentPoint))
                }
            }
            updateIfAnyPassesOfType()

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

            if (isUseDeviationDetector) {
                getPasses()[currentPassType]?.let { newTypePasses ->
                    if (newTypePasses.isNotEmpty() && currentRouteMapIndex[currentPassType] != null) {
                        val pass = newTypePasses[currentRouteMapIndex[currentPassType]!!]
                        // This is the inverse of the condition in
                        // notifyCurrentRouteMapIndexAndPass. An implement line is used only with a
                        // nonzero offset, the asymmetric feature, and a non-reversible implement.
                        // If that line comes out null, the empty line is set.
                        if (getRouteMapParameters().implementOffset != 0.0 && hasAsymmetricFeature && !isImplementReversible && pass != null)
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
     * Each pass type keeps its own index. Null or absent means no current pass of that type.
     */
    internal var currentRouteMapIndex: HashMap<PassType, Int?> = hashMapOf()

    private var isAnyPassesOfCurrentType: Boolean = false

    private var isDynamicalAddingAllowed: Boolean = false

    /**
     * Whether passes lengthening is allowed
     */
    internal val isPassLengtheningAllowed: Boolean
        get() = isDynamicalAddingAllowed
                && (getPassParameters()?.pattern == NavigationPattern.AB_MANUAL
                || getPassParameters()?.pattern == NavigationPattern.AB_STRAIGHT)

    private fun updateIfAnyPassesOfType() {
        // A pass type with no map counts as having no passes.
        isAnyPassesOfCurrentType = (getPasses()[currentPassType]?.size ?: 0) > 0
        currentPassesDataReceiver.receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType)
    }

    private fun restoreSavedTrack(track: LineString) {
        getRouteMapParameters().pattern = NavigationPattern.SAVED_TRACK
        updatePassTypeBasedOnPattern()
        getPasses().clear()
        hasTramLines = false
        setHasAnyPasses(false)
        clearUTurnNavigation()

        if (isUseDeviationDetector)
            deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        // A pending request is answered with the track and the builder takes over. Otherwise the
        // track is installed directly as the only INNER pass, at key 0.
        if (savedTrackRequestUri.isNotBlank()) {
            onRequestResultReceived(savedTrackRequestUri, track)
            savedTrackRequestUri = ""
        } else {
            if (!getPasses().containsKey(PassType.INNER))
                getPasses()[PassType.INNER] = TreeMap()
            getPasses()[PassType.INNER]?.let {
                it[0] = RouteMapEntity(0, track, 0)
            }

            // Indexes of all other types are dropped, so only the current type points at the
            // single saved pass.
            currentRouteMapIndex.clear()
            currentRouteMapIndex[currentPassType] = 0
            notifyPasses()
            updateIfAnyPassesOfType()
            // This call notifies the current pass only on a change to built.
            // handleCurrentPassChanges then notifies in every case.
            setPassesBuilt(true)
            setPassesBuilding(false)
            handleCurrentPassChanges()
        }
        // Any requests still registered are discarded after a saved track is restored.
        actionRequestRegister.clear()
    }

    private fun notifyPasses() {
        Log.d("PASS_STYLE_NOT", getPasses().toString())
        passesDataReceiver.receivePasses(getPasses())
    }

    internal fun handleCurrentPassChanges() {
        if (uTurnNavigation != null) {
            currentRouteMapIndex[PassType.INNER]?.let { innerPassIndex ->
                uTurnNavigation?.updateCurrentInnerPassIndex(itPassId = innerPassIndex)
            }
        }
        notifyCurrentRouteMapIndexAndPass()
    }

    internal fun notifyCurrentRouteMapIndexAndPass() {
        currentPassesDataReceiver.receiveCurrentPassData(
            CurrentPassData(
                currentPassType,
                currentRouteMapIndex[currentPassType]
            )
        )
        // Only the pass-data message is sent when the index is null or no pass exists at it.
        currentRouteMapIndex[currentPassType]?.let { routeMapIndex ->
            getPasses()[currentPassType]?.get(routeMapIndex)?.let { pass ->
                currentPassesDataReceiver.receiveCurrentPass(pass)
                if (getRouteMapParameters().implementOffset == 0.0 || !hasAsymmetricFeature || isImplementReversible) {
                    if (isUseDeviationDetector)
                        deviationDetector.setLine(pass.route ?: PassBuilder.EMPTY_LINE)
                    // The navigation pass is sent for headlands always, and otherwise only once
                    // passes are built, with no U-turn navigation and no single-navigation
                    // candidates. Otherwise the detector line is updated and nothing else is sent.
                    if (
                        (isPbmPassesBuilt && uTurnNavigation == null && passesCandidates[PassType.SINGLE_NAVIGATION].isNullOrEmpty())
                        || currentPassType == PassType.HEADLAND
                    ) {
                        currentPassesDataReceiver.receiveCurrentNavigationPass(pass)
                        currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
                    }
                } else {
                    // When no implement line can be made, nothing is sent and the detector keeps
                    // its previous line.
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
        getRouteMapParameters().multiHeadlandsNumber = multiHeadlandParameters.headlandsNumber
        getPassParameters()?.headlandPasses = multiHeadlandParameters.headlandsNumber
        // A pattern that cannot be mapped falls back to AB_STRAIGHT in both parameter sets.
        PatternMapper.map(multiHeadlandParameters.innerPattern).also { pattern ->
            getRouteMapParameters().multiHeadlandInnerPattern =
                pattern ?: NavigationPattern.AB_STRAIGHT
            getPassParameters()?.innerPattern = pattern ?: NavigationPattern.AB_STRAIGHT
        }

        isMultiHeadlandRoundedCorners = multiHeadlandParameters.isRoundedCorners
        getPassParameters()?.roundedMultiHeadland = multiHeadlandParameters.isRoundedCorners

        PatternMapper.map(multiHeadlandParameters.innerPattern)?.let { pattern ->
            getRouteMapParameters().multiHeadlandInnerPattern = pattern
        }

        // Pending requests are answered after all parameters are applied. Each URI is cleared
        // afterwards so it is answered once.
        if (mhlHeadlandPassesNumberRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlHeadlandPassesNumberRequestUri,
                getRouteMapParameters().multiHeadlandsNumber
            )
            mhlHeadlandPassesNumberRequestUri = ""
        }
        if (mhlInnerPatternRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlInnerPatternRequestUri,
                getRouteMapParameters().multiHeadlandInnerPattern
            )
            mhlInnerPatternRequestUri = ""
        }
        isPatternReset = false
    }

    private var isReturnToPass: Boolean = false

    internal var prevPointOnTrack: LatLng? = null

    private var currentRawPoint: LatLng? = null

    private fun onIsReturnToPass(isReturnToPass: Boolean) {
        this.isReturnToPass = isReturnToPass
        if (isReturnToPass) {
            // The raw point is used here, not the last on-track point.
            calcAdditionalPointDisplacement(Utils.toCoordinate(currentRawPoint))
        }
    }

    // Reports the displacement from the point to the current pass when it lies between 5 cm and 15 m.
    private fun calcAdditionalPointDisplacement(point: Coordinate) {
        if (currentRouteMapIndex[currentPassType] == null) return
        val currentPasses = getPasses()[currentPassType]!!
        currentRouteMapIndex[currentPassType]?.let { currentPasses[it] }?.let { pass ->
            if (pass.route != null) {
                pass.route?.let { route ->
                    val projectedPoint = GeometryUtils.projectPointToLine(point, route)
                    val distanceAndBearing = GeometryUtils.distanceAndBearing(point, projectedPoint)
                    // distanceAndBearing[0] is the distance. Both bounds are exclusive, so 0.05 or
                    // exactly 15.0 is not reported.
                    if (distanceAndBearing[0] > 0.05 && distanceAndBearing[0] < 15.0) {
                        navigationStateDataReceiver.receiveAdditionalPointDisplacement(distanceAndBearing)
                    }
                    // Return mode ends whenever the pass has a route, even when no displacement
                    // was reported, so each return request is checked once.
                    isReturnToPass = false
                    navigationStateDataReceiver.receiveIsReturnToPass(false)
                }
            }
        }
    }

    private var isPbmPassesBuilding = false
    private val deviationCalculationScope = CoroutineScope(Dispatchers.Default)
    /**
     * Each point is processed in its own coroutine on the scope also used for pass type changes.
     */
    private fun onCurrentPointDataChanged(currentPointData: CurrentPointData) {
        deviationCalculationScope.launch {
            processCurrentPointData(currentPointData, this@DefaultRouteMapManager)
        }
    }

    private fun setPassesBuilding(value: Boolean) {
        isPbmPassesBuilding = value
        passesBuildingDataReceiver.receiveArePassesBuilding(isPbmPassesBuilding)
    }

    /**
     * A URI that is no longer registered yields nothing, and its result is dropped.
     */
    private fun onRequestResultReceived(requestUri: String, result: Any?) {
        actionRequestRegister.unregister(requestUri)?.let { actionRequest ->
            actionRequest.result = result
            passBuilderManager.handleActionRequestResult(actionRequest)
        }
    }

    private var isPbmPassesBuilt = false

    /**
     * The pattern-reset flags are cleared on every call with true, even if passes were already
     * built. The built flag and current pass are only sent on an actual change.
     */
    private fun setPassesBuilt(value: Boolean) {
        if (value) {
            passesBuildingDataReceiver.receiveIsPatternReset(false)
            passesBuildingDataReceiver.receiveIsInnerPatternReset(false)
        }
        if (isPbmPassesBuilt == value) return
        isPbmPassesBuilt = value
        passesBuildingDataReceiver.receiveArePassesBuilt(isPbmPassesBuilt)
        // The current pass is re-sent because whether a navigation pass is sent depends on
        // isPbmPassesBuilt.
        if (isPbmPassesBuilt) {
            notifyCurrentRouteMapIndexAndPass()
        }
    }

    private var isMultiHeadlandRoundedCorners: Boolean = false

    /** Patterns resetting flag. Used as flag to re-set multi-headland and inner patterns after patterns reset.  */
    private var isPatternReset: Boolean = false
    //endregion

    internal var hasAsymmetricFeature = ActiveFeaturesManagerBase.hasPremium(
        PackageFeature.ASYMMETRIC_IMPLEMENT
    )

    /**
     * When this is true, the pass route itself is the deviation line even with an implement
     * offset.
     */
    internal var isImplementReversible = false

}
