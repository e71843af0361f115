/*
 * Republishes the implement pass from DataHub as a flow of successful results, one per upstream
 * value.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveImplementLineUseCase : FlowUseCase<LineString, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<LineString>> {
        return DataHub.observeImplementPass()
            .asFlow()
            .map { it.success() }
    }
}
