/*
 * Shared Room insert and delete operations inherited by each entity DAO.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * @deprecated Not use it!
 */
@Deprecated("")
interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: T): Long

    /**
     * Conflicting rows are skipped, unlike insert, which replaces them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(items: List<T>)

    @Delete
    suspend fun delete(item: T): Int
}
