/*
 * Events the dialog sends to its view model: SendInstallation carries the entity read from the
 * arguments, and TryAgain, sent by the retry button, carries nothing.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class DialogProgressSettingsDialogEvent : IViewEvent {
    object TryAgain : DialogProgressSettingsDialogEvent()
    data class SendInstallation(val data: ASBInstallationEntity) : DialogProgressSettingsDialogEvent()
}
