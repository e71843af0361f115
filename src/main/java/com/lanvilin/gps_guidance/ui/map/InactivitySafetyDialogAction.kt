/*
 * Shows the inactivity safety dialog first, then cancels the given coroutine scope so its work
 * stops.
 */
package com.lanvilin.gps_guidance.ui.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun handleInactivitySafetyDialogAction(
    showInactivitySafetyDialog: () -> Unit,
    scope: CoroutineScope,
) {
    showInactivitySafetyDialog()
    scope.cancel()
}
