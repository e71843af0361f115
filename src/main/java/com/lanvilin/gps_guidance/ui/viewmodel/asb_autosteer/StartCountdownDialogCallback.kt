/*
 * Lets the view model's inactivity dialog be passed wherever a no-argument function is expected.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

private class StartCountdownDialogCallback(private val receiver: SelriVelAsbViewModel) :
    Function0<Unit> {
    override fun invoke() {
        receiver.showInactivityDialog()
    }
}
