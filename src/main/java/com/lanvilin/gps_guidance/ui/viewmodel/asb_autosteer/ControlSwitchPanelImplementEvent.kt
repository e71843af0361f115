/*
 * Signals the implement switch-panel action by emitting true on the view model's implement flow.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

suspend fun SelriVelAsbViewModel.controlSwitchPanelImplementEvent() {
    _controlSwitchPanelImplementFlow.emit(true)
}
