/*
 * The states the dialog renders, each giving render an icon and a title resource through open
 * properties with defaults.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class DialogProgressSettingsDialogState : IViewState {
    /**
     * Defaults used by InProgress, which keeps both, and by Success, which keeps the icon;
     * InProgress hides the icon anyway.
     */
    open val iconRes: Int = R.drawable.ic_success
    open val titleRes: Int = R.string.applying_changes

    object InProgress : DialogProgressSettingsDialogState()

    object Success : DialogProgressSettingsDialogState() {
        override val titleRes: Int = R.string.common_success
    }

    /**
     * Keeps the entity that failed to apply and overrides both the icon and the title.
     */
    data class Failed(
        val asbInstallationEntity: ASBInstallationEntity,
    ) : DialogProgressSettingsDialogState() {
        override val iconRes: Int = R.drawable.ic_asb_failed_to_set_up
        override val titleRes: Int = R.string.asb_failed_setup_parameters
    }
}
