package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.Utils.distanceBearingBetween
import com.alvorix.lanvilin.maps.Utils.distanceBetween
import com.alvorix.lanvilin.maps.Utils.normalizeAngle360
import com.alvorix.lanvilin.spatial.MapOp
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.linearref.LocationIndexedLine
import java.util.Calendar
import kotlin.math.abs

class DefaultRouteMapManager(
) : RouteMapManager,
    PassShifterCallback {

    private var isDynamicalAddingAllowed = false
    internal val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val navigationCurrentDataReceiver: NavigationCurrentDataReceiver = DataHub

    private var multiHeadlandInnerPolygon: Polygon? = null

    private var passParameters: PassParameters? = null
    internal var currentPassType = PassType.INNER
    internal var currentRouteMapIndex: HashMap<PassType, Int> = HashMap()

    //Autosteer
    private var currentPassDeviation = Float.NaN
    /* Max Value: LEFT Min Value: Right
     */
    private var currentPassDeviationSide = 1
    internal var currentPassBearing = Double.NaN
    private var currentRawPoint: LatLng? = null

    /*
        Implement line: the current pass displaced by the implement offset
     */
    internal var hasAsymmetricFeature = ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)
    internal var implementLine: LineString? = null
    internal var isImplementReversible = false
    private var implementBearingCoefficient = 0
    private val avgXTE = AvgXTE()
    private fun updateAverageXte(currentXte: Double) {
        avgXTE.addXteItem(currentXte)
        val currentTime = Calendar.getInstance().timeInMillis
        val timePeriod = currentTime - avgXTE.avgCrossTrackErrorPeriod
        // Deviation items are added on every call, but the average is posted at most once per 500
        // ms, measured from the last post.
        if (timePeriod > 500) {
            val avgXte = avgXTE.avgXte
            currentPassesDataReceiver.receiveCurrentPassDeviation(avgXte.toFloat())
            avgXTE.setPeriod(currentTime)
        }
    }

    /**
     * Counts as built when there is no offset to displace by, when the implement is reversible, or
     * when a displaced line already exists.
     */
    fun isImplementLineBuild() =
        getRouteMapParameters().implementOffset == 0.0 || isImplementReversible || implementLine != null

    internal fun checkImplementBearingCoefficient(): Boolean {
        // Zero means no implement line has been built yet, since only updateImplementLine sets it.
        // Otherwise true when the detector's current direction along the pass differs from the one
        // the line was built with, so the line is stale. Any failure reads as no change.
        if (implementBearingCoefficient == 0)
            return false
        try {
            val bearingCoefficient = deviationDetector.reverseBearingCoefficient
            Log.i("updateImplementLine_TEST", bearingCoefficient.toString())
            return implementBearingCoefficient != bearingCoefficient
        } catch (e: Exception) {
            return false
        }
    }

    private fun updateImplementLine(pass: RouteMapEntity): LineString? {
        val oldRouteEntity = pass.route ?: return null
        // Line, coordinate and bearing are only filled in when missing, so state already set by
        // deviation tracking is kept, and reverseBearingCoefficient below has all three to work
        // with.
        if (!deviationDetector.hasLine())
            deviationDetector.setLine(pass.route!!)
        if (!deviationDetector.hasCoordinate())
            deviationDetector.setCoordinate(Utils.toCoordinate(currentRawPoint))
        if (!deviationDetector.hasBearing())
            deviationDetector.setBearing(currentBearing.toDouble())
        try {
            implementBearingCoefficient = deviationDetector.reverseBearingCoefficient
        } catch (e: Exception) {
            return null
        }
        // A positive offset flips the side. With an offset of 1.5 and a coefficient of 1, the pass
        // is displaced 1.5 toward side -1.
        val bearingCorrection = if (getRouteMapParameters().implementOffset > 0) -1 else 1
        val displaceParameters = DisplacementParameters(
            pass.route!!,
            0.0,
            bearingCorrection * implementBearingCoefficient,
            abs(getRouteMapParameters().implementOffset),
            false,
            pass.route!!.isRing
        )
        try {
            val geomDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displaceParameters)
            var newRoute = geomDisplacer.displace(displaceParameters)
            // Only open routes are mapped onto the area polygon. A ring is handled by the closing
            // step below instead.
            newRoute = if (!pass.route!!.isRing && getPassParameters()?.areaGeometry != null && getPassParameters()?.areaGeometry is Polygon) {
                    LineMapperFactory.instantiateLineMapper(getPassParameters()?.areaGeometry as Polygon).map(newRoute as LineString)
            } else newRoute as LineString
            var coords = newRoute.coordinates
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

                    // When no extension point is found, the ends keep their displaced positions.
                    if (firstGuessOverpass != null) {
                        val newFirstLast = Coordinate(firstGuessOverpass.first, firstGuessOverpass.second)
                        newRoute.precisionModel.makePrecise(newFirstLast)
                        coords[0] = newFirstLast
                        coords[coords.size - 1] = newFirstLast
                    }
                    // The line is rebuilt from the edited coordinate array.
                    newRoute = GeometryUtils.defaultFactory.createLineString(coords)
                }
                newRoute = GeometryUtils.findAndFixStickOuts(newRoute)
            }
            newRoute = GeometryUtils.simplify(newRoute, GeometryUtils.simplificationDistanceTolerance) as LineString
            // A displaced route can cross itself, so the loops are removed before the line is
            // stored.
            if (!newRoute.isSimple)
                newRoute = LoopSolverFactory
                    .getLoopSolver(oldRouteEntity)
                    .solve(newRoute, LoopBehaviorRemoveInComplexLine())
            // implementLine changes only when every step succeeded. On any failure the previous
            // line stays and null is returned.
            implementLine = newRoute
            return newRoute
        } catch (e: Exception) {
        }
        return null
    }

    private fun updateDeviationDetectorUsage() {
        val parms = getPassParameters()
        // A saved track pattern turns off use of the deviation detector. Every other pattern,
        // including no parameters, turns it on.
        isUseDeviationDetector = parms?.pattern != NavigationPattern.SAVED_TRACK
    }
    internal var isUseDeviationDetector = true

    internal var deviationDetector: DeviationDetector = DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    internal fun calculateCurrentPassDeviationOldWay(point: LatLng, prevPointOnPass : LatLng, prevPointOnTrack: LatLng, currentPassBearing: Double) {
        val opposite = normalizeAngle360(180 + currentPassBearing).toFloat()
        val trackBearing = distanceBearingBetween(prevPointOnTrack, point)[1]

        //if we move in opposite direction then inverse bearing on 180 degree
        val move = abs(currentPassBearing - trackBearing) < 90
        val movingBearing = if (move) opposite else currentPassBearing.toFloat()

        // to define deviation and side between last point and current
        distanceBearingBetween(prevPointOnPass, point).run {
            currentPassDeviation = this[0]

            /* Definition current pass bearing side of last point (Left or Right)
                 * Sides "1: Left -1: Right"
                 */
            val bearingDiff =
                normalizeAngle360(normalizeAngle360(this[1]) - normalizeAngle360(currentPassBearing))
            // Side is 1 when the point lies 0 to 180 degrees clockwise of the pass bearing. For a
            // pass at 90 and a bearing of 120, the difference is 30, so the side is 1.
            currentPassDeviationSide = if (0 <= bearingDiff && bearingDiff < 180) 1 else -1

            /*
                 * Definition movement side between last point and current point
                 */
            val deviationSide =
                if (normalizeAngle360(this[1] + (360 - movingBearing)) < 180) -1 else 1
            val curPassDeviation = currentPassDeviation * deviationSide
            // A NaN deviation is never posted.
            if (currentPassDeviation.isNaN()) return
            currentPassesDataReceiver.receiveCurrentPassDeviation(correctedDeviationForAutosteerOffset(curPassDeviation))
        }
    }

    /*
        Calculate deviation
     */
    internal suspend fun calculateCurrentPassDeviation(point: LatLng, prevPointOnTrack: LatLng) {
        deviationDetector.setCoordinate(Utils.toCoordinate(point))
        // ASB mode uses the stored heading. Otherwise the bearing comes from the last two track
        // points, and identical points get 0.0 because they have no bearing between them.
        if (isAsb())
            deviationDetector.setBearing(currentBearing.toDouble())
        else
            deviationDetector.setBearing(if (point == prevPointOnTrack) 0.0 else distanceBearingBetween(prevPointOnTrack, point)[1].toDouble())
        updatePassDeviation()
    }

    private suspend fun updatePassDeviation() {
        try {
            // The old value is taken before the fields are overwritten, so an unchanged deviation
            // is not posted again.
            val oldDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            currentPassDeviation = deviationDetector.getDeviation().toFloat()
            currentPassDeviationSide = deviationDetector.side.value
            if (currentPassDeviation.isNaN()) return
            val newDeviation = correctedDeviationForAutosteerOffset(currentPassDeviation * currentPassDeviationSide)
            if (newDeviation == oldDeviation) return
            currentPassesDataReceiver.receiveCurrentPassDeviation(newDeviation)
        } catch (e: Exception) {
            Log.e(TAG, "updatePassDeviation() got error: $e")
        }
    }

    /**
     * With an offset of 1.5, a deviation of -0.4 is posted as 1.1. If the offset cannot be read,
     * the deviation is passed through unchanged.
     */
    private fun correctedDeviationForAutosteerOffset(passDeviation: Float): Float {
        if (!isNeedOffsetCorrection()) return passDeviation
        return try {
            passDeviation + getRouteMapParameters().implementOffset.toFloat()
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
    private fun isNeedOffsetCorrection() = lanviLinSettings.isAutosteerEnabled
            && getRouteMapParameters().implementOffset != 0.0
            && implementLine == null
            && hasAsymmetricFeature
            && !isImplementReversible

    internal fun calculateAndPostCurrentPassBearing() {
        // A missing index, pass book, pass or indexed route ends the call with nothing posted.
        var routeMapIndex = this.currentRouteMapIndex[currentPassType] ?: return
        val multiPassBook = getPasses()[currentPassType] ?: return
        val routeMap = multiPassBook[routeMapIndex] ?: return
        val passRoute = routeMap.route
        try {
            if (currentIndexedRoute == null) return
            // location of the previous pass point projected on the pass
            val passClippedLine = currentIndexedRoute!!.project(Utils.toCoordinate(prevPointOnPass)) ?: return
            // pass segment at that location
            val passClippedLineSegment = passClippedLine.getSegment(passRoute) ?: return

            distanceBearingBetween(passClippedLineSegment.p0, passClippedLineSegment.p1).run {
                currentPassBearing = this[1].toDouble()
            }
        } catch (e: Exception) {
            Log.e(this::class.java.simpleName, "getCurrentPassBearing: $e")
        }
        // After an exception currentPassBearing keeps its previous value, so the last known
        // bearing is posted again.
        if (!currentPassBearing.isNaN())
            currentPassesDataReceiver.receiveCurrentPassBearing(currentPassBearing)
    }

    internal var currentBearing: Float = 0F
    internal var currentIndexedRoute: LocationIndexedLine? = null
    internal var prevPointOnPass: LatLng? = null
    internal var prevPointOnTrack: LatLng? = null

    internal fun calculateAndPostDistanceToBoundary(point: Coordinate) {
            if (!lanviLinSettings.fieldBoundaryAlert) return
            val boundary = getBoundary() ?: return
            prevPointOnTrack?.run {
                val previousPointAsCoordinate = Utils.toCoordinate(this)
                // When the point is not inside the geometry, post a zero distance and return.
                if (!boundary.contains(boundary.factory.createPoint(point))) {
                    navigationCurrentDataReceiver.receiveDistanceToBoundary(0.0)
                    return
                }
                // When moving backward the direction of travel is reversed.
                val reversed = lanviLinSettings.reverseMovementRecognition && getMoveType() == MovementRecognition.MoveType.MOVE_BACKWARD
                val (startPoint, endPoint) = if (reversed)
                    point to previousPointAsCoordinate
                else
                    previousPointAsCoordinate to point
                // Two equal points give no direction to extend along, so nothing is posted.
                if (startPoint == endPoint) return
                val overpass = MapOp.extensionPoint(startPoint, endPoint, boundary.coordinates, true)
                // When the travel line meets no boundary edge, zero is posted.
                val distanceToBoundary = if (overpass != null) distanceBetween(point, overpass) else 0.0
                navigationCurrentDataReceiver.receiveDistanceToBoundary(distanceToBoundary)
            }
    }

    // Returns boundary based on current navigation pattern.
    private fun getBoundary(): Geometry? {
        val boundary: Geometry?

        if (getRouteMapParameters().pattern == NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
            && currentPassType == PassType.INNER
        ) {
            // Current pass type is INNER, set the additional polygon as a boundary.
            if (multiHeadlandInnerPolygon == null) {
                getPasses()[PassType.ADDITIONAL]?.let { additionalMap ->
                    val additionalRoute = additionalMap[additionalMap.size - 1]
                    val route = additionalRoute?.route
                    multiHeadlandInnerPolygon = route?.factory?.createPolygon(route.coordinates)
                }
            }
            boundary = multiHeadlandInnerPolygon
        } else
            boundary = getRouteMapParameters().fieldPolygon
        // Non-polygon boundaries are turned into polygons so that contains tests the area rather
        // than the line.
        if (boundary != null && boundary !is Polygon)
            return boundary.factory.createPolygon(boundary.coordinates)
        return boundary
    }

    // Makes sure the passes on both sides of the given pass exist.
    internal fun checkIfNeedToAddPasses(passEntity: RouteMapEntity) {
        // Neighbours are added only while dynamic adding is allowed. For pass 0 the previous index
        // is -1.
        if (!isDynamicalAddingAllowed) return
        val multiPassBook = getPasses()[currentPassType] ?: return
        val nextPassIndex = passEntity.passIndex + 1
        val prevPassIndex = passEntity.passIndex - 1
        if (!multiPassBook.containsKey(prevPassIndex))
            addDynamicalPass(prevPassIndex)
        if (!multiPassBook.containsKey(nextPassIndex))
            addDynamicalPass(nextPassIndex)
    }

    companion object {
        private const val TAG = "DefaultRouteMapManager"
    }
}
