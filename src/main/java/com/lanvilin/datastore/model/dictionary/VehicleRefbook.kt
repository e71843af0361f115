/*
 * Room entity for a vehicle brand and model entry tied to a reference book through refbookId.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = VehicleRefbook.TABLE_NAME)
data class VehicleRefbook(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val refbookId: Int,
    val brand: String,
    val model: String = "",
    val verified: Int = 0,
    val handshake: Int? = null
) {
    companion object {
        const val TABLE_NAME = "vehicle_refbook"
        const val FIELD_ID = "id"
        const val FIELD_REFBOOK_ID = "refbook_id"
        const val FIELD_BRAND = "brand"
        const val FIELD_DICT_LIST = "dict_list"
    }
}
