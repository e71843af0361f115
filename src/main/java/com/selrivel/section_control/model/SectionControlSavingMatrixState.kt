package com.selrivel.section_control.model

/**
 * Steps reported while a matrix is saved to the project.
 */
enum class SectionControlSavingMatrixState {
    HOLD_STILL,
    SAVE,
    INIT,
    NO_DATA,
    START,
    NO_FILE,
}
