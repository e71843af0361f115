package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.DefaultPassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.TramLinePassShifter
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.math.abs

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    /* Current data */
    override var currentPassType = PassType.INNER
    override var currentRouteMapIndex: HashMap<PassType, Int?> = hashMapOf()
    private var currentDirection: RouteDirection? = null
    private var currentRawPoint: LatLng? = null
    private var prevPointOnTrack: LatLng? = null

    /* Route map */
    private val passes = hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>()
    private val passesCandidates = hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>()

    /* Passes */
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private var hasTramLines = false
    private var passShifter: PassShifter? = null
    private var passParameters: PassParameters? = null
    private var passCandidatesParameters: PassParameters? = null
    private var baseRouteCandidate: LineString? = null
    private var passShiftSide = Side.RIGHT
    private var passShiftDistance = 0.0

    /* Receivers */
    private val passesDataReceiver: PassesDataReceiver = DataHub
    private val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub

    /**
     * A zero shift makes the candidates plain copies of the actual passes. Otherwise a shifter is
     * built with this object as its callback and does the shifting.
     */
    private fun buildPassesCandidates() {
        // No shift: the candidates are copies of the actual passes
        if (passShiftDistance == 0.0) {
            resetPassesCandidatesFromActualPasses()
            return
        }

        // Pass pattern
        val passPattern = if (getRouteMapParameters().pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
            getRouteMapParameters().multiHeadlandInnerPattern
        } else {
            getRouteMapParameters().pattern!!
        }

        // Find out the approximate headland location.
        val headLandLocation: Geometry? =
                if (getRouteMapParameters().pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND) {
                    // Multi-headland pattern
                    // the last ADDITIONAL pass is used
                    getPasses()[PassType.ADDITIONAL]?.let { map ->
                        map[map.lastKey()]?.let {
                            it.route ?: getRouteMapParameters().fieldBounds
                        } ?: getRouteMapParameters().fieldBounds
                    } ?: getRouteMapParameters().fieldBounds
                } else {
                    when (getRouteMapParameters().pattern) {
                        NavigationPattern.HEADLAND_STRAIGHT,
                        NavigationPattern.HEADLAND_CURVE -> {
                            // If pattern is "headland"
                            // use its area geometry when it is present
                            if (getPassParameters()?.areaGeometry != null && getPassParameters()?.areaGeometry?.isEmpty == false) {
                                getPassParameters()!!.areaGeometry
                            } else {
                                getRouteMapParameters().fieldBounds
                            }
                        }
                        else -> {
                            getRouteMapParameters().fieldBounds
                        }
                    }
                }

        // The tram-line shifter takes no pattern or headland location; those feed only the default
        // shifter.
        passShifter = if (hasTramLines) {
            TramLinePassShifter(
                    getPassParameters()?.areaGeometry,
                    getPassParameters()?.baseRoute,
                    getPasses(),
                    this)
        } else {
            DefaultPassShifter(
                    passPattern,
                    headLandLocation,
                    getPassParameters()?.baseRoute,
                    getPasses(),
                    this,
                    getPassParameters()?.uTurnParameters)
        }

        val currentLocation = if (currentRawPoint != null) {
            GeometryUtils.defaultFactory.createPoint(Coordinate(currentRawPoint!!.longitude, currentRawPoint!!.latitude))
        } else {
            null
        }

        // When moving BACKWARD the shift side is mirrored
        val resultShift = if (currentDirection == RouteDirection.BACKWARD) passShiftSide.opposite else passShiftSide

        // Without pass parameters there is no pass distance, so no shift runs, although the
        // shifter above has already been assigned.
        getPassParameters() ?: return

        passShifter?.let {
            it.shiftPasses(
                    currentPassType,
                    resultShift,
                    passShiftDistance,
                    getPassParameters()!!.distance,  // distance between passes
                    currentLocation)
        }
    }

    private fun resetPassesCandidatesFromActualPasses() {
        // Make copies
        passesCandidates.clear()
        getPasses().keys.forEach { key ->
            if (getPasses()[key]?.isNotEmpty() == true) {
                // Each type gets its own TreeMap, so candidate maps can change without touching
                // the actual maps. The entities themselves are shared. Empty pass types are
                // skipped.
                passesCandidates[key] = TreeMap<Int, RouteMapEntity>().apply {
                    getPasses()[key]?.forEach { put(it.key, it.value) }
                }
            }
        }
        passesDataReceiver.receivePassesCandidates(passesCandidates)
        notifyCurrentRouteMapIndexAndPassWhileShifting()
    }

    private fun handlePassesShiftApproved(isApproved: Boolean) {
        if (isApproved) {
            // These are the values before the reset below; receivers of the reset then get RIGHT
            // and 0.
            navigationCurrentDataReceiver.receiveBaseRouteShiftValues(passShiftSide, passShiftDistance)
        }

        passShiftSide = Side.RIGHT
        passShiftDistance = 0.0

        passesDataReceiver.receivePassesShiftValues(passShiftSide, passShiftDistance)

        if (isApproved) {
            // The parameters take the shifted base route before the passes are replaced and handed
            // to the pass builder.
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

            passBuilderManager.updatePasses(mapRouteMapEntitiesToLineStrings())

            notifyPasses()
        } else {
            withdrawPassesCandidates()
        }
    }

    /**
     * Passes with a null route are left out, and a pass type whose routes are all null still gets
     * an empty map.
     */
    private fun mapRouteMapEntitiesToLineStrings(): HashMap<PassType, TreeMap<Int, LineString?>> {
        val hashMap: HashMap<PassType, TreeMap<Int, LineString?>> = hashMapOf()

        getPasses().forEach { mapBySide ->
            val passType = mapBySide.key
            val newMapBySide = TreeMap<Int, LineString?>()

            mapBySide.value.forEach { entry ->
                entry.value.route?.let {
                    newMapBySide[entry.key] = it
                }
            }

            hashMap[passType] = newMapBySide
        }

        return hashMap
    }

    private fun updatePassesFromPassesCandidates() {
        // Just make new Values
        passesCandidates.keys.forEach { key ->
            passesCandidates[key]?.let { valuesBySide ->
                val newValuesBySide = if (getPasses().containsKey(key)) {
                    getPasses()[key] ?: sortedMapOf()
                } else {
                    sortedMapOf()
                }

                // The map already stored under this type is refilled in place rather than
                // replaced.
                newValuesBySide.clear()
                newValuesBySide.putAll(valuesBySide)
            }
        }

        // Clear
        passesCandidates.clear()

        passesDataReceiver.receivePassesCandidates(passesCandidates)

        updateImplementLineFromPassCandidates(passesCandidates)

        // Reset the current route map indexes and recompute them from the last point on track
        prevPointOnTrack?.let { newPoint ->
            currentRouteMapIndex.keys.forEach { currentRouteMapIndex[it] = null }

            onCurrentPointDataChanged(
                    CurrentPointData(
                            point = newPoint,
                            bearing = Double.NaN
                    )
            )

            handleCurrentPassChanges()
        }
    }

    private fun updateShiftedPassParameters() {
        getPassParameters() ?: return

        getPassParameters()!!.sourceType = "SHIFTED"

        // Set the shifted route
        baseRouteCandidate?.let {
            // The candidate route also resets points A and B to its ends and is used only once,
            // then cleared.
            getPassParameters()!!.baseRoute = it
            getPassParameters()!!.pointA = it.startPoint
            getPassParameters()!!.pointB = it.endPoint

            baseRouteCandidate = null
        }

        currentPassesDataReceiver.receivePassesShifted(true, getPassParameters())
    }

    private fun withdrawPassesCandidates() {
        // Clear
        passesCandidates.clear()
        // Dropping the candidate parameters keeps an approval that comes later from applying their
        // U-turn relations.
        passCandidatesParameters = null

        passesDataReceiver.receivePassesCandidates(passesCandidates)

        notifyPasses()

        // Reset base route shift
        baseRouteCandidate = null

        handleCurrentPassChanges()
    }

    /**
     * Any failure during the search gives index 0.
     */
    override fun findClosestRouteMapIndex(point: LatLng?): Int? {
        point ?: return null
        if (!hasPassesOfCurrentType()) return null

        return try {
            findClosestRouteMapIndex(currentPassType, point)
        } catch (e: Exception) {
            0
        }
    }

    private fun hasPassesOfCurrentType(): Boolean {
        return when (currentPassType) {
            PassType.HEADLAND -> listOf(PassType.HEADLAND)
            // INNER navigation also counts U_TURN passes; any other current type has nothing to
            // match.
            PassType.INNER -> listOf(PassType.INNER, PassType.U_TURN)
            else -> listOf()
        }.any {
            // A pass type with no map counts as size 0.
            getPasses()[it]?.size ?: 0 > 0
        }
    }

    override fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int? {
        point ?: return null

        val possibleIndexes = getPasses()[passType] ?: return null

        // Start from the stored index for this type; if there is none, use the key closest to
        // zero. For keys {-2, -1, 3} that is -1. On a tie such as {-1, 1}, the ascending TreeMap
        // order keeps -1.
        val index = currentRouteMapIndex[passType]
                ?: if (possibleIndexes.keys.size > 0) possibleIndexes.keys.reduce { x, y -> if (abs(x) <= abs(y)) x else y } else 0

        val possibleLineString = possibleIndexes[index]?.route ?: return null

        val coordinate = Utils.toCoordinate(point)!!

        // Let's try to find neighbours of possible indexes
        var minDistance = GeometryUtils.distanceToLine(coordinate, possibleLineString, true)

        var deltaMinus = index - 1
        var deltaPlus = index + 1

        var decline1 = false
        var decline2 = false

        var localPossibleIndexes = index
        var fApply = true

        // Walk outward from the start index in both directions at once. A side stops at the first
        // missing index, at a route with fewer than 2 coordinates, or at a pass no closer than the
        // best found so far. The loop ends once both sides have stopped. Example: start 0 at 5 m,
        // -1 at 3 m, 1 at 4 m. The minus side takes -1, then the plus side compares 4 m with the
        // updated 3 m and stops.
        do {
            if (!decline1) {
                if (possibleIndexes.contains(deltaMinus)) {
                    val ls = possibleIndexes[deltaMinus]?.route
                    // An existing key with a null route neither stops this side nor updates the
                    // best, so the next step checks the index beyond it.
                    if (ls != null) {
                        val distance = if (!ls.isEmpty && ls.coordinates.size >= 2)
                            GeometryUtils.distanceToLine(coordinate, ls, true)
                        else {
                            decline1 = true
                            Double.MAX_VALUE
                        }

                        if (!decline1) {
                            // Only a strictly smaller distance wins; an equal distance stops this
                            // side.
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

            deltaMinus--
            deltaPlus++

            if (decline1 && decline2 && fApply) fApply = false
        } while (fApply)

        return localPossibleIndexes
    }
}
