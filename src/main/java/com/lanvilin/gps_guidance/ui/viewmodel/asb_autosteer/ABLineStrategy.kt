/*
 * Turns a route into an A/B line, posts it to the steering repository and oriented it by the
 * direction of travel. prepareDataForSteering works out the direction from the route, location and
 * bearing. It starts a post in the background only when the direction or route has changed, then
 * caches all four values. Background observers keep the cached location and bearing current, so
 * prepareForSteeringStateUpload can post again from them. clearRoteInfo resets the cache and stops
 * the observers, and the next prepareDataForSteering call starts them again.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentPositionUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.passbuilder.util.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ABLineStrategy(
    repository: AsbSteeringStateRepository,
    val observeCurrentPositionUseCase: ObserveCurrentPositionUseCase,
    val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase
) : RouteStrategy(repository) {

    /**
     * Last values seen: compared against on the next prepareDataForSteering call and read by
     * prepareForSteeringStateUpload.
     */
    var currentRoute: LineString? = null
    var currentDirection: RouteDirection? = null
    var currentUserLocation: Coordinate? = null
    var currentBearing: Float? = null

    private var observeBearingJob: Job? = null
    private var observeCurrentPositionJob: Job? = null

    init {
        initNavigationObservers()
    }

    override fun prepareDataForSteering(
        state: ObserveCurrentRouteUseCase.DetectedRouteState,
        bearing: Float
    ): List<Coordinate>? {
        // clearRoteInfo cancels and nulls the observer jobs, so this restarts live position and
        // bearing updates after a clear.
        if (observeBearingJob == null) {
            initNavigationObservers()
        }

        val direction = calculateCurrentDirection(state.currentRoute, state.currentUserLocation, bearing)

        Log.d("postABLine", "prepareDataForSteering: " +
                "current direction $currentDirection, new direction $direction")
        Log.d("postABLine", "prepareDataForSteering: " +
                "currentRoute $currentRoute, new route ${state.currentRoute}")

        // A repeated call with the same route and direction posts nothing.
        if (currentDirection != direction ||
            state.currentRoute != currentRoute
        ) {
            // Not awaited: the caller returns at once, and the post's result is only logged and
            // drawn inside postAbLine.
            scope.launch { postAbLine(state.currentRoute, direction) }
        }

        currentDirection = direction
        currentRoute = state.currentRoute
        currentBearing = bearing
        currentUserLocation = state.currentUserLocation

        return null
    }

    override suspend fun prepareForSteeringStateUpload(): Result<Boolean> {
        val route = currentRoute
        val bearing = currentBearing
        val location = currentUserLocation

        // Missing any of these, for example after clearRoteInfo, gives success(false) rather than
        // a failure, and nothing is posted.
        if (bearing == null ||
            location == null ||
            route == null
        ) {
            return Result.success(false)
        }

        // Direction is recomputed because the observers may have changed the location and bearing
        // since the last cache.
        val direction = calculateCurrentDirection(route, location, bearing)
        return postAbLine(route, direction)
    }

    private suspend fun postAbLine(route: LineString, direction: RouteDirection): Result<Boolean> {
        // Point A is the start of travel: reversed when moving against the route
        val indexA = if (direction == RouteDirection.FORWARD) 0 else route.coordinates.size - 1
        // For a two-point route, FORWARD gives A = index 0 and B = index 1; any other direction
        // gives A = 1 and B = 0.
        val indexB = if (direction == RouteDirection.FORWARD) route.coordinates.size - 1 else 0

        val pointA = route.getCoordinateN(indexA)
        val pointB = route.getCoordinateN(indexB)

        Log.d("postABLine", "got route: $route\n" +
                " try posting points: pointA = $pointA ; " +
                "pointB = $pointB for direction: $direction")

        val response = repository.putABLine(pointA, pointB)

        if (response.isSuccess) {
            Log.d("postAB", "A/B line Accepted: ${response.getOrNull()}")
            // The line is drawn only after the repository accepts it.
            internalRouteActionsFlow.emit(
                RouteAction.DrawABLine(SpatialUtils.toLatLng(pointA), SpatialUtils.toLatLng(pointB))
            )
        }

        response.exceptionOrNull()?.let {
            Log.e("postAB", "Exception! message:${it.message}", it)
        }

        // Any repository success becomes success(true), whatever its payload; a failure passes on
        // the repository's exception.
        return if (response.isSuccess) {
            response.getOrThrow()
            Result.success(true)
        } else {
            Result.failure(response.exceptionOrNull()!!)
        }
    }

    private fun initNavigationObservers() {
        // Each use case is invoked before its flow is collected.
        observeCurrentPositionUseCase.invoke(Unit)
        observeCurrentBearingUseCase.invoke(Unit)

        // A failed position result clears the location, while a failed bearing result keeps the
        // last bearing.
        observeCurrentPositionJob = observeCurrentPositionUseCase.observe()
            .onEach { result ->
                currentUserLocation = result.getOrNull()
            }
            .launchIn(scope)

        observeBearingJob = observeCurrentBearingUseCase.observe()
            .onEach {result ->
                result.getOrNull()?.let { currentBearing = it }
            }.launchIn(scope)
    }

    override fun clearRoteInfo() {
        // The emit runs in a launched coroutine, so it may run after the fields below are reset.
        scope.launch {
            internalRouteActionsFlow.emit(RouteAction.ClearABLine)
        }
        currentDirection = null
        currentRoute = null
        currentBearing = null
        currentUserLocation = null

        observeBearingJob?.cancel()
        observeBearingJob = null
        observeCurrentPositionJob?.cancel()
        observeCurrentPositionJob = null
    }

    override fun canHandleRoute(route: LineString): Boolean {
        // Only routes with exactly two coordinates are accepted; any other count is declined.
        return route.coordinates.size == 2
    }
}
