/*
 * Wraps one optional EventData result, which is null unless given.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

data class CurrentBuildingData(
    val result: EventData? = null
)
