/*
 * Closed set of top-bar events, so a handler can match every case exhaustively with when.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

sealed class TopBarActions {
    data object NavigateBack : TopBarActions()
    data object ResetLineShift : TopBarActions()
    data object DeleteTrack : TopBarActions()
    data object SaveLineShift : TopBarActions()
    data object SoundAlerts : TopBarActions()
    /**
     * Toggle cases like this one carry the Boolean newValue; the object cases carry no data.
     */
    data class ThreeDView(val newValue: Boolean) : TopBarActions()
    data object LowSpeed: TopBarActions()
    data class Crop(val newValue: Boolean) : TopBarActions()
    data class PrescriptionMap(val newValue: Boolean) : TopBarActions()
    data class PoiLayer(val newValue: Boolean) : TopBarActions()
}
