/*
 * Passes a list of NavigationSectionControl to TrackGeometryDataEmitter and reports success.
 */
package com.lanvilin.gps_guidance.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataEmitter
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl

class SendNavigationSectionControlUseCase(
    private val trackGeometryDataEmitter: TrackGeometryDataEmitter
) : UseCase<Unit, List<NavigationSectionControl>>() {

    override suspend fun run(params: List<NavigationSectionControl>): Result<Unit> {
        trackGeometryDataEmitter.emitNavigationSectionControlEvent(params)
        // Success is returned whenever the emit call returns; an exception from
        // emitNavigationSectionControlEvent is not caught here.
        return success(Unit)
    }
}
