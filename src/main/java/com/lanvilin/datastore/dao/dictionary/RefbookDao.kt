/*
 * Room access for refbook rows, adding a lookup by type that returns null when no row has that
 * type.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.Refbook

@Dao
abstract class RefbookDao : BaseDao<Refbook>() {

    @Query(
        "SELECT * FROM ${Refbook.TABLE_NAME}"
                + " WHERE ${Refbook.FIELD_TYPE}=:type"
    )
    abstract fun getRefbookByType(type: String): Refbook?
}
