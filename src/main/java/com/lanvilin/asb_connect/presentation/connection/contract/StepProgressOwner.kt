package com.lanvilin.asb_connect.presentation.connection.contract

/**
 * SUCCESS shows as Completed on the indicator unless an owner overrides
 * successAsIndicatorComplete.
 */
interface StepProgressOwner {
    /**
     * If true, the Step SUCCESS progress will mark the step completed on indicator.
     */
    val successAsIndicatorComplete: Boolean
        get() = true

    val stepProgress: StepProgress
    fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<*>
}
