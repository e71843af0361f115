package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import java.util.HashMap
import java.util.TreeMap

class DefaultRouteMapManager(
) : RouteMapManager, PassShifterCallback {
    private var isInitialized: Boolean = false
    private var passParameters: PassParameters? = null
    private val passBuilderManager: PassBuilderManager
    private var isPbmPassesBuilt: Boolean = false
    private var isDynamicalAddingAllowed: Boolean = false
    internal var isImplementReversible: Boolean = false
    private var isMultiHeadlandRoundedCorners: Boolean = false
    private val passBuilderCallback: PassBuilderCallback
    private val actionRequestRegister: UniqueRegister<ActionRequest>
    internal var currentPassType: PassType = PassType.INNER
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    internal val passesDataReceiver: PassesDataReceiver = DataHub
    private var savedTrackRequestUri: String
    private var hasTramLines: Boolean = false
    internal var isUseDeviationDetector: Boolean
    internal var deviationDetector: DeviationDetector
    internal var maxDistanceToCurrentPass: Double = 0.0
    internal var hasAsymmetricFeature: Boolean =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)
    internal var uTurnNavigation: UTurnNavigation? = null

    init {
        passBuilderManager = DefaultPassBuilderManager()
        actionRequestRegister = ActionRequestRegister()
        savedTrackRequestUri = ""
        isUseDeviationDetector = true
        deviationDetector = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    }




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
        setPassParameters(
            PassParameters(
                pattern, fieldBounds, 0.0, 0,
                implementWidth, implementOffset,
                areaGeometry = headlandParameters?.perimeter,
                isMultiHeadlandRoundedCorners = isMultiHeadlandRoundCorner,
                isImplementReversible = isImplementReversible,
            )
        )
        Log.d("TrackRecorder_PATTERN", pattern.toString())

        this.isMultiHeadlandRoundedCorners = isMultiHeadlandRoundCorner
        this.isImplementReversible = isImplementReversible
        updateDeviationDetectorUsage()
        // The base route comes from the saved track or from the route entity, depending on the
        // pattern. A null source leaves it unset.
        if (pattern == NavigationPattern.SAVED_TRACK && track != null) {
            getPassParameters()!!.setBaseRoute(track.getTrack())
        }
        if (pattern == NavigationPattern.RND_LINE_FOLLOW && routeEntity != null) {
            getPassParameters()!!.setBaseRoute(routeEntity.getBaseRoute())
        }
        getRouteMapParameters().setPattern(pattern)
        updatePassTypeBasedOnPattern()

        // Set field bounds
        getRouteMapParameters().setFieldBounds(fieldBounds)
        if (fieldBounds != null) {
            Log.e("passParameters_T", fieldBounds.geometryType)
            // All boundary coordinates form one polygon shell, so they must close into a single
            // ring.
            getRouteMapParameters().setFieldPolygon(
                fieldBounds.factory.createPolygon(
                    fieldBounds.coordinates
                )
            )
        }
        // Passes may be added dynamically only when there is no field boundary and the pattern is
        // not a headland pattern.
        isDynamicalAddingAllowed =
            (fieldBounds == null) && pattern != NavigationPattern.HEADLAND_STRAIGHT && pattern != NavigationPattern.HEADLAND_CURVE

        // Set current implement width and offset
        getRouteMapParameters().setImplementWidth(implementWidth)
        getRouteMapParameters().setImplementOffset(implementOffset)
        // The farthest the vehicle may be from the current pass is 65% of the implement width,
        // e.g. a 6 m implement gives 3.9 m.
        maxDistanceToCurrentPass = 0.65 * implementWidth

        // Headland passes count from headland width
        if (headlandParameters != null && headlandParameters.headlandWidth > 0.0) {
            // The headland pass count is truncated, e.g. a 20 m headland with a 6 m implement
            // gives 3 passes. For a route entity with the MULTI_HEADLAND pattern, this count is
            // replaced later with the route map's headland count.
            getPassParameters()!!.setHeadlandPasses((headlandParameters.headlandWidth / implementWidth).toInt())
        }

        // Set U Turn parameters
        if (uTurnParameters != null) {
            getPassParameters()!!.setUTurnParameters(uTurnParameters)
        }
        // The route is applied before the pass builder manager is initialised, so that the manager
        // receives the restored passes, source type and pattern.
        if (routeEntity != null) {
            resetPassParamsByRoute(pattern, routeEntity)
            handleCurrentPassChanges()
        } else {
            getPassParameters()!!.setSourceType("ORIGINAL")
        }
        // This must run after every pass parameter is set, because the manager is initialised with
        // the parameters as they are at this point.
        passBuilderManager.init(getPassParameters()!!, passBuilderCallback)

        // Initial build of AB and Headland passes
        // AB passes might be already available from predefined route map
        if (!isPbmPassesBuilt || pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            passBuilderManager.buildPasses()
        }
        // Shift passes for an asymmetric implement
        if (routeEntity == null && implementOffset != 0.0 && hasAsymmetricFeature && !isImplementReversible) {

            setPassShiftDistance(implementOffset)
            buildPassesCandidates()
        }

        // Ready to handle requests
        isInitialized = true

        // Listeners are notified only after the manager is marked as initialised.
        if (fieldBounds != null) {
            fieldBoundaryDataReceiver.receiveFieldBoundary(fieldBounds)
        }
        passesDataReceiver.receiveIsDynamicPasses(isDynamicalAddingAllowed)
    }

    /**
     * Restores U-turn links between passes from the route map. It does nothing when the pass
     * parameters have no U-turn parameters.
     */
    private fun restorePassRelations(routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Add inter passes connections to passParameters.uTurnParameters.uTurnRelations
        if (getPassParameters()?.getUTurnParameters() == null) return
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
        // Existing relations are replaced, and U-turn navigation is started, only if at least one
        // pass had connections.
        if (getPassParameters() != null && count > 0) {
            getPassParameters()!!.getUTurnParameters()!!.setUTurnIndexesRelations(uTurnRelations)
            initializeUTurnNavigation(getPassParameters()!!.getUTurnParameters()!!.getUTurnIndexesRelations()!!)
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
        // When no parameters are passed, the manager's current parameters are changed in place.
        val passParameters = parameters ?: getPassParameters()!!

        // Reset Route name
        if (!routeEntity.getName().isNullOrBlank()) {
            passParameters.setRouteName(routeEntity.getName())
        }

        // Set base route and route map
        val baseRouteSourceType = routeEntity.getSourceType()
        passParameters.setBaseRoute(routeEntity.getBaseRoute())
        var isBaseRouteCopySideOfField: Boolean =
            baseRouteSourceType == "SIDE_OF_FIELD"
        // A side-of-field base route copy is never used for MULTI_HEADLAND.
        isBaseRouteCopySideOfField =
            isBaseRouteCopySideOfField && passParameters.getPattern() != NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND

        passParameters.setBaseRouteCopySideOfField(isBaseRouteCopySideOfField)
        passParameters.setPointA(routeEntity.getPointA())
        passParameters.setPointB(routeEntity.getPointB())
        // An empty route map gives DUPLICATED. A map with no REGULAR pass gives
        // TRAM_LINE_DUPLICATED.
        val passUseType =
            if (routeEntity.getRouteMap().isNullOrEmpty()) "DUPLICATED" else if (routeEntity.getRouteMap()
                    .find { it.getPassUseType() == "REGULAR" } == null
            ) "TRAM_LINE_DUPLICATED" else "DUPLICATED"
        passParameters.setSourceType(passUseType)

        // Check field and perimeter geometry
        // Description: for MultiHeadland and for other patterns different field geometry is
        // required. For other pattern using perimeter, but for Mutli Headland we use field
        // boundary
        val casingGeometry =
            if (pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) passParameters.getAreaGeometry() == (routeEntity.getFieldGeometry())
            else passParameters.getAreaGeometry() == (routeEntity.getPerimeter())
        var headlandPasses = 0
        if (!routeEntity.getRouteMap().isNullOrEmpty()) {
            val routeMap =
                RouteMapMapper.map(routeEntity.getRouteMap())
            val passWidthEqual = passParameters.getDistance() == routeEntity.getCoverageWidth()
            // A route with no area geometry and field id -1 is treated as a plain two-point line.
            val twoPointLine = (passParameters.getAreaGeometry() == null
                    || passParameters.getAreaGeometry()!!.isEmpty)
                    && routeEntity.getFieldId() == -1L
            if (!passWidthEqual || twoPointLine) {
                // Inner passes of the route map are dropped when pass width differs or route has no field
                routeMap[PassType.INNER]?.clear()
            }
            passParameters.setPasses(RouteMapMapper.mapToGeometriesMap(routeMap))
            val hasTramLine =
                routeEntity.getRouteMap().any { routeMapEntity -> routeMapEntity.getPassUseType() == "TRAM_LINE" }
            // Existing passes, U-turn navigation and the deviation line are cleared even when the
            // route map's passes are not restored below.
            getPasses().clear()
            hasTramLines = false
            setHasAnyPasses(false)
            this.clearUTurnNavigation()
            if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)
            // Passes are restored only when the stored field geometry matches the current area and
            // the route has a field. MULTI_HEADLAND is excluded because its passes are always
            // rebuilt.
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
        // For MULTI_HEADLAND, navigation starts on the headland and the headland count is taken
        // from the route map.
        if (pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            currentPassType = PassType.HEADLAND
            uTurnNavigation?.resetCurrentNavigationRoute()
            updatePassTypeBasedOnPattern()
            passParameters.setHeadlandPasses(headlandPasses)
            val route = routeEntity.getRoute()
            if (route != null) {
                val innerPattern = PatternMapper.map(routeEntity.getInnerPattern())
                if (innerPattern != null) {
                    // Reset Pattern
                    getRouteMapParameters().setMultiHeadlandInnerPattern(innerPattern)
                }
                // A route with exactly two coordinates is a straight AB line. Any other route is
                // curved.
                passParameters.setInnerPattern(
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
                passParameters.setInnerPattern(NavigationPattern.AB_STRAIGHT)
            }
        }
    }

    /**
     * Handler for saved track request
     */
    private fun handleSavedTrackRequest(actionRequest: ActionRequest, requestUri: String) {
        // Only one saved-track request is kept pending. A newer request unregisters the older one.
        if (getPassParameters()?.getBaseRoute() == null) {
            if (savedTrackRequestUri.isNotBlank()) {
                actionRequestRegister.unregister(savedTrackRequestUri)
            }
            // Keep request until base route is available
            savedTrackRequestUri = requestUri
        } else {
            // Base route exists, save it immediately
            actionRequestRegister.unregister(requestUri)
            // The request is answered with the current base route.
            actionRequest.setResult(getPassParameters()!!.getBaseRoute())
            passBuilderManager.handleActionRequestResult(actionRequest)
        }
    }

    /**
     * Utility method to fill passes of all types
     */
    private fun fillPasses(routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        routeMap.keys.forEach { passType ->
            val passTypeMap = routeMap[passType] ?: return@forEach
            // Each pass type present in the route map replaces the stored passes of that type with
            // the same map instance.
            getPasses()[passType] = passTypeMap
        }
    }

    /**
     * Utility method to set current pass type using current navigation pattern
     */
    private fun updatePassTypeBasedOnPattern() {
        // MULTI_HEADLAND starts on headland passes. Every other pattern starts on inner passes.
        val passType =
            if (getRouteMapParameters().getPattern() == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) PassType.HEADLAND else PassType.INNER
        currentPassType =
            if (passType != PassType.INNER) PassType.HEADLAND else PassType.INNER
        // A switch to headland passes drops the current U-turn route.
        if (passType == PassType.HEADLAND) {
            uTurnNavigation?.resetCurrentNavigationRoute()
        }
    }


}
