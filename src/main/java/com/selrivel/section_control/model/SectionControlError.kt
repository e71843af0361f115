/*
 * Lists section control error kinds; SectionControlHealthStatus sends them through parcels by
 * ordinal.
 */
package com.selrivel.section_control.model

enum class SectionControlError {
    NO_ERROR,
    UNKNOWN_ERROR,
    INVALID_GEOMETRY,
    GEOMETRY_IS_TOO_BIG,
    PROCESS_IS_DEAD,
    SAVED_MATRIX_INVALID,
    COULD_NOT_RESTORE_MATRIX,
}
