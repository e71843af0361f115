/*
 * Supplies the insert, delete and update statement adapters for the equipment_settings table, used
 * by EquipmentSettingsDao_Impl. The insert and update adapters share one top-level bind function,
 * so both write the same 15 columns in the same order. The update then adds only the id for its
 * WHERE clause, and the delete adapter binds only the id. The two enum fields are turned into text
 * through the converter held by the DAO that is passed in.
 */
package com.lanvilin.datastore.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.EquipmentSettings

/**
 * Binds the 15 columns of equipment_settings in table order; the enum columns go through the DAO's
 * SelriVelConverter.
 */
private fun bindEquipmentSettings(
    statement: SupportSQLiteStatement,
    entity: EquipmentSettings,
    dao: EquipmentSettingsDao_Impl,
) {
    // On insert, index 1 passes through nullif(?, 0), so an id of 0 lets the table assign the key;
    // on update, it is written as the row's id.
    statement.bindLong(1, entity.id.toLong())
    statement.bindString(2, entity.uri)
    statement.bindLong(3, entity.orgId.toLong())
    statement.bindString(4, entity.name)
    // Nullable fields are copied to a local and bound with bindNull when null, since bindString
    // and bindLong take non-null values.
    val description = entity.description
    if (description == null) statement.bindNull(5) else statement.bindString(5, description)
    statement.bindLong(6, entity.equipmentStockId.toLong())
    // The enum columns depend on the DAO's converter, which is why the insertion and update
    // adapters take the DAO.
    statement.bindString(7, dao.__selriVelConverter.fromConnectionType(entity.connectionType))
    val connectionIp = entity.connectionIp
    if (connectionIp == null) statement.bindNull(8) else statement.bindString(8, connectionIp)
    val connectionPort = entity.connectionPort
    if (connectionPort == null) statement.bindNull(9) else statement.bindLong(9, connectionPort.toLong())
    statement.bindString(10, dao.__selriVelConverter.fromEquipmentProviderType(entity.providerType))
    val kitSerialNumber = entity.kitSerialNumber
    if (kitSerialNumber == null) statement.bindNull(11) else statement.bindString(11, kitSerialNumber)
    val ssid = entity.ssid
    if (ssid == null) statement.bindNull(12) else statement.bindString(12, ssid)
    val espFirmwareVersion = entity.espFirmwareVersion
    if (espFirmwareVersion == null) statement.bindNull(13) else statement.bindString(13, espFirmwareVersion)
    val imuFirmwareVersion = entity.imuFirmwareVersion
    if (imuFirmwareVersion == null) statement.bindNull(14) else statement.bindString(14, imuFirmwareVersion)
    // actuatorType is bound as a plain string, with no null branch and no converter.
    statement.bindString(15, entity.actuatorType)
}

/**
 * OR REPLACE: an insert whose id already exists replaces that row.
 */
internal class EquipmentSettingsInsertionAdapter(
    db: RoomDatabase,
    private val dao: EquipmentSettingsDao_Impl,
) : EntityInsertionAdapter<EquipmentSettings>(db) {
    /**
     * The column order here must match bindEquipmentSettings index by index. With OR REPLACE, a
     * non-zero id that already exists overwrites that row.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `equipment_settings` (`id`,`uri`,`org_id`,`name`,`description`,`equipment_stock_id`,`connection_type`,`connection_ip`,`connection_port`,`provider_type`,`kit_serial_number`,`ssid`,`esp_firmware_version`,`imu_firmware_version`,`actuator_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: EquipmentSettings) {
        bindEquipmentSettings(statement, entity, dao)
    }
}

internal class EquipmentSettingsDeletionAdapter(
    db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<EquipmentSettings>(db) {
    /**
     * Matches on id only; the entity's other fields play no part.
     */
    override fun createQuery(): String = "DELETE FROM `equipment_settings` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: EquipmentSettings) {
        statement.bindLong(1, entity.id.toLong())
    }
}

/**
 * The row is found by the entity's id, bound again after the 15 columns.
 */
internal class EquipmentSettingsUpdateAdapter(
    db: RoomDatabase,
    private val dao: EquipmentSettingsDao_Impl,
) : EntityDeletionOrUpdateAdapter<EquipmentSettings>(db) {
    /**
     * OR ABORT makes a constraint violation throw instead of skipping the row.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `equipment_settings` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`description` = ?,`equipment_stock_id` = ?,`connection_type` = ?,`connection_ip` = ?,`connection_port` = ?,`provider_type` = ?,`kit_serial_number` = ?,`ssid` = ?,`esp_firmware_version` = ?,`imu_firmware_version` = ?,`actuator_type` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: EquipmentSettings) {
        bindEquipmentSettings(statement, entity, dao)
        // 16 is the WHERE placeholder, bound to the same id as index 1, so the update never moves
        // a row to a new id. Example: id 9 gives SET id = 9 … WHERE id = 9.
        statement.bindLong(16, entity.id.toLong())
    }
}
