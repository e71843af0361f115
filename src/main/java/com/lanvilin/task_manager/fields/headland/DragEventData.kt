/*
 * One drag step: its JTS coordinate, head-point flag and phase.
 */
package com.lanvilin.task_manager.fields.headland

import com.vividsolutions.jts.geom.Coordinate

data class DragEventData(
    val coordinate: Coordinate,
    val isHeadPoint: Boolean,
    val type: DragEventType
)
