/*
 * Lists the actions the equipment screen can send. Only OnDeviceClick carries data: the tapped
 * equipment type.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class EquipmentEvent : IViewEvent {
    object Load : EquipmentEvent()
    class OnDeviceClick(val type: EquipmentType) : EquipmentEvent()
    object SetGpsSource : EquipmentEvent()
    object OnContinueClick : EquipmentEvent()
}
