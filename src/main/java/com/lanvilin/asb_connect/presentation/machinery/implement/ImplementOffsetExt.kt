/*
 * Maps an offset side to the string resource that labels it, with one mapping for the offset step
 * and one for the overlap step.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.OffsetPosition

/**
 * UNDEFINE and any other unlisted value fall back to the generic offset label.
 */
internal fun OffsetPosition.getImplementOffsetNameId() = when (this) {
    OffsetPosition.CENTER -> R.string.asb_vehicle_implement_step_offset_center
    OffsetPosition.RIGHT -> R.string.asb_vehicle_implement_step_offset_right
    OffsetPosition.LEFT -> R.string.asb_vehicle_implement_step_offset_left
    else -> R.string.asb_implement_offset
}

/**
 * Only RIGHT and LEFT get their own labels, and CENTER and UNDEFINE share the else label.
 */
internal fun OffsetPosition.getImplementOverLapOffsetNameId() = when (this) {
    OffsetPosition.RIGHT -> R.string.asb_vehicle_implement_overlap_offset_interrow_spacing
    OffsetPosition.LEFT -> R.string.common_overlap
    else -> R.string.common_intention_overlap
}
