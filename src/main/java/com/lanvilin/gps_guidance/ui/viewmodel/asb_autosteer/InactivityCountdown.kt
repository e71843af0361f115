/*
 * Suspends two hours, then runs the callback; cancelling the wait skips it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.delay

private suspend fun waitForInactivityCountdown(onCountdownFinished: () -> Unit) {
    // Two hours
    delay(2 * 60 * 60 * 1000L)
    onCountdownFinished()
}
