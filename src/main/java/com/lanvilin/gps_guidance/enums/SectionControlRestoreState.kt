/*
 * Enumerates seven states for saving and restoring section control data.
 */
package com.lanvilin.gps_guidance.enums

enum class SectionControlRestoreState {
    SAVED,
    NOT_SAVED,
    INIT,
    START_SAVE,
    NO_DATA,
    NO_FILE,
    ERROR
}
