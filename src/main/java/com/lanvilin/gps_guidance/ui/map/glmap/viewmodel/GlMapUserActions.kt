/*
 * Models map-screen events as one sealed hierarchy: cases with no payload are singleton data
 * objects, and cases that need input carry it as data-class properties.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.section_control.model.SectionControlError
import com.google.android.gms.maps.model.LatLng

/**
 * Being sealed, its subclasses are fixed at compile time, so a when over this type can be
 * exhaustive without an else branch.
 */
sealed class GlMapUserActions {

    data object ShowInvalidFieldDialog : GlMapUserActions()

    data object ShowSectionControlChangeModeWarning : GlMapUserActions()

    /**
     * Keeps the tapped coordinate for whoever handles the dialog.
     */
    data class ShowSnapToBoundaryDialog(val originalTap: LatLng) : GlMapUserActions()

    data object ShowRealTimeShiftIsNotAvailable : GlMapUserActions()

    data object ShowTurnOnPoiLayerForSetPoiPoint : GlMapUserActions()

    data object ShowHoldStillDialog : GlMapUserActions()

    data object ShowSavedTracks : GlMapUserActions()

    data object CloseHoldStillDialogIfShowing : GlMapUserActions()

    data class PronounceButtonState(val state: SteerButton.State) : GlMapUserActions()

    data class ShowSectionControlError(val error: SectionControlError) : GlMapUserActions()

    data class ExitAfterMatrixFileSaved(val trackName: String) : GlMapUserActions()

    /**
     * Bundles the start arguments for the section control service; savedMatrixFileName has a
     * default, so callers may omit it.
     */
    data class StartSectionControlService(
        val geoJson: String,
        val sectionsAmount: Int,
        val sectionsWidth: Double,
        val implementOffset: Double,
        val boundaryOffset: Double,
        val overCoverValue: Double,
        val sectionsWidthAll: List<Double>,
        val savedMatrixFileName: String = "",
    ) : GlMapUserActions()
}
