/*
 * Lists the one-off effects the equipment selector emits: close, continue with the chosen type,
 * show an error, or prompt to buy STEER_READY.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class EquipmentSingleAction : ISingleAction {
    object Close: EquipmentSingleAction()
    data class ProceedWithEquipment(val equipment: EquipmentType) : EquipmentSingleAction()
    object ShowError: EquipmentSingleAction()
    data object ShowBuySteerReadyDialog: EquipmentSingleAction()
}
