/*
 * Stages of a wheel override save shown by the edit screen.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

enum class SaveProgress {

    IDLE,
    IN_PROGRESS,
    SAVED,
    FAILED
}
