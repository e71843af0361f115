/*
 * One-shot view actions for the installation editor: close, show error text, or open a validation
 * or send-parameters dialog carrying the data it needs.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class EditAsbInstallationAction : ISingleAction {
    data class Close(val needShowExitDialog: Boolean) : EditAsbInstallationAction()
    data class ShowError(val error: String) : EditAsbInstallationAction()
    data class ShowValidationParamDialog(val lengthUnits: LengthUnits) : EditAsbInstallationAction()
    data class ShowSendParamsToAsbDialog(val asbInstallationEntity: ASBInstallationEntity) : EditAsbInstallationAction()
    /**
     * Carries no exit-dialog flag, unlike Close; one shared instance serves every emission.
     */
    object CloseFromFlow : EditAsbInstallationAction()
}
