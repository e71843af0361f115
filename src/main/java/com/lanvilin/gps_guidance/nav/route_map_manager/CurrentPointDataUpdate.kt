/*
 * Processes one position fix from currentPointData against the manager's passes, and keeps all of
 * its state in the manager. It forwards the position to U-turn navigation, then picks a new
 * current pass if the position is too far from the selected one or none is selected. It then posts
 * distances, projects the position onto the pass, may lengthen passes and updates deviation
 * tracking. The index read at the start is compared with the final one to decide whether to
 * rebuild the indexed route and call handleCurrentPassChanges. prevPointOnTrack is written last,
 * so the next call uses this fix as its previous position.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.linearref.LocationIndexedLine
import java.util.TreeMap

internal class CurrentPointDataUpdate(
        private val currentPointData: CurrentPointData,
        private val manager: DefaultRouteMapManager
) {

    suspend fun run() {

        val currentLocation = currentPointData.point
        // Read before any re-selection, so the later steps can tell whether the current pass
        // changed during this update.
        val prevRouteMapIndex = manager.currentRouteMapIndex[manager.currentPassType]

        val currentCoordinate = Utils.toCoordinate(currentLocation)


        // U-turn navigation gets every fix except while the current pass type is HEADLAND.
        if (manager.uTurnNavigation != null && manager.currentPassType != PassType.HEADLAND) {
            val uTurnNavigationTemp = manager.uTurnNavigation
            uTurnNavigationTemp?.updateCurrentLocation(currentCoordinate)
        }

        // Here we will check that current pass is really current (in case if index changed)
        val currentIndex = manager.currentRouteMapIndex[manager.currentPassType]
        if (currentIndex != null) {
            // An empty TreeMap stands in when this pass type has no passes, giving size 0 so the
            // drift check is skipped.
            val passesTemp = manager.passes[manager.currentPassType] ?: TreeMap()
            val passEntityTemp = passesTemp[currentIndex]
            // With a single pass there is nothing to switch to, so the drift check only runs when
            // there are at least two.
            if (passesTemp.size > 1) {

                val route = passEntityTemp?.route
                if (route != null) {
                    // When an implement line is built, distance is measured to it rather than to
                    // the pass route.
                    if (manager.implementLine != null) {
                        manager.distanceDetector.setLine(manager.implementLine!!)
                    } else {
                        manager.distanceDetector.setLine(route)
                    }

                    manager.distanceDetector.setCoordinate(currentCoordinate)
                    manager.distanceDetector.setBearing(0.0)

                    manager.currentDirection = manager.calculateCurrentDirection(route!!, manager.currentBearing.toDouble())

                    // Any exception from getDeviation counts as 0.0, which keeps the current pass.
                    val currentDistance = try {
                        manager.distanceDetector.getDeviation().toDouble()
                    } catch (e: Exception) {
                        0.0
                    }

                    // For example, with maxDistanceToCurrentPass 5.0 and a deviation of 7.2, the
                    // closest pass is looked up and becomes current. U_TURN passes are never
                    // re-selected here.
                    if (currentDistance > manager.maxDistanceToCurrentPass && manager.currentPassType != PassType.U_TURN) {
                        manager.currentRouteMapIndex[manager.currentPassType] = manager.findClosestRouteMapIndex(currentLocation)
                        // A new INNER index is also passed to U-turn navigation so both stay on
                        // the same pass.
                        if (manager.uTurnNavigation != null && manager.currentPassType == PassType.INNER && manager.currentRouteMapIndex[manager.currentPassType] != null) {
                            val uTurnNavigationTemp = manager.uTurnNavigation
                            uTurnNavigationTemp?.updateCurrentInnerPassIndex(manager.currentRouteMapIndex[manager.currentPassType]!!)
                        }
                    }
                }
            }
        }

        // Covers both the first fix and a closest-pass lookup that returned null.
        if (manager.currentRouteMapIndex[manager.currentPassType] == null) {
            manager.currentRouteMapIndex[manager.currentPassType] = manager.findClosestRouteMapIndex(currentLocation)
            if (manager.uTurnNavigation != null && manager.currentPassType == PassType.INNER && manager.currentRouteMapIndex[manager.currentPassType] != null) {
                val uTurnNavigationTemp = manager.uTurnNavigation
                uTurnNavigationTemp?.updateCurrentInnerPassIndex(manager.currentRouteMapIndex[manager.currentPassType]!!)
            }
        }

        // These distances are posted even when no pass is selected, before the early return below.
        manager.calculateAndPostDistanceToBoundary(currentCoordinate)
        manager.calculateAndPostDistanceToEndOfRoute(Utils.toLatLng(currentCoordinate))

        if (manager.uTurnNavigation != null) {
            manager.checkIfOnUTurnLine()
        }

        manager.calculateAndPostDistanceToNextUTurn(currentLocation)

        // Returning here also skips storing prevPointOnTrack, so the next fix still sees the older
        // previous position.
        if (manager.currentRouteMapIndex[manager.currentPassType] == null) {
            return
        }

        val isSameRouteMapIndex = prevRouteMapIndex == manager.currentRouteMapIndex[manager.currentPassType]

        val passes = manager.passes[manager.currentPassType] ?: return

        val currentMapIndex = manager.currentRouteMapIndex[manager.currentPassType] ?: return
        val currentPassEntity: RouteMapEntity = passes[currentMapIndex] ?: return
        val currentLineString = currentPassEntity.route

        // The LocationIndexedLine is rebuilt only on the first selection, when the route differs
        // from the previous pass's route, or when none exists yet.
        if (prevRouteMapIndex == null) {
            manager.currentIndexedRoute = LocationIndexedLine(currentLineString)
        } else {
            val prevLine = passes[prevRouteMapIndex]?.route
            if (prevLine != currentLineString || manager.currentIndexedRoute == null) {
                manager.currentIndexedRoute = LocationIndexedLine(currentLineString)
            }
        }

        manager.checkIfNeedToAddPasses(currentPassEntity)

        // A null route gives a null projection, which clears prevPointOnPass and skips the
        // lengthening block.
        val pointOnTrack = if (currentLineString != null) GeometryUtils.projectPointToLine(currentCoordinate, currentLineString) else null
        manager.prevPointOnPass = if (pointOnTrack != null) Utils.toLatLng(pointOnTrack) else null

        manager.prevPointOnPass?.let { prevPointOnPass ->

            manager.currentPassesDataReceiver.receiveClosestPointOnPass(prevPointOnPass)

            if (manager.isPassLengtheningAllowed) {
                manager.checkIfNeedToLengthenPass(prevPointOnPass, currentPassEntity)
                // After a pass change, the pass beyond the new one in the direction of travel is
                // checked as well. For example, previous index 3 and passIndex 4 check pass 5,
                // while previous 5 and passIndex 4 check pass 3.
                if (!isSameRouteMapIndex && prevRouteMapIndex != null) {
                    val isPassNeighbour = prevRouteMapIndex < currentPassEntity.passIndex
                    val neighbourPassIndex = currentPassEntity.passIndex + (if (isPassNeighbour) 1 else -1)
                    val neighbourPass = manager.passes[manager.currentPassType]?.get(neighbourPassIndex)
                    neighbourPass?.let { neighbourPassEntity ->
                        val pointOnPass = Utils.projectPointToLine(currentLocation, neighbourPassEntity.route)
                        manager.checkIfNeedToLengthenPass(pointOnPass, neighbourPassEntity)
                    }
                }
            }
        }

        // && binds tighter than ||, so this runs when the index changed to a non-null value, or on
        // any fix while the implement line is not built.
        if (manager.currentRouteMapIndex[manager.currentPassType] != null
                && manager.currentRouteMapIndex[manager.currentPassType] != prevRouteMapIndex
                || !manager.isImplementLineBuild()) {

            manager.handleCurrentPassChanges()
        }

        val newPrevMapIndex = manager.currentRouteMapIndex[manager.currentPassType]

        if (newPrevMapIndex != null) {

            val bearingCoefficientCheck = manager.checkImplementBearingCoefficient()
            // The notification is sent only when the pass did not change and every implement
            // condition holds: the bearing check passes, the offset is non-zero, the feature is
            // asymmetric and the implement is not reversible.
            if (prevRouteMapIndex != null && newPrevMapIndex == prevRouteMapIndex
                    && bearingCoefficientCheck && manager.routeMapParameters.implementOffset != 0.0
                    && manager.hasAsymmetricFeature && !manager.isImplementReversible) {

                manager.notifyCurrentRouteMapIndexAndPass()
            }

        }

        manager.calculateAndPostCurrentPassBearing()

        if (manager.implementLine != null) {
            val implementProjectedPoint = manager.implementLine
        }
        // Deviation needs both earlier points and a numeric pass bearing; a NaN bearing skips it.
        if (manager.prevPointOnPass != null && manager.prevPointOnTrack != null && !manager.currentPassBearing.isNaN()) {
            if (manager.isUseDeviationDetector) {
                manager.calculateCurrentPassDeviation(currentLocation, manager.prevPointOnTrack!!)
            } else {
                manager.calculateCurrentPassDeviationOldWay(currentLocation, manager.prevPointOnPass!!, manager.prevPointOnTrack!!, manager.currentPassBearing)
            }
        }

        if (manager.isUseDeviationDetector) {

            // Without a previous fix no travel bearing exists, so 0.0 is set.
            if (manager.prevPointOnTrack == null) {
                manager.deviationDetector.setCoordinate(currentCoordinate)
                manager.deviationDetector.setBearing(0.0)
            } else {
                // When isAsb is true the manager's reported bearing is used; otherwise the bearing
                // runs from the previous fix to this one.
                val currentBearing = if (manager.isAsb()) {
                    manager.currentBearing.toDouble()
                } else {
                    val prevPointOnTrackAsCoord = Utils.toCoordinate(manager.prevPointOnTrack)
                    val bearing = GeometryUtils.calcBearing(prevPointOnTrackAsCoord, currentCoordinate)
                    bearing.toDouble()
                }
                manager.deviationDetector.setCoordinate(currentCoordinate)
                manager.deviationDetector.setBearing(currentBearing)
            }
        }

        manager.prevPointOnTrack = currentLocation
    }

}
