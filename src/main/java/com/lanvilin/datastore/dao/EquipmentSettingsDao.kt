/*
 * Reads and deletes equipment settings rows keyed by device serial, stock id or _id.
 * getPrevInstalledEquipment joins them to equipment_installations through a subquery.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.domain.entity.device.EquipmentProviderType

@Dao
abstract class EquipmentSettingsDao: BaseDao<EquipmentSettings>() {

    /**
     * Looks up by the _id primary key, unlike the serial-based lookups below.
     */
    @Query("SELECT * FROM equipment_settings_v3 WHERE _id = :id")
    abstract fun getSettingsById(id: Int): EquipmentSettings

    /**
     * If several rows share the serial, only the first row Room reads is returned; null when there
     * is none.
     */
    @Query("SELECT * FROM equipment_settings_v3 WHERE device_serial = :deviceSerial")
    abstract fun getBySerialNumber(deviceSerial: String): EquipmentSettings?

    @Query("SELECT * FROM equipment_settings_v3 WHERE device_serial = :deviceSerial AND provider_type = :providerType")
    abstract fun getBySerialNumberAndProviderType(deviceSerial: String, providerType: EquipmentProviderType): EquipmentSettings?

    @Query("SELECT * FROM equipment_settings_v3")
    abstract fun getAllEquipmentSettings(): List<EquipmentSettings>

    /**
     * The subquery picks the most recent row (highest _id) in equipment_installations with
     * installation_status 0, installation_data not equal to 'DEALER_DEFAULT', status not 1,
     * vehicle_id 0, vehicle_type equal to name, and organization_id equal to providerType's stored
     * name. Its device_serial then selects the settings row.
     */
    @Query("SELECT es.* FROM equipment_settings_v3 es WHERE es.device_serial = " +
            "(SELECT ei.device_serial FROM equipment_installations ei " +
            "WHERE ei.installation_status = 0 " +
            "  AND ei.installation_data != 'DEALER_DEFAULT' " +
            "  AND ei.status != 1 AND ei.vehicle_id = 0 " +
            "  AND ei.vehicle_type = :name AND ei.organization_id = :providerType ORDER BY _id DESC LIMIT 1)")
    /**
     * Returns null when the subquery finds no installation or no settings row has that serial.
     */
    abstract fun getPrevInstalledEquipment(name: String, providerType: EquipmentProviderType): EquipmentSettings?

    @Query("SELECT * FROM equipment_settings_v3 WHERE equipment_stock_id = :equipmentStockId")
    abstract fun getSettingsByStockId(equipmentStockId: Int): EquipmentSettings

    /**
     * Removes every row with that serial and returns how many rows were deleted.
     */
    @Query("DELETE FROM equipment_settings_v3 WHERE device_serial = :deviceSerial")
    abstract fun deleteBySerialNumber(deviceSerial: String): Int
}
