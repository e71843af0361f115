package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

class DefaultRouteMapManager :
    RouteMapManager,
    PassShifterCallback {

    open override val routeMapParameters: RouteMapParameters = RouteMapParameters()
    override val passes : HashMap<PassType, TreeMap<Int, RouteMapEntity>> = HashMap()
    open override var passParameters : PassParameters? = null
    open override var moveType : MovementRecognition.MoveType = MovementRecognition.MoveType.STILL

    private var hasTramLines = false
    private var isMultiHeadlandRoundedCorners = false
    private var isPbmPassesBuilding = false
    private var lengtheningPassIndex: Int? = null

    private val passBuilderManager : PassBuilderManager
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    private var newDynamicPassIndexRequestUri = ""
    private var resetInnerPatternRequestUri = ""

    var uTurnNavigation: UTurnNavigation? = null
    private var currentRawPoint : LatLng? = null
    var currentPassBearing: Double = Double.NaN
    var currentPassType: PassType = PassType.INNER
    var currentRouteMapIndex = HashMap<PassType, Int?>()
    var prevPointOnPass : LatLng? = null
    var prevPointOnTrack : LatLng? = null
    private var isPatternReset = false

    private val requestReceiver : PassesBuildingRequestDataReceiver
    val passesDataReceiver : PassesDataReceiver

    private val passBuilderCallback: PassBuilderCallback

    init {
        passBuilderManager = DefaultPassBuilderManager()
        requestReceiver = DataHub
        passesDataReceiver = DataHub

        // A null entry means no route map index has been chosen for this pass type yet.
        // onAllPassesCreated fills it with the closest index once a raw point is known.
        currentRouteMapIndex[currentPassType] = null

        //в данных в PassBuilderManager все геометрии в координатной системе WSG84.
        GeometryUtils.defaultFactory = SpatialUtils.getWGS84LatLngGeometryFactory()

        passBuilderCallback = object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                // A step without action requests is ignored.
                val actionRequests = step.actionRequests ?: return

                actionRequests.forEach { actionRequest ->
                    handleRequest(actionRequest)
                }
            }

            private fun handleRequest(actionRequest: ActionRequest) {

                // Every request is registered before dispatch, including ids that no branch below
                // handles. The returned uri is what each receiver gets, and what is later passed
                // to unregister.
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

            private fun handleAwaitRequest(actionRequest: ActionRequest, requestUri: String) {
                when (actionRequest.action_type_id) {
                    PassBuilder.ActionId.ACTION_ID_MOVEMENT -> {
                        requestReceiver.receiveRequestAwaitMovementStarted(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_GEOMETRY_START -> {
                        requestReceiver.receiveRequestAwaitGeometryStarted(requestUri)
                    }
                    PassBuilder.ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN -> {
                        // Headland passes are reported before the await request goes out to the
                        // receiver.
                        notifyIfHeadlandPassesAreBuilt()
                        requestReceiver.receiveRequestAwaitSwitchToInnerPattern(requestUri)
                    }
                }
            }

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
                }
            }

            private fun handleSetRouteRequest(actionRequest: ActionRequest, requestUri: String) {

                // Route requests with any other action id are ignored.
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
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX) {
                    // Only the latest new-pass-index request stays registered. A blank uri means
                    // none has been seen yet, so there is nothing to unregister.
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

            private fun handleSetNumberRequest(actionRequest: ActionRequest, requestUri: String) {
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER) {
                    // Only after a pattern reset are the values taken from passParameters.
                    // Otherwise the current route map parameters are returned unchanged. A null
                    // passParameters or field keeps the current value.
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
                    // This request is answered at once with the current headland count and handed
                    // back to the pass builder manager. That is why its uri was unregistered above
                    // instead of being kept.
                    actionRequest.result = routeMapParameters.multiHeadlandsNumber
                    passBuilderManager.handleActionRequestResult(actionRequest)
                }
            }

            private fun handleSetPatternRequest(actionRequest: ActionRequest, requestUri: String) {
                if (actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_SET_INNER_PATTERN) {

                    // Same refresh rule as for the headland count. The answer here is the inner
                    // pattern.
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

                    // As with the new pass index, an earlier reset request is unregistered and
                    // replaced, so at most one stays pending.
                    if (resetInnerPatternRequestUri.isNotBlank()) {
                        actionRequestRegister.unregister(resetInnerPatternRequestUri)
                    }
                    resetInnerPatternRequestUri = requestUri
                    requestReceiver.receiveRequestResetInnerPattern(requestUri)
                }
            }

            override fun onAllPassesCreated(_passes: HashMap<PassType, TreeMap<Int, LineString?>>) {
                // State from any earlier build is cleared first: passes, tram lines flag and
                // U-turn navigation. The new set then fully replaces the old one.
                setPassesBuilding(false)
                passes.clear()
                hasTramLines = false
                setHasAnyPasses(false)
                clearUTurnNavigation()
                for (passType in _passes.keys) {
                    // Pass types without a map and indexes whose geometry is null are skipped, so
                    // they never reach passes.
                    val passesByType: TreeMap<Int,LineString?> = _passes[passType]?: continue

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

                // With a known raw point, missing previous points are seeded with it and a NaN
                // bearing becomes 0.0. This gives the current-point processing a starting state.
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

                    // The closest index is searched only when none is set for the current pass
                    // type. An index that is already chosen survives a rebuild.
                    if (currentRouteMapIndex[currentPassType] == null) {
                        currentRouteMapIndex[currentPassType] =
                            findClosestRouteMapIndex(currentRawPoint)
                        notifyCurrentRouteMapIndexAndPass()
                    }
                    onCurrentPointDataChanged(CurrentPointData(rawPoint = currentRawPoint!!))
                }
                updateIfAnyPassesOfType()
                handleCurrentPassChanges()
                notifyPasses()

                // Without an area geometry the passes count as built here. With one, within this
                // class, only onFinalPassParameters sets the flag.
                if (passParameters?.areaGeometry == null) {
                    setPassesBuilt(true)
                }
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                // The building flag is raised on the first incoming pass while it is not already
                // set.
                if (!isPbmPassesBuilding) {
                    setPassesBuilding(true)
                }
                addPass(
                    passType = passType,
                    index = index,
                    pass = pass,
                    passes = passes)

                // The lengthening index is one-shot. It is cleared once its pass arrives, even
                // when no entity was stored for it.
                if (lengtheningPassIndex != null && index == lengtheningPassIndex) {
                    val lengthenedRouteMapEntity = passes[passType]?.get(index)
                    if (lengthenedRouteMapEntity!=null)
                        passesDataReceiver.receiveLengthenedPass(lengthenedRouteMapEntity)
                    lengtheningPassIndex = null
                }
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {
                // U-turn navigation is rebuilt only from non-empty index relations. A null
                // uTurnParameters or empty relations drops it.
                this@DefaultRouteMapManager.passParameters = passParameters

                val uTurnParameters = passParameters.uTurnParameters
                if (uTurnParameters != null) {

                    val uTurnIndexesRelations = uTurnParameters.uTurnIndexesRelations

                    if (!uTurnIndexesRelations.isNullOrEmpty()) {
                        initializeUTurnNavigation(uTurnIndexesRelations)
                    } else
                        uTurnNavigation = null
                } else
                    uTurnNavigation = null

                // Called before setPassesBuilt(true).
                updateDeviationDetectorUsage()
                setPassesBuilt(true)
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                requestReceiver.receivePassesBuildingExceptionEvent(exceptionEvent)
            }
        }
    }

    /**
     * The navigation is cleared before the reference is dropped. With no navigation this does
     * nothing.
     */
    private fun clearUTurnNavigation() {
        uTurnNavigation?.let {
            it.clear()
            uTurnNavigation = null
        }
    }

    /**
     * Only INNER and U_TURN swap here. Other pass types, or no U-turn navigation, leave
     * currentPassType unchanged.
     */
    fun checkIfOnUTurnLine() {
        uTurnNavigation?.let {
            val isOnUTurnLine = it.isOnUTurnLine

            if (isOnUTurnLine && currentPassType == PassType.INNER) {
                switchToUTurnPassType()
            } else if (!isOnUTurnLine && currentPassType == PassType.U_TURN) {
                switchBackFromUTurnPassType()
            }
        }
    }

}
