package com.lanvilin.task_manager.billing.ui

/** provides ability to listen trial start phase. */
interface TrialClickCallback {
    /** the observer of the trial start click. */
    fun onStartTrialClick()
}
