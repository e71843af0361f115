package com.selrivel.section_control.model

/**
 * Outcome of loading a saved matrix when the field is bound.
 */
enum class SectionControlMatrixErrorType {
    LOAD,
    SAVE,
    NO_ERROR,
}
