/*
 * Describes one stocked equipment item as an immutable data class, mapped to its storage table
 * through BaseModel's tableName. equipmentType, serialNumber, lifecycleStage and activationMethod
 * have no defaults, though lifecycleStage may be passed as null. status defaults to the OK status
 * code from EntityStatuses, and orgId defaults to -1.
 */
package com.lanvilin.datastore.model

import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EntityStatuses
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType

data class EquipmentStock(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = -1,
    val equipmentType: EquipmentType,
    val name: String = "",
    val batchNumber: String? = null,
    val serialNumber: String,
    val firmwareNumber: String? = null,
    val hardwareNumber: String? = null,
    val lifecycleStage: EquipmentLifecycleStage?,
    val ownerId: Int? = null,
    val dealerId: Int? = null,
    val orderNumber: Int? = null,
    val orderExternalNumber: Int? = null,
    val activationMethod: ActivationMethod,
    val status: Int = EntityStatuses.OK.statusCode
) : BaseModel {

    /**
     * Returns the companion constant, so every stock item reports the same table.
     */
    override val tableName: String
        get() = TABLE_NAME

    companion object {
        const val TABLE_NAME = "equipment_stock"
    }
}
