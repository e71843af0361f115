/*
 * Pairs the user's throttled position with the line to steer along and emits it as a successful
 * result. The navigation route and implement pass are deduplicated before merging, and a non-empty
 * implement pass replaces the route.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.rx2.asFlow

class ObserveCurrentRouteUseCase : FlowUseCase<ObserveCurrentRouteUseCase.DetectedRouteState, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<DetectedRouteState>> {
        // Keeps only the latest point in each 200 ms window, so rapid fixes don't rebuild the
        // state each time.
        val userLocationFlow = DataHub.observeCurrentPointData()
            .asFlow()
            .sample(200L)
            .map {
                SpatialUtils.toCoordinate(it.point)
            }

        // Passes with a null route are dropped, so nothing emits until a route exists.
        val currentTrackFlow = DataHub.observeCurrentNavigationPass()
            .asFlow()
            .mapNotNull { it.route }
            .distinctUntilChanged()

        val implementLineFlow = DataHub.observeImplementPass()
            .asFlow()
            .distinctUntilChanged()

        // Emits nothing until all three flows have produced a value; then any new value re-emits
        // with the others' latest.
        return combine(
            userLocationFlow,
            currentTrackFlow,
            implementLineFlow
        ) { userLocation, currentRoute, implementLine ->
            // The implement pass takes precedence over the navigation route when it is not empty
            val detectedRouteState = DetectedRouteState(
                currentUserLocation = userLocation,
                currentRoute = if (implementLine != PassBuilder.EMPTY_LINE) implementLine else currentRoute
            )
            detectedRouteState.success()
        }
    }

    data class DetectedRouteState(
        val currentUserLocation: Coordinate,
        val currentRoute: LineString
    )
}
