package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState

/**
 * States of a Connection flow step.
 */
enum class StepProgress {
    /**
     * Step is in progress.
     */
    IN_PROGRESS,

    /**
     * Error has occurred during step processing.
     */
    ERROR,

    /**
     * Step has been successfully processed.
     */
    SUCCESS;

    /**
     * Utility method. Maps step progress to the related indicator state.
     */
    fun mapToIndicatorState(successAsIndicatorComplete: Boolean): StepState {
        return when (this) {
            IN_PROGRESS -> StepState.Selected()
            ERROR -> StepState.Selected(showError = true)
            SUCCESS -> {
                // With the flag off, SUCCESS looks like IN_PROGRESS on the indicator, so the step
                // is not shown as completed.
                if (successAsIndicatorComplete) StepState.Completed else StepState.Selected()
            }
        }
    }
}
