/*
 * Creates, reads and updates equipment stock rows by _id or serial number. Enum arguments are
 * bound by name, and deletion is only a status change.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.EquipmentStock

@Dao
abstract class EquipmentStockDao : BaseDao<EquipmentStock>() {

    /**
     * Fills only these five columns, so every other column takes the table default. Returns the
     * new rowid.
     */
    @Query("INSERT INTO equipment_stock (organization_id, equipment_type, name, serial_number, activation_method) VALUES (:orgId, :equipmentType, :name, :serialNumber, :activationMethod)")
    abstract fun insertCustomerStock(
        orgId: Int,
        equipmentType: EquipmentType,
        name: String,
        serialNumber: String,
        activationMethod: ActivationMethod
    ): Long

    @Query("SELECT * FROM equipment_stock WHERE _id = :stockId")
    abstract fun getEquipmentStockById(stockId: Int): EquipmentStock

    /**
     * Reads only the uri column of the stock row.
     */
    @Query("SELECT uri FROM equipment_stock WHERE _id = :stockId")
    abstract fun getEquipmentStockUri(stockId: Int): String

    /**
     * Returns null when no row has that serial number.
     */
    @Query("SELECT * FROM equipment_stock WHERE serial_number = :serialNumber")
    abstract fun getEquipmentStockByNumber(serialNumber: String): EquipmentStock?

    @Query("UPDATE equipment_stock SET status = 'DELETED' WHERE _id = :stockId")
    abstract fun updateForDelete(stockId: Int)

    /**
     * Sets any stage that is passed, not only CLIENT_CONFIGURED, on every row with that serial
     * number. Returns the number of rows changed. The default applies only to Kotlin callers.
     */
    @Query("UPDATE equipment_stock SET lifecycle_stage = :stage WHERE serial_number = :deviceId")
    abstract fun setStockAsClientConfigured(
        deviceId: String,
        stage: EquipmentLifecycleStage = EquipmentLifecycleStage.CLIENT_CONFIGURED
    ): Int
}
