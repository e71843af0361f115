/*
 * Defines reducer events for the boundary screen state. The one event copies the previous state
 * with a new line string and leaves every other field unchanged.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.vividsolutions.jts.geom.LineString

sealed class BoundaryReduceEvent : IReduceEvent<BoundaryState> {

    data class UpdateLineString(val lineString: LineString) : BoundaryReduceEvent() {
        override fun reduce(previousState: BoundaryState): BoundaryState =
            previousState.copy(
                lineString = lineString,
            )
    }

}
