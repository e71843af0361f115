/*
 * Converts a finished pass-building result into planar route passes relative to the field's origin
 * point and writes them into the shared field state flow. Multi-headland patterns take a separate
 * path, which skips unchanged passes and can keep the current point during an inner-pattern reset.
 * Both paths may clear the top bar while recording, then invoke the completion callback.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils.toCartesian
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class CompleteBuildingRequestDataHandler(
    private val state: MutableStateFlow<OpenGlFieldState>,
    private val topBarState: MutableStateFlow<TopBarState>,
    private val onComplete: () -> Unit,
) {

    suspend fun handleCompletePassRequest(
        passesRequest: HashMap<PassType, TreeMap<Int, RouteMapEntity>?>
    ) = coroutineScope {

        val originGeoPoint = state.value.originGeoPoint

        // Passes within each type come out in ascending id order because of the TreeMap, so INNER
        // ids {2, 1} yield 1 then 2.
        val cartesianPasses = passesRequest
            .mapValues { TreeMap(it.value) }
            .flatMap { (passType, innerPasses) ->
                innerPasses.map { (id, routeMapEntity) ->
                    val cartesianPoints =
                        routeMapEntity.route?.let {
                            // A missing route or a failed conversion gives the pass an empty point
                            // list instead of dropping it.
                            it.toCartesian(originGeoPoint,)?.coordinates?.map { c -> c.x to c.y }
                        } ?: listOf()
                    RoutePass(id, cartesianPoints, passType)
                }
            }

        // The multi-headland path returns before the generic update, so the two state writes never
        // both run.
        if (state.value.bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND) {
            handleCompleteMultiHeadlandRequest(cartesianPasses)
            onComplete()
            return@coroutineScope
        }

        // The current point is reset so tracking starts fresh on the new passes.
        state.value = state.value.copy(
            currentPoint = RoutePointsState(),
            routePasses = cartesianPasses,
            deviationBarState = state.value.deviationBarState.copy(
                hasInnerPattern = cartesianPasses.any { it.passType == PassType.INNER }
            )
        )

        if (state.value.isRecording) topBarState.value = TopBarState.Empty

        onComplete()
    }

    private fun handleCompleteMultiHeadlandRequest(passes: List<RoutePass>) {
        // An identical pass list leaves state untouched, though the caller still calls onComplete.
        if (state.value.routePasses == passes) return
        val isResetInner = state.value.multiHeadlandState.isResettingInnerPattern
        val hasInnerPattern = passes.any { it.passType == PassType.INNER }
        // Keep the current point while the inner pattern is being reset
        val currentPoint = if (isResetInner) state.value.currentPoint else RoutePointsState()
        state.value = state.value.copy(
            currentPoint = currentPoint,
            routePasses = passes,
            deviationBarState = state.value.deviationBarState.copy(hasInnerPattern = hasInnerPattern),
            multiHeadlandState = state.value.multiHeadlandState.copy(
                isResettingInnerPattern = false,
            )
        )

        // With a reset in progress and an inner pass present, the top bar is kept; if either
        // condition fails, it is cleared.
        if (state.value.isRecording && (!hasInnerPattern || !isResetInner))
            topBarState.value = TopBarState.Empty
    }
}
