/*
 * Provides Room insert, delete and update adapters for the ntrip_presets table. Insert and update
 * both fill their statements through bindNtripPresets, so the 12 value placeholders keep a single
 * column order. Update then binds the id again for its WHERE clause, and delete binds only the id.
 */
package com.lanvilin.datastore.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.NTRIPPresets

/**
 * Binds the 12 columns of ntrip_presets in table order.
 */
private fun bindNtripPresets(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
    // On insert, this id passes through nullif(?, 0), so an id of 0 lets the table assign a new
    // key.
    statement.bindLong(1, entity.id.toLong())
    statement.bindString(2, entity.uri)
    statement.bindLong(3, entity.orgId.toLong())
    statement.bindString(4, entity.name)
    statement.bindString(5, entity.mountPoint)
    // None of the text fields has a null branch; each is written as given.
    statement.bindString(6, entity.serverIp)
    statement.bindString(7, entity.serverUrl)
    // addressType here and isRadioMode at index 12 are stored as integers.
    statement.bindLong(8, entity.addressType.toLong())
    statement.bindString(9, entity.port)
    statement.bindString(10, entity.username)
    statement.bindString(11, entity.password)
    statement.bindLong(12, entity.isRadioMode.toLong())
}

/**
 * OR REPLACE: an insert whose id already exists replaces that row.
 */
internal class NtripPresetsInsertionAdapter(db: RoomDatabase) : EntityInsertionAdapter<NTRIPPresets>(db) {
    /**
     * With OR REPLACE, a non-zero id that already exists overwrites that row.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ntrip_presets` (`id`,`uri`,`org_id`,`name`,`mount_point`,`server_ip`,`server_url`,`address_type`,`port`,`username`,`password`,`is_radio_mode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
        bindNtripPresets(statement, entity)
    }
}

internal class NtripPresetsDeletionAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<NTRIPPresets>(db) {
    override fun createQuery(): String = "DELETE FROM `ntrip_presets` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
        statement.bindLong(1, entity.id.toLong())
    }
}

/**
 * The row is found by the entity's id, bound again after the 12 columns.
 */
internal class NtripPresetsUpdateAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<NTRIPPresets>(db) {
    /**
     * OR ABORT: a constraint violation throws rather than skipping the row.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `ntrip_presets` SET `id` = ?,`uri` = ?,`org_id` = ?,`name` = ?,`mount_point` = ?,`server_ip` = ?,`server_url` = ?,`address_type` = ?,`port` = ?,`username` = ?,`password` = ?,`is_radio_mode` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: NTRIPPresets) {
        bindNtripPresets(statement, entity)
        // 13 is the WHERE placeholder, given the same id as index 1, so the key is not changed.
        statement.bindLong(13, entity.id.toLong())
    }
}
