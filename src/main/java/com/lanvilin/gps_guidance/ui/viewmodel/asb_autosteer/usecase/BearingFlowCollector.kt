/*
 * Lets a Result<Float> collector receive plain floats, wrapping each bearing with success() before
 * passing it downstream.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success

import kotlinx.coroutines.flow.FlowCollector

class BearingFlowCollector (private val collector: FlowCollector<Result<Float>>) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        collector.emit(value.success())
    }

}
