/*
 * Maps implement settings to the drawable resource IDs used for their illustrations. Each function
 * picks an image from the hitch type, and most also use an offset side. THREE_POINT selects
 * three-point artwork, while DRAWBAR, OTHER and a null hitch fall back to drawbar artwork. An
 * undefined or null position returns 0 instead of a drawable. All the functions are independent
 * and keep no state, so they can be called in any order.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.annotation.DrawableRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition

/**
 * Only THREE_POINT gets the three-point width image. A missing hitch type is grouped with DRAWBAR
 * and OTHER rather than rejected, so the screen always shows some image.
 */
@DrawableRes
fun getImplementCoveredWidthDrawableId(hitchType: HitchType?): Int {
    return when (hitchType) {
        HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_width_three_point
        HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_width_drawbar
    }
}

/**
 * Uses the same hitch grouping as the width image, but with the distance artwork.
 */
@DrawableRes
fun getImplementDistanceDrawableId(hitchType: HitchType?): Int {
    return when (hitchType) {
        HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_distance_three_point
        HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_distance_drawbar
    }
}

/**
 * Chooses by side first and then by hitch. For example, RIGHT with a null hitch gives
 * offset_right_drawbar, and LEFT with THREE_POINT gives offset_left_three_point.
 */
@DrawableRes
fun getImplementOffsetDrawableId(offsetPosition: OffsetPosition?, hitchType: HitchType?): Int {
    return when (offsetPosition) {
        // Android never assigns 0 to a real resource. A null or UNDEFINE position therefore means
        // no image, and callers need to handle that rather than load it.
        null -> 0
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_offset_center_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_offset_center_drawbar
        }

        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_offset_right_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_offset_right_drawbar
        }

        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_offset_left_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_offset_left_drawbar
        }

        OffsetPosition.UNDEFINE -> 0
    }
}

/**
 * Follows the offset mapping exactly, but with overlap artwork. The overlap side reuses
 * OffsetPosition, so null and UNDEFINE again give 0.
 */
@DrawableRes
fun getImplementOverlapDrawableId(overlapPosition: OffsetPosition?, hitchType: HitchType?): Int {
    return when (overlapPosition) {
        null -> 0
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_center_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_overlap_center_drawbar
        }

        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_right_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_overlap_right_drawbar
        }

        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_left_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_overlap_left_drawbar
        }

        OffsetPosition.UNDEFINE -> 0
    }
}

/**
 * The position is non-null here, so only UNDEFINE yields 0. CENTER uses the summary art with no
 * side, and LEFT and RIGHT use side-specific variants.
 */
@DrawableRes
fun getImplementSummaryDrawableId(offsetPosition: OffsetPosition, hitchType: HitchType?): Int {
    return when (offsetPosition) {
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_summary_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_summary_drawbar
        }

        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_summary_right_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_summary_right_drawbar
        }

        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_summary_left_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_summary_left_drawbar
        }

        OffsetPosition.UNDEFINE -> 0
    }
}

/**
 * Unlike the other functions, hitchType is non-null and the match ends in else. THREE_POINT, and
 * any constant later added to HitchType, falls to the three-point icon. The exhaustive when blocks
 * elsewhere in this file would instead stop compiling until a branch is added.
 */
@DrawableRes
fun getImplementStandardSubtype(hitchType: HitchType): Int {
    return when (hitchType) {
        HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.ic_asb_implement_drawbar_subtype_standard
        else -> R.drawable.ic_asb_implement_threepoint_subtype_standard
    }
}

/**
 * Groups hitch types the same way as the standard subtype, but returns the reversible icons.
 */
@DrawableRes
fun getImplementReversibleSubtype(hitchType: HitchType): Int {
    return when (hitchType) {
        HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.ic_asb_implement_drawbar_subtype_reversible
        else -> R.drawable.ic_asb_implement_threepoint_subtype_reversible
    }
}

/**
 * Has the same shape as the summary mapping, but with sections artwork. CENTER has no side in its
 * image, and UNDEFINE gives 0.
 */
@DrawableRes
fun getImplementSectionsSummaryDrawableId(offsetPosition: OffsetPosition, hitchType: HitchType?): Int {
    return when (offsetPosition) {
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_sections_summary_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_sections_summary_drawbar
        }

        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_sections_summary_right_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_sections_summary_right_drawbar
        }

        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_sections_summary_left_three_point
            HitchType.DRAWBAR, HitchType.OTHER, null -> R.drawable.im_vehicle_implement_sections_summary_left_drawbar
        }

        OffsetPosition.UNDEFINE -> 0
    }
}
