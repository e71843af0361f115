/*
 * Maps each section-control error to a string resource id for display. The when lists every enum
 * case with no else branch, so a new error value must be given a string here.
 */
package com.lanvilin.gps_guidance.ui.map.section_control

import com.selrivel.section_control.model.SectionControlError
import com.alvorix.lanvilin.R

fun SectionControlError.getStringRes(): Int {
    return when (this) {
        // NO_ERROR still returns a resource id, which keeps the return type a non-null Int for
        // every case.
        SectionControlError.NO_ERROR -> R.string.empty
        SectionControlError.UNKNOWN_ERROR -> R.string.common_generic_error
        SectionControlError.GEOMETRY_IS_TOO_BIG -> R.string.section_control_error_too_big_geometry
        SectionControlError.PROCESS_IS_DEAD -> R.string.section_control_error_process_is_dead
        SectionControlError.SAVED_MATRIX_INVALID -> R.string.section_control_error_invalid_seved_matrix
        SectionControlError.COULD_NOT_RESTORE_MATRIX -> R.string.section_control_error_couldnt_restore_progress
        // INVALID_GEOMETRY reuses the field-geometry dialog title rather than a section-control
        // string.
        SectionControlError.INVALID_GEOMETRY -> R.string.invalid_field_geometry_dialog_title
    }
}
