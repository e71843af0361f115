package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.selrivel.selrivel_sdk.model.SegmentType
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.math.abs

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    /**
     * For each pass type, the TreeMap keeps passes sorted by index.
     */
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()

    private var isPbmPassesBuilt = false

    private var uTurnNavigation: UTurnNavigation? = null
    private var currentBearing: Float = 0f
    private var isDynamicalAddingAllowed = false

    private var prevPointOnTrack: LatLng? = null
    private var isImplementReversible: Boolean = false

    private var currentPassType: PassType = PassType.INNER
    private var currentRouteMapIndex = HashMap<PassType, Int>()
    private var hasAsymmetricFeature: Boolean =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    /**
     * A blank value means no request is pending. Both addDynamicalPass and lengthenPass then do
     * nothing.
     */
    private var newDynamicPassIndexRequestUri: String = ""
    private var lengtheningPassIndex: Int? = null

    /** Current pass data receiver */
    private val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub

    /** Implement pass data receiver */
    private val currentPassImplementDataReceiver: CurrentPassImplementDataReceiver = DataHub

    // Deviation detection
    private var isUseDeviationDetector: Boolean = true
    private var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    private fun addDynamicalPass(newRouteMapIndex: Int) {
        if (newDynamicPassIndexRequestUri.isBlank()) {
            return
        }
        // Unregistering takes the request out of the register, so each registered request gets at
        // most one result, whether it is an added pass or a lengthened one.
        val request = actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
        if (request != null) {
            // This has the same result shape as lengthenPass, but carries no lengthen point and a
            // zero distance.
            request.setResult(Triple(newRouteMapIndex, null, 0.0))
            passBuilderManager.handleActionRequestResult(request)
        }
    }

    private fun checkIfNeedToLengthenPass(pointOnPass: LatLng, routeMapEntity: RouteMapEntity) {
        if (!isDynamicalAddingAllowed) {
            return
        }
        routeMapEntity.route?.let { pass ->
            checkIfNeedToLengthenPass(pass, pointOnPass, routeMapEntity)
        }
    }

    private fun checkIfNeedToLengthenPass(
        pass: LineString,
        pointOnPass: LatLng,
        routeMapEntity: RouteMapEntity
    ) {
        // This throws if the conversion yields null.
        val passPoint = Utils.toCoordinate(pointOnPass)!!
        // A point beyond either end of the pass lengthens it from the nearer end by the gap past
        // that end plus 150. A point on the pass lengthens it by 150 only from an end that is
        // within 50 of the point.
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

    private fun checkIfNeedToLengthenPassFromInside(
        pointOnPass: Coordinate,
        pass: LineString,
        passIndex: Int,
        passEndIndex: Int
    ) {
        val lengthenGapDistance = 150.0
        val lengthenCheckDistance = 50.0

        val passEndPoint = pass.getCoordinateN(passEndIndex)
        val distance = GeodeticUtils.distanceAndBearing(
            pointOnPass.y,
            pointOnPass.x,
            passEndPoint.y,
            passEndPoint.x
        )
        // Example: the point is 40 from this end, which is under 50, so the pass is lengthened by
        // 150 from this end.
        if (distance[0] < lengthenCheckDistance) {
            lengthenPass(
                passIndex,
                passEndPoint,
                lengthenGapDistance
            )
        }
    }

    private fun lengthenPassFromOutside(pointOnPass: Coordinate, pass: LineString, passIndex: Int) {
        val lengthenGapDistance = 150.0

        val distancesToPass = GeometryUtils.calcPassEndsToPointDistances(pass, pointOnPass)
        val onTurn: Boolean
        val sideDistance: Double
        val startPoint = pass.getCoordinateN(0)
        val endPoint = pass.getCoordinateN(pass.coordinates.size - 1)
        // The nearer end wins, and a tie goes to the end point. Example: ends at 20 and 300 extend
        // the start by 20 + 150 = 170.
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
            sideDistance + lengthenGapDistance
        )
    }

    /**
     * The pass needs at least two coordinates, because index 1 and size - 2 are read. A point
     * lying on the line always counts as inside.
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

    private fun lengthenPass(passIndex: Int, lengthenPoint: Coordinate, distance: Double) {
        if (newDynamicPassIndexRequestUri.isBlank()) {
            return
        }
        val request = actionRequestRegister.unregister(newDynamicPassIndexRequestUri)
        if (request != null) {
            request.setResult(Triple(passIndex, lengthenPoint, distance))
            // The index is recorded before the manager handles the request, so it is already set
            // while the result is being processed.
            lengtheningPassIndex = passIndex

            passBuilderManager.handleActionRequestResult(request)
        }
    }

    /**
     * Calculates and posts the distance to the next U-turn to the navigation data receiver.
     * If the distance is undefined the posted value is -1.0.
     */
    private fun calculateAndPostDistanceToNextUTurn(point: LatLng) {
        // Before the first track point nothing is posted at all, not even -1.0.
        if (prevPointOnTrack == null)
            return

        val bearing = currentBearing.toDouble()
        val isOnUTurn = uTurnNavigation?.isOnUTurnLine() ?: false
        // A failed lookup counts as having no passes, and -1.0 is posted.
        val uTurnsForCurrentPass = try {
            passes[currentPassType]
        } catch (e: Exception) {
            null
        }
        val currentRouteMapIndex = currentRouteMapIndex[currentPassType]
        // Only INNER passes get a U-turn distance. While on the U-turn line, the distance is -1.0.
        if (currentPassType != PassType.INNER ||
            currentRouteMapIndex == null ||
            uTurnsForCurrentPass == null ||
            uTurnsForCurrentPass.isEmpty() ||
            isOnUTurn
        ) {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
            return
        }

        val currentRouteMapEntity = try {
            passes[currentPassType]?.get(currentRouteMapIndex)
        } catch (e: Exception) {
            null
        }
        if (currentRouteMapEntity == null) {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
            return
        }

        val links = currentRouteMapEntity.connectedPassesIndexes
        val nextUTurns =
            links?.get(PassType.U_TURN)?.takeIf { it.size > 0 }?.map { index ->
                passes[PassType.U_TURN]?.get(index)
            }?.filterNotNull()

        if (nextUTurns?.isNotEmpty() != true) {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
            return
        }

        val numbOfPointsInRoute = currentRouteMapEntity.route?.numPoints?.takeIf { it > 0 } ?: run {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
            return
        }
        val current = currentRouteMapEntity.route ?: run {
            navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(-1.0)
            return
        }
        // Projection the current point to the current line route.
        val currentPointOnLine: LineString = GeometryUtils.findPointProjectionToLineAndClosestSegment(
            currentPoint = Utils.toCoordinate(point),
            route = current,
            isClamp = true
        ).segment.toGeometry(current.factory)

        val currentRouteDirection = calculateCurrentDirection(currentPointOnLine, bearing)

        val nextUturnPoint = when (currentRouteDirection) {
            RouteDirection.FORWARD -> current.getLastCoordinate()
            else -> current.getFirstCoordinate()
        }
        // The first U-turn with a non-null result ends the search. A -1.0 from
        // getDistanceToNextUTurn is non-null, so it also stops the search.
        val distance = nextUTurns.firstNotNullOfOrNull { nextUTurn: RouteMapEntity ->
            val firstUTurnPoint = nextUTurn.route?.getFirstCoordinate()
            val lastUTurnPoint = nextUTurn.route?.getLastCoordinate()
            if (lastUTurnPoint == null || firstUTurnPoint == null) {
                return@firstNotNullOfOrNull null
            }
            // A U-turn is matched only when its first or last coordinate equals the pass end
            // exactly.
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

        navigationCurrentDataReceiver.receiveUTurnBoundaryDistance(distance ?: -1.0)
    }

    private fun getDistanceToNextUTurn(
        currentCoordinate: Coordinate,
        desireCoordinate: Coordinate,
        curseBearing: Double,
        numOfPointsInRoute: Int
    ): Double {
        val bearingBetweenCurrentAndDesirePoint =
            GeometryUtils.calcBearing(currentCoordinate, desireCoordinate)
        // A route with more than two points is a curve. If the move direction (curseBearing)
        // differs from the bearing to the desired point by more than 60 degrees, the straight
        // distance would not match the path length, so the distance is undefined.
        return if (numOfPointsInRoute > 2 &&
            abs(curseBearing - bearingBetweenCurrentAndDesirePoint) > 60
        ) {
            -1.0
        } else {
            val line = listOf(
                currentCoordinate,
                desireCoordinate
            )
            // This is the straight-line distance between the two coordinates, not the length along
            // the route.
            GeometryUtils.calcDistance(line)
        }
    }

    private fun isAsb(): Boolean {
        return (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2 ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
    }

    private fun calculateCurrentDirection(
        route: LineString,
        bearing: Double
    ): RouteDirection {
        val firstPointOfRoute = route.getCoordinateN(0)
        val lastPointOfRoute = route.getCoordinateN(route.coordinates.size - 1)
        val routeBearing = GeometryUtils.normalizeAngle360(
            GeometryUtils.calcBearing(firstPointOfRoute, lastPointOfRoute)
        )
        val currentBearing = GeometryUtils.normalizeAngle360(bearing)

        // A difference strictly between 90 and 270 means BACKWARD. Example: route bearing 0 with
        // heading 180 gives a difference of 180, so BACKWARD. Heading 90 gives exactly 90, so
        // FORWARD.
        val diff = GeometryUtils.normalizeAngle360(currentBearing - routeBearing)

        if (routeBearing != currentBearing && diff > 90.0 && diff < 270.0)
            return RouteDirection.BACKWARD

        return RouteDirection.FORWARD
    }

    private fun calculateAndPostDistanceToEndOfRoute(point: LatLng) {
        // A distance needs the boundary alert setting, a previous track point and a field polygon.
        // Otherwise, or when the point is outside the field, -1.0 is posted.
        if (!lanviLinSettings.getFieldBoundaryAlert() || prevPointOnTrack == null
            || routeMapParameters.getFieldPolygon() == null
        ) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }

        val bearing = currentBearing.toDouble()

        val fieldPolygon = getFieldPolygonFromParameters()
        val currentPointCoordinate = Utils.toCoordinate(point)
        val isPointInsideField = fieldPolygon.intersects(
            fieldPolygon.factory.createPoint(currentPointCoordinate)
        )
        if (!isPointInsideField) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }

        val routeMapIndex = currentRouteMapIndex[currentPassType]
        val passesForCurrentType = passes[currentPassType]
        if (currentPassType != PassType.INNER ||
            routeMapIndex == null ||
            passesForCurrentType == null
        ) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }

        val currentRouteEntity = passes[currentPassType]?.get(routeMapIndex)
        if (currentRouteEntity == null || currentRouteEntity.route == null) {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }

        val current = currentRouteEntity.route ?: run {
            navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(-1.0)
            return
        }

        val pointOnLine: LineString = GeometryUtils.findPointProjectionToLineAndClosestSegment(
            currentPoint = Utils.toCoordinate(point),
            route = current,
            isClamp = true
        ).segment.toGeometry(current.factory)

        val currentRouteDirection = calculateCurrentDirection(pointOnLine, bearing)

        val nextUturnPoint = when (currentRouteDirection) {
            RouteDirection.FORWARD -> current.getLastCoordinate()
            else -> current.getFirstCoordinate()
        }

        val currentCoordinate = Utils.toCoordinate(point)
        // This is measured straight to the pass end the vehicle is heading toward, not along the
        // route.
        val distanceToTheNextUturn = GeometryUtils.calcDistance(
            listOf(currentCoordinate, nextUturnPoint)
        )
        navigationCurrentDataReceiver.receiveDistanceToEndOfCurrentRoute(distanceToTheNextUturn)
    }

    private fun updateImplementLineFromPassCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // The implement line is only used with a non-zero offset, the asymmetric feature and a
        // non-reversible implement. This is the same condition that
        // notifyCurrentRouteMapIndexAndPassWhileShifting branches on.
        if (routeMapParameters.implementOffset == 0.0
            || !hasAsymmetricFeature
            || isImplementReversible
        ) return

        val currentImplementIndex: Int = currentRouteMapIndex[currentPassType] ?: return
        val passEntity = passesCandidates[currentPassType]?.get(currentImplementIndex) ?: return

        val implementPass = updateImplementLine(passEntity) ?: return

        currentPassImplementDataReceiver.receiveImplementPass(implementPass)
    }

    private fun notifyCurrentRouteMapIndexAndPassWhileShifting() {
        val index: Int = currentRouteMapIndex[currentPassType] ?: return
        // The index is posted before the pass lookup, so it still goes out when no pass exists at
        // that index.
        currentPassesDataReceiver.receiveCurrentPassData(
            CurrentPassData(currentPassType, index)
        )
        val passEntity: RouteMapEntity = passes[currentPassType]?.get(index) ?: return

        if (isUseDeviationDetector) {
            // A pass without a route sets the empty line on the detector.
            deviationDetector.setLine(passEntity.route ?: PassBuilder.EMPTY_LINE)
        }

        currentPassesDataReceiver.receiveCurrentPass(passEntity)

        if (routeMapParameters.implementOffset == 0.0 || !hasAsymmetricFeature || isImplementReversible) {
            val isNoSingleNavigationPasses =
                passesCandidates[PassType.SINGLE_NAVIGATION]?.isEmpty() ?: true
            // Without an implement offset, the navigation pass is posted only once passes are
            // built with no U-turn navigation and no single-navigation candidates, or always on a
            // headland. The implement pass is then cleared.
            if ((isPbmPassesBuilt && uTurnNavigation == null && isNoSingleNavigationPasses)
                || currentPassType == PassType.HEADLAND
            ) {
                currentPassesDataReceiver.receiveCurrentNavigationPass(passEntity)
                currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
            }
        } else {
            // With an offset, the detector follows the implement line instead of the pass line set
            // above. If no implement line is produced, the navigation pass is not posted and the
            // detector keeps the pass line.
            val implementPass = updateImplementLine(passEntity) ?: return
            currentPassesDataReceiver.receiveCurrentNavigationPass(passEntity)
            if (isUseDeviationDetector) {
                deviationDetector.setLine(implementPass)
            }
        }
    }

    companion object

    /**
     * Patterns not listed here have no segment type.
     */
    private fun NavigationPattern.toSegmentType(): SegmentType? = when (this) {
        is NavigationPattern.AB_STRAIGHT, is NavigationPattern.AB_MANUAL, is NavigationPattern.HEADLAND_STRAIGHT -> SegmentType.STRAIGHT_LINE
        is NavigationPattern.HEADLAND_CURVE, is NavigationPattern.AB_CURVE, is NavigationPattern.HEADLAND_RING -> SegmentType.CURVE
        else -> null
    }
}
