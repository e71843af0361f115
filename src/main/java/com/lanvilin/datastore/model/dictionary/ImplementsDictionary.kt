/*
 * Room entity for an implement dictionary entry; four columns take their names from SqlColumns,
 * and the companion exposes column names as constants.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ImplementsDictionary.TABLE_NAME)
data class ImplementsDictionary(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val uri: String = "",
    @ColumnInfo(name = SqlColumns.orgId) val orgId: Int = -1,
    @ColumnInfo(name = SqlColumns.operationType) val operationType: String,
    @ColumnInfo(name = SqlColumns.description) val name: String,
    val imageUrl: String? = null,
    @ColumnInfo(name = SqlColumns.sectionAble) val sectionAble: Int = 0
) {
    companion object{
        const val TABLE_NAME = "implements_dictionary"
        const val FIELD_ID = "id"
        const val FIELD_URI = "uri"
        /**
         * These aliases resolve to the SqlColumns names, so they match the renamed columns.
         */
        const val FIELD_IMPLEMENT_TYPE_OPERATION = SqlColumns.operationType
        const val FIELD_IMPLEMENT_TYPE_SECTION = SqlColumns.sectionAble
    }
}
