package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.alvorix.lanvilin.lanviLinSettings

/**
 * The 2D 3d preference is saved here
 * */
suspend fun SelriVelAsbViewModel.controlSwitchPanelMapViewEvent() {

    // Toggles the saved flag; an unset preference counts as false, so the first call yields true.
    val value = !lanviLinSettings.getPref("map_2d_3d", false)

    _controlSwitchPanelMapViewFlow.emit(value)

    lanviLinSettings.setPref("map_2d_3d", value)
}
