/*
 * Tracks which U-turn route belongs to the current inner pass and decides when the position leaves
 * that pass onto the U-turn and when it returns. preparePassesRelations must run first, because it
 * fills each route's connected indexes and sets isReady; until then the update methods return
 * early. Each updateCurrentLocation call finds the nearest end of the active pass and builds a
 * perpendicular border line there. It then refreshes the single-navigation route. Finally it
 * toggles isOnUTurnLine when the inner border line is crossed, or, while on the U-turn, once the
 * position is back inside the field polygon.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.u_turn

import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.GeometryUtils.calcBearing
import com.lanvilin.passbuilder.util.GeometryUtils.calcDistance
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.TreeMap

/**
 * passes is keyed by pass type, then by route index. distanceBetweenPasses is both the half-length
 * of each border line and the radius of the zone around inner pass ends.
 */
class UTurnNavigationManager(
    private val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    private val distanceBetweenPasses: Double,
    private val fieldPolygon: Polygon,
    private val callback: UTurnNavigationCallback
) : UTurnNavigation {

    private var currentInnerRouteIndex: Int? = null
    /**
     * Cached geometry at the nearest end of the current inner pass. It is rebuilt only when that
     * nearest end changes.
     */
    private var currentInnerPassEndData: PassEndData? = null
    private var currentUTurnPassEndData: PassEndData? = null
    private var currentInnerRoute: RouteMapEntity? = null
    private var currentUTurnRoute: RouteMapEntity? = null
    private var currentNavigationRoute: RouteMapEntity? = null
    private var currentLocation = PassBuilder.EMPTY_COORDINATE
    /**
     * True while the location is within distanceBetweenPasses of either end of the current inner
     * pass. It is recomputed only while off the U-turn line.
     */
    private var isInUTurnInterestZone = false
    /**
     * Mode flag: true once the border line was crossed, false again after the field polygon is
     * re-entered.
     */
    private var isOnUTurnLine = false
    private var isReady = false
    private var isOnField = false

    /**
     * Adds every listed connection to the matching route; pass types or indexes absent from passes
     * are skipped. For example, {INNER: {3: {U_TURN: [5, 6]}}} adds U-turn indexes 5 and 6 to
     * inner route 3. isReady is false during the loop and true afterwards.
     */
    override fun preparePassesRelations(uTurnIndexesRelations: Map<PassType, Map<Int, Map<PassType, List<Int>>>>) {
        isReady = false
        for (passType in uTurnIndexesRelations.keys) {
            val relations = uTurnIndexesRelations[passType] ?: continue
            val routesByIndex = passes[passType] ?: continue

            for (routeIndex in relations.keys) {
                val connectedPassesIndexesMap = relations[routeIndex]
                if (connectedPassesIndexesMap == null) continue

                val route = routesByIndex[routeIndex]
                if (route == null) continue

                for (connectedPassType in connectedPassesIndexesMap.keys) {
                    val connectedRoutesIndexes = connectedPassesIndexesMap[connectedPassType]
                    if (connectedRoutesIndexes == null) continue

                    for (connectedRouteIndex in connectedRoutesIndexes) {
                        route.addConnectedPassIndex(connectedPassType, connectedRouteIndex)
                    }
                }
            }
        }
        isReady = true
    }

    override fun updateCurrentInnerPassIndex(currentPassIndex: Int) {
        val currentInnerRouteIndex = currentInnerRouteIndex
        // Acts when the index changes or its route has not been looked up yet, so repeated calls
        // with the same index do nothing once the route is found.
        if (currentInnerRouteIndex == null || currentInnerRouteIndex != currentPassIndex || currentInnerRoute == null) {
            this.currentInnerRouteIndex = currentPassIndex
            // The index is stored even when not ready, but the route stays null, so a later call
            // with the same index retries the lookup.
            if (isReady && passes[PassType.INNER] != null) {
                currentInnerRoute = passes[PassType.INNER]?.get(currentPassIndex)
                // End data must be refreshed before detection, because detection matches U-turns
                // against currentInnerPassEndData.coordinate.
                updateCurrentInnerPassData()
                detectCurrentUTurn()
            }
        }
    }

    /**
     * Same nearest-end computation as for the inner pass, but for the current U-turn. It does not
     * trigger U-turn detection.
     */
    private fun updateCurrentUTurnPassData() {
        if (!isReady || currentUTurnRoute == null || currentUTurnRoute?.route == null || currentLocation.isEmpty()) {
            return
        }

        var connectedRoute = currentUTurnRoute!!.route!!
        val firstCoord = connectedRoute.getFirstCoordinate()
        val lastCoord = connectedRoute.getLastCoordinate()
        val distanceToFirstPoint = calcDistance(arrayOf(currentLocation, firstCoord))
        val distanceToLastPoint = calcDistance(arrayOf(currentLocation, lastCoord))
        // Ties go to the first coordinate; with distances of 12 and 40, the first end is chosen.
        val isRouteDirectedFirstToLast = distanceToFirstPoint <= distanceToLastPoint

        // The nearest end of the route
        val routeEndPoint = if (isRouteDirectedFirstToLast) firstCoord else lastCoord

        // When the nearest end is unchanged, only the distance is refreshed and the border line is
        // reused.
        if (
            currentUTurnPassEndData != null &&
            currentUTurnPassEndData?.coordinate == routeEndPoint
        ) {
            currentUTurnPassEndData?.distance = if (isRouteDirectedFirstToLast) {
                distanceToFirstPoint
            } else {
                distanceToLastPoint
            }
            return
        }

        // Calculate direction to the end of the route to set it up as route border line direction
        val directionPointIndex = if (isRouteDirectedFirstToLast) 1 else connectedRoute.coordinates.size - 2
        val directionPoint = connectedRoute.getCoordinateN(directionPointIndex)
        val directionPointBearing =
            calcBearing(directionPoint, if (isRouteDirectedFirstToLast) firstCoord else lastCoord)

        // Normal directions
        val firstNormalBearing = normalizeAngle360(directionPointBearing - 90.0)
        val secondNormalBearing = normalizeAngle360(directionPointBearing + 90.0)

        // Points for border line
        val firstBorderPoint = displaceCoordinatePrecisely(routeEndPoint, firstNormalBearing, distanceBetweenPasses)
        val secondBorderPoint = displaceCoordinatePrecisely(routeEndPoint, secondNormalBearing, distanceBetweenPasses)

        // Route border line
        val borderLine = connectedRoute.factory.createLineString(arrayOf(firstBorderPoint, secondBorderPoint))
        currentUTurnPassEndData = PassEndData(
            coordinate = routeEndPoint,
            bearing = directionPointBearing,
            borderLine = borderLine,
            distance = if (isRouteDirectedFirstToLast) distanceToFirstPoint else distanceToLastPoint
        )
    }

    /**
     * Builds the inner pass's nearest-end data the same way as for the U-turn.
     */
    private fun updateCurrentInnerPassData() {
        if (!isReady || currentInnerRoute == null || currentInnerRoute?.route == null || currentLocation.isEmpty()) {
            return
        }

        var connectedRoute = currentInnerRoute!!.route!!
        val firstCoord = connectedRoute.getFirstCoordinate()
        val lastCoord = connectedRoute.getLastCoordinate()
        val distanceToFirstPoint = calcDistance(arrayOf(currentLocation, firstCoord))
        val distanceToLastPoint = calcDistance(arrayOf(currentLocation, lastCoord))
        val isRouteDirectedFirstToLast = distanceToFirstPoint <= distanceToLastPoint

        // The nearest end of the route
        val routeEndPoint = if (isRouteDirectedFirstToLast) firstCoord else lastCoord

        if (
            currentInnerPassEndData != null &&
            currentInnerPassEndData?.coordinate == routeEndPoint
        ) {
            currentInnerPassEndData?.distance = if (isRouteDirectedFirstToLast) {
                distanceToFirstPoint
            } else {
                distanceToLastPoint
            }
            return
        }

        // Calculate direction to the end of the route to set it up as route border line direction
        val directionPointIndex = if (isRouteDirectedFirstToLast) 1 else connectedRoute.coordinates.size - 2
        val directionPoint = connectedRoute.getCoordinateN(directionPointIndex)
        val directionPointBearing =
            calcBearing(directionPoint, if (isRouteDirectedFirstToLast) firstCoord else lastCoord)

        // Normal directions
        val firstNormalBearing = normalizeAngle360(directionPointBearing - 90.0)
        val secondNormalBearing = normalizeAngle360(directionPointBearing + 90.0)

        // Points for border line
        val firstBorderPoint = displaceCoordinatePrecisely(routeEndPoint, firstNormalBearing, distanceBetweenPasses)
        val secondBorderPoint = displaceCoordinatePrecisely(routeEndPoint, secondNormalBearing, distanceBetweenPasses)

        // Route border line
        val borderLine = connectedRoute.factory.createLineString(arrayOf(firstBorderPoint, secondBorderPoint))
        currentInnerPassEndData = PassEndData(
            coordinate = routeEndPoint,
            bearing = directionPointBearing,
            borderLine = borderLine,
            distance = if (isRouteDirectedFirstToLast) distanceToFirstPoint else distanceToLastPoint
        )
        // A different nearest inner end means a different U-turn may connect there, so the U-turn
        // is re-chosen. The cached path above skips this.
        detectCurrentUTurn()
    }

    /**
     * Keeps the current navigation route while its INNER connections still contain the current
     * inner index; otherwise it rescans. The not-null assertion holds for routes chosen by
     * detectCurrentNavigationRoute, which only accepts routes with INNER connections.
     */
    private fun updateCurrentNavigationPassData() {
        val currentConnectedIndexes = currentNavigationRoute?.let { it.connectedPassesIndexes[PassType.INNER]!! }
        if (currentConnectedIndexes != null && currentConnectedIndexes.contains(currentInnerRouteIndex)) {
            return
        }
        detectCurrentNavigationRoute()
    }

    /**
     * Scans in ascending index order, and the first route connected to the current inner index
     * wins. If none match, the previous route is kept and no callback fires. A null inner index
     * matches nothing.
     */
    private fun detectCurrentNavigationRoute() {
        val singleNavigationRoutes = passes[PassType.SINGLE_NAVIGATION] ?: return

        for ((_, routeEntity) in singleNavigationRoutes) {
            val connectedIndexes = routeEntity.connectedPassesIndexes[PassType.INNER]
            if (connectedIndexes != null && connectedIndexes.contains(currentInnerRouteIndex)) {
                currentNavigationRoute = routeEntity
                callback.onCurrentNavigationRoute(routeEntity)
                return
            }
        }
    }

    /**
     * Clears the U-turn when not ready, when the inner pass lists no U-turns, or when there is no
     * location. Otherwise it drops indexes missing from passes and routes without geometry before
     * choosing.
     */
    private fun detectCurrentUTurn() {
        val connectedUTurnsIndexes: List<Int>? = currentInnerRoute?.connectedPassesIndexes?.get(PassType.U_TURN)
        if (!isReady || connectedUTurnsIndexes.isNullOrEmpty() || currentLocation.isEmpty()) {
            currentUTurnRoute = null
            return
        }

        val connectedUTurns = connectedUTurnsIndexes.map { index -> passes[PassType.U_TURN]?.get(index) }
            .filterNotNull()
            .filter { entity -> entity.route != null }

        currentUTurnRoute = detectClosestConnectedUTurn(connectedUTurns)
    }

    /**
     * Only U-turns with an endpoint exactly equal to the inner pass's nearest end qualify; an
     * empty list yields null. Among several qualifying routes, the one whose nearer end is closest
     * to the location wins. For example, ends at 8 and 15 pick the 8. Strict less-than keeps the
     * earlier route on ties.
     */
    private fun detectClosestConnectedUTurn(connectedUTurns: List<RouteMapEntity?>): RouteMapEntity? {
        val connectedUTurnsSize = connectedUTurns.size
        if (connectedUTurnsSize == 1) {
            val singleRoute = connectedUTurns[0]
            return if (routeMapEntityHasCoordinateAtEnd(singleRoute, currentInnerPassEndData?.coordinate)) {
                singleRoute
            } else {
                null
            }
        }

        val connectedAndDirectedClosestUTurns = connectedUTurns.filter { routeEntity ->
            routeMapEntityHasCoordinateAtEnd(routeEntity, currentInnerPassEndData?.coordinate)
        }
        var closestRouteMapEntity: RouteMapEntity? = null
        var closestDistance = Double.MAX_VALUE
        for (route in connectedAndDirectedClosestUTurns) {
            if (route == null || route.route == null) continue

            val currentDistance = minDistanceToLineEnds(currentLocation, route.route!!)
            if (currentDistance < closestDistance) {
                closestRouteMapEntity = route
                closestDistance = currentDistance
            }
        }
        return closestRouteMapEntity
    }

    /**
     * Coordinate equality compares x and y exactly, so the U-turn endpoint must coincide with the
     * inner pass end.
     */
    private fun routeMapEntityHasCoordinateAtEnd(routeMapEntity: RouteMapEntity?, coordinate: Coordinate?): Boolean {
        val connectedRoute = routeMapEntity?.route
        return currentInnerPassEndData != null &&
                coordinate != null &&
                connectedRoute != null &&
                (coordinate == connectedRoute.getFirstCoordinate() || coordinate == connectedRoute.getLastCoordinate())
    }

    private fun minDistanceToLineEnds(location: Coordinate, lineString: LineString): Double {
        return Math.min(
            calcDistance(arrayOf(location, lineString.getFirstCoordinate())),
            calcDistance(arrayOf(location, lineString.getLastCoordinate()))
        )
    }

    /**
     * The field check runs first, because needToSwitchUTurnLineMode reads isOnField. Only the
     * active pass's end data is refreshed, and the interest zone is updated only while on the
     * inner pass.
     */
    override fun updateCurrentLocation(currentLocation: Coordinate) {
        this.currentLocation = currentLocation
        checkIfOnField()

        if (isOnUTurnLine) {
            updateCurrentUTurnPassData()
            updateCurrentNavigationPassData()
        } else {
            updateCurrentInnerPassData()
            updateCurrentNavigationPassData()
            checkIfIsInUTurnInterestZone()
        }

        // A mode switch needs the zone or the line, so crossing the inner border far from either
        // pass end does not start the U-turn.
        if ((isInUTurnInterestZone || isOnUTurnLine) && needToSwitchUTurnLineMode()) {
            isOnUTurnLine = !isOnUTurnLine
        }
    }

    /**
     * Off the line, it switches once the inner border is crossed. On the line, it switches back as
     * soon as the location is inside the field polygon.
     */
    private fun needToSwitchUTurnLineMode(): Boolean {
        return (!isOnUTurnLine && isCrossedBorderLine()) || (isOnUTurnLine && isOnField)
    }

    /**
     * intersects also counts points lying exactly on the polygon boundary as on the field.
     */
    private fun checkIfOnField() {
        isOnField = fieldPolygon.intersects(fieldPolygon.factory.createPoint(currentLocation))
    }

    /**
     * Counts as crossed when GeometryUtils.calcSide returns -1 for the location against the border
     * line. Missing end data or no location means not crossed.
     */
    private fun isCrossedBorderLine(): Boolean {
        val passEndData: PassEndData? = if (isOnUTurnLine) currentUTurnPassEndData else currentInnerPassEndData
        return isReady &&
                !currentLocation.isEmpty() &&
                passEndData != null &&
                GeometryUtils.calcSide(currentLocation, passEndData.borderLine) == -1
    }

    /**
     * For example, with distanceBetweenPasses 6, an end 5 away puts the location in the zone.
     * U-turn detection reruns only on entering the zone, not on every update inside it.
     */
    private fun checkIfIsInUTurnInterestZone() {
        if (!isReady || currentInnerRoute == null || currentInnerRoute?.route == null || currentLocation.isEmpty()) {
            isInUTurnInterestZone = false
            return
        }

        val connectedRoute = currentInnerRoute!!.route!!
        val minDistanceToEnd: Double = minDistanceToLineEnds(currentLocation, connectedRoute)
        val wasInUTurnInterestZone = isInUTurnInterestZone
        isInUTurnInterestZone = minDistanceToEnd <= distanceBetweenPasses

        if (!wasInUTurnInterestZone && isInUTurnInterestZone) {
            detectCurrentUTurn()
        }
    }

    override fun isOnUTurnLine(): Boolean {
        return isOnUTurnLine
    }

    override fun getCurrentUTurn(): RouteMapEntity? {
        return currentUTurnRoute
    }

    /**
     * isReady becomes false, so preparePassesRelations must run again before updates take effect.
     * currentUTurnPassEndData, currentNavigationRoute and isOnField are left as they were.
     */
    override fun clear() {
        isReady = false
        currentInnerRouteIndex = null
        currentInnerPassEndData = null
        currentInnerRoute = null
        currentUTurnRoute = null
        currentLocation = PassBuilder.EMPTY_COORDINATE
        isInUTurnInterestZone = false
        isOnUTurnLine = false
    }

    /**
     * The next location update rescans the navigation routes and fires the callback again on a
     * match.
     */
    override fun resetCurrentNavigationRoute() {
        currentNavigationRoute = null
    }

    /**
     * distance is mutable so the cached path can refresh it without rebuilding the border line.
     */
    data class PassEndData(
        val coordinate: Coordinate,
        val bearing: Double,
        val borderLine: LineString,
        var distance: Double
    )
}
