/*
 * Reads ASB adjustment rows, either every preset flagged is_preset = 1 or a single row by _id,
 * with writes inherited from BaseDao.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.ASBAdjustment

@Dao
abstract class ASBAdjustmentDao : BaseDao<ASBAdjustment>() {
    @Query("SELECT * FROM asb_adjustments WHERE is_preset = 1")
    abstract fun getASBAdjustmentPresets(): List<ASBAdjustment>

    @Query("SELECT * FROM asb_adjustments WHERE _id = :adjustmentId")
    abstract fun getById(adjustmentId: Int): ASBAdjustment
}
