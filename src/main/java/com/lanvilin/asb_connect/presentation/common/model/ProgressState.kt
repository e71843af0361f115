/*
 * States a progress display can show: not started, running, succeeded or failed.
 */
package com.lanvilin.asb_connect.presentation.common.model

enum class ProgressState {
    IDLE,
    IN_PROGRESS,
    SUCCESS,
    FAILED
}
