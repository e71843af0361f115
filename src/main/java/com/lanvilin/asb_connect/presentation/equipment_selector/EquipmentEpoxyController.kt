/*
 * Turns a loaded equipment state into one row per listed type, marking the selected type and
 * passing the purchase flag and click callback to every row.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.domain.entity.device.EquipmentType

class EquipmentEpoxyController(
    private val onClick: (EquipmentType) -> Unit = {}
) : TypedEpoxyController<EquipmentState.Loaded>() {

    override fun buildModels(data: EquipmentState.Loaded?) {
        data?.equipments?.forEach { equipmentType: EquipmentType ->
            equipment {
                // Ids come from the enum ordinal, so each type keeps the same id across rebuilds.
                id(equipmentType.ordinal)
                selected(data.selected == equipmentType)
                purchased(data.isPurchased)
                onItemSelect(onClick)
                equipmentItem(equipmentType)
            }
        }
    }
}
