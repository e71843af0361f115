package com.lanvilin.task_manager.fields.boundary_field

import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.alvorix.lanvilin.maps.model.DisplacementSide

/**
 * UNDEFINE falls back to CENTER. The when is exhaustive, so a new OffsetPosition constant won't
 * compile until mapped here.
 */
fun OffsetPosition.toDisplacementSide(): DisplacementSide {
    return when (this) {
        OffsetPosition.LEFT -> DisplacementSide.LEFT
        OffsetPosition.CENTER, OffsetPosition.UNDEFINE -> DisplacementSide.CENTER
        OffsetPosition.RIGHT -> DisplacementSide.RIGHT
    }
}
