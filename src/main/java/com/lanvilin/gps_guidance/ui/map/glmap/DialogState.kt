package com.lanvilin.gps_guidance.ui.map.glmap

import com.google.android.gms.maps.model.LatLng
import com.selrivel.section_control.model.SectionControlError

/**
 * Which dialogs and windows the OpenGL map screen shows. A fresh DialogState() closes all of them.
 * sectionControlError and snapToBoundaryTap carry the error to show and the tapped point to snap.
 */
data class DialogState(
    val saveTrack: Boolean = false,
    val deleteTrack: Boolean = false,
    val patternSetup: Boolean = false,
    val soundAlerts: Boolean = false,
    val showExitDialog: Boolean = false,
    val showRealTimeShiftIsNotAvailable: Boolean = false,
    val showSectionControlChangeModeWarning: Boolean = false,
    val showTurnOnPoiLayerForSetPoiPoint: Boolean = false,
    val showHoldStillDialog: Boolean = false,
    val sectionControlError: SectionControlError? = null,
    val snapToBoundaryTap: LatLng? = null,
    val showInvalidFieldDialog: Boolean = false,
    val showSavedTracks: Boolean = false,
) {
    /**
     * The pattern setup and the saved tracks cover the map, so back closes them instead of asking
     * to exit.
     */
    fun isAnyOfPatternWindowsOpened(): Boolean = patternSetup || showSavedTracks
}
