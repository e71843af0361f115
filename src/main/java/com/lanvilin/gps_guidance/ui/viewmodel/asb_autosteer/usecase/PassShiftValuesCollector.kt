/*
 * Wraps each untyped upstream value, taken as a pair of side and shift amount, in a pass-shift
 * event.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side

import kotlinx.coroutines.flow.FlowCollector

class PassShiftValuesCollector(
    private val downstream: FlowCollector<EventData.PassShiftValues>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the Pair class is checked here; its element types are erased.
        downstream.emit(EventData.PassShiftValues(value as Pair<Side, Double>))
    }
}
