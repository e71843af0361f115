/*
 * Room entity recording a reference book's type, uri and last update time.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = Refbook.TABLE_NAME)
data class Refbook(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val uri: String = "",
    val type: RefBookType,
    val lastUpdateDate: Long
){
    companion object {
        const val TABLE_NAME = "refbook"
        /**
         * Matches the default column name of the type property.
         */
        const val FIELD_TYPE = "type"
    }
}
