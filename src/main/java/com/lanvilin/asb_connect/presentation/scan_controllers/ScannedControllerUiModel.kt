/*
 * Models the controller selection: either one controller, or a dual kit with a moving base slot
 * and a moving rover slot. Any slot may be empty. A selection is built from a scan list, updated
 * with a picked controller according to its provider type, and can be asked whether it holds a
 * given controller.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable

sealed class ScannedControllerUiModel : Serializable {
    data class DoubleKitController(
        val movingBaseController: ControllerEntity?,
        val movingRoverController: ControllerEntity?,
    ) : ScannedControllerUiModel()

    data class SingleController(val selectedController: ControllerEntity?) :
        ScannedControllerUiModel()

    /**
     * Compares by equality against both dual-kit slots or the single selection. An empty slot
     * never matches.
     */
    open fun contains(item: ControllerEntity): Boolean = when (this) {
        is DoubleKitController -> item == movingRoverController || item == movingBaseController
        is SingleController -> item == selectedController
    }

    /**
     * A dual kit routes the item into the slot matching its provider type and returns itself
     * unchanged for any other type. A single selection is replaced by whatever item is given.
     */
    fun copyWithControllerEntity(item: ControllerEntity): ScannedControllerUiModel = when (this) {
        is DoubleKitController -> when (item.providerType) {
            EquipmentProviderType.MOVING_ROVER -> copy(movingRoverController = item)
            EquipmentProviderType.MOVING_BASE -> copy(movingBaseController = item)
            else -> this
        }

        is SingleController -> copy(selectedController = item)
    }

    companion object {
        /**
         * For DUAL_KIT, the list [rover A, base B, rover C] gives base B and rover A. Every other
         * type takes the first item, or null for an empty list.
         */
        fun fromList(equipmentType: EquipmentType, items: List<ControllerEntity>) =
            when (equipmentType) {
                EquipmentType.DUAL_KIT -> DoubleKitController(
                    movingBaseController = items.firstOrNull { it.providerType == EquipmentProviderType.MOVING_BASE },
                    movingRoverController = items.firstOrNull { it.providerType == EquipmentProviderType.MOVING_ROVER }
                )

                else -> SingleController(selectedController = items.firstOrNull())
            }
    }
}
