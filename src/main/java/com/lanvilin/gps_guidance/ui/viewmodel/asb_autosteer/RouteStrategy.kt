/*
 * Provides the base for route-specific steering strategies. Subclasses decide whether they handle
 * a route and turn a detected route state plus a bearing into steering coordinates. Engaging runs
 * the prepare hook, then the after-upload hook, then the repository's engage call, while
 * disengaging goes straight to the repository. Each strategy owns a main-thread coroutine scope
 * and a shared flow of route actions that subclasses emit into. Direction helpers compare the
 * heading, or the position when there is no heading, against the route's start-to-end line.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

abstract class RouteStrategy(val repository: AsbSteeringStateRepository) {

    /**
     * SupervisorJob stops one failing child from cancelling the others, so coroutines keep running
     * until onCleared cancels the scope.
     */
    protected val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * With no replay or buffer, an emit with no collectors is dropped, and with collectors it
     * suspends until each has received the action.
     */
    protected val internalRouteActionsFlow = MutableSharedFlow<RouteAction>()

    /**
     * Read-only view for outside collectors, which getActionsFlow merges across strategies.
     */
    val routeActionsFlow: SharedFlow<RouteAction> = internalRouteActionsFlow

    abstract fun canHandleRoute(route: LineString): Boolean

    abstract fun prepareDataForSteering(
        state: ObserveCurrentRouteUseCase.DetectedRouteState,
        bearing: Float
    ): List<Coordinate>?

    open suspend fun prepareForSteeringStateUpload(): Result<Boolean> {
        // Default succeeds with true, so a strategy with nothing to upload engages directly.
        return true.success()
    }

    /**
     * Called only after a successful prepare, with its value, and before engageAsb.
     */
    protected open fun afterSteeringStateUploaded(isSteering: Boolean) {}

    open fun clearRoteInfo() {}

    /**
     * A false flag disengages without preparing, and a prepare failure is returned as is, so
     * engageAsb is never called.
     */
    suspend fun uploadSteeringState(isSteering: Boolean): Result<Boolean> {
        val result = if (!isSteering) {
            Log.d("RouteStrategy", "disengageAsb")
            repository.disengageAsb()
        } else {
            val result = prepareForSteeringStateUpload()
            Log.d("RouteStrategy", "upload curve points result: $result")
            result
                .fold(
                    onSuccess = {
                        afterSteeringStateUploaded(it)
                        repository.engageAsb()
                    },
                    onFailure = { it.failure() }
                )
        }

        // The repository reports the ASB state as an integer flag
        return result
            .map { it.asBoolean() }
    }

    /**
     * A NaN bearing means there is no usable heading, so direction falls back to which route end
     * is nearer.
     */
    fun calculateCurrentDirection( //todo maybe extract to helper object?
        route: LineString,
        currentLocation: Coordinate,
        bearing: Float
    ): RouteDirection =
        if (!bearing.isNaN()) calculateCurrentDirection(route, bearing.toDouble())
        else calculateCurrentDirection(route, currentLocation)

    /**
     * Example: if the route runs at 90 degrees and the heading is 250, the turn is 160, which is
     * inside (90, 270), so BACKWARD. A heading of 120 gives 30, so FORWARD. Exactly 90 or 270
     * counts as FORWARD.
     */
    private fun calculateCurrentDirection(route: LineString, bearing: Double): RouteDirection {
        val startCoordinate = route.getCoordinateN(0)
        val endCoordinate = route.getCoordinateN(route.coordinates.size - 1)
        val coordinateBearing =
            GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(startCoordinate, endCoordinate))

        val normCoordinateBearing = GeometryUtils.normalizeAngle360(bearing)
        val turnAngle = GeometryUtils.normalizeAngle360(normCoordinateBearing - coordinateBearing)
        Log.d("CurrentDirection", bearing.toString())
        // Equal bearings give a turn of 0, which is the same FORWARD result the range check would
        // give.
        if (coordinateBearing != normCoordinateBearing) {
            return if (turnAngle > 90.0 && turnAngle < 270.0)
                RouteDirection.BACKWARD
            else
                RouteDirection.FORWARD
        }
        return RouteDirection.FORWARD
    }

    /**
     * Uses the first value of each distanceAndBearing result. Being nearer the start, or equally
     * near, means FORWARD.
     */
    private fun calculateCurrentDirection(route: LineString, location: Coordinate): RouteDirection {
        val startCoordinate = route.getCoordinateN(0)
        val endCoordinate = route.getCoordinateN(route.coordinates.size - 1)
        val distanceToStart = GeometryUtils.distanceAndBearing(startCoordinate, location)
        val distanceToEnd = GeometryUtils.distanceAndBearing(endCoordinate, location)
        val start = distanceToStart.first()
        val end = distanceToEnd.first()
        return if(start<=end){
            RouteDirection.FORWARD
        }else RouteDirection.BACKWARD
    }


    /**
     * After cancel the scope takes no new coroutines, so call this only when the strategy is
     * discarded.
     */
    fun onCleared() {
        scope.cancel()
    }
}
