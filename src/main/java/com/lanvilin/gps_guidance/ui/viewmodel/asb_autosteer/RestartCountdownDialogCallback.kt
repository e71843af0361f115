/*
 * Wraps the view model's inactivity-dialog call as a no-argument function callback.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

private class RestartCountdownDialogCallback(private val receiver: SelriVelAsbViewModel) :
    Function0<Unit> {
    override fun invoke() {
        receiver.showInactivityDialog()
    }
}
