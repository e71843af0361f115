/*
 * Converts each untyped upstream pair of pass index and active route map into a pass-changed event
 * for the downstream collector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import kotlinx.coroutines.flow.FlowCollector

class PassChangedCollector(
    private val downstream: FlowCollector<EventData.PassChanged>
) : FlowCollector<Any?> {
    /**
     * Any Number index is accepted and truncated by toInt, so a Long 7 and a Double 7.9 both
     * become 7. A value that is not a Pair, or that holds the wrong element types, throws a cast
     * exception.
     */
    override suspend fun emit(value: Any?) {
        (value as Pair<*, *>).let { (index, activePass) ->
            downstream.emit(
                EventData.PassChanged(
                    (index as Number).toInt(),
                    activePass as RouteMapEntity
                )
            )
        }
    }
}
