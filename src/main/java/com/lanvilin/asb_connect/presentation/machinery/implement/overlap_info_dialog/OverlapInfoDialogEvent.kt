/*
 * Inputs the dialog fragment sends its view model: NextState on each button click, SetHitchType
 * with the hitch type parsed from arguments.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class OverlapInfoDialogEvent : IViewEvent {
    data object NextState : OverlapInfoDialogEvent()
    data class SetHitchType(val hitchType: HitchType) : OverlapInfoDialogEvent()
}
