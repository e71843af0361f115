/*
 * View states for the equipment selector: Idle before anything is loaded, Loaded with the
 * equipment list, current selection, purchase flag and devices, or Failed.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class EquipmentState : IViewState {

    object Idle : EquipmentState()

    data class Loaded(
        val equipments: List<EquipmentType>,
        val selected: EquipmentType,
        val isPurchased: Boolean,
        val devices: List<DeviceEntity>
    ) : EquipmentState()

    object Failed : EquipmentState()
}
