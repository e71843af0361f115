/*
 * Describes one equipment configuration record as an immutable data class, mapped to its storage
 * table through BaseModel's tableName. Only name, connectionType, providerType and actuatorType
 * lack defaults and must be given; orgId and equipmentStockId default to -1.
 */
package com.lanvilin.datastore.model

import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.EquipmentProviderType

data class EquipmentSettings(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = -1,
    val name: String,
    val description: String? = null,
    val equipmentStockId: Int = -1,
    val connectionType: ConnectionType,
    val connectionIp: String? = null,
    val connectionPort: Int? = null,
    val providerType: EquipmentProviderType,
    val kitSerialNumber: String? = null,
    val ssid: String? = null,
    val espFirmwareVersion: String? = null,
    val imuFirmwareVersion: String? = null,
    val actuatorType: String,
) : BaseModel {
    /**
     * Every instance returns the same companion constant, so all records map to one table whatever
     * their field values.
     */
    override val tableName: String
        get() = TABLE_NAME

    companion object {
        const val TABLE_NAME = "equipment_settings"
    }
}
