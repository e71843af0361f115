/*
 * Manages sections that are linked to a vehicle through the implement_prefs column. It
 * hard-deletes a single row, but soft-deletes all of a vehicle's rows by setting provider_state.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.section.Section

@Dao
abstract class SectionDao : BaseDao<Section>() {
    /**
     * Removes the row outright and returns how many rows were deleted.
     */
    @Query("DELETE FROM sections WHERE _id = :id")
    abstract fun deleteById(id: Int): Int

    /**
     * Does not check provider_state, so soft-deleted sections are still returned.
     */
    @Query("SELECT * FROM sections WHERE _id = :sectionId")
    abstract fun getById(sectionId: Int): Section

    @Query("SELECT * FROM sections WHERE uri = :uri")
    abstract fun getSectionByUri(uri: String): Section?

    @Query("SELECT * FROM sections WHERE implement_prefs = :vehicleId and provider_state != 'DELETED'")
    abstract fun getSectionsByVehicle(vehicleId: Int): List<Section>

    /**
     * Soft-deletes every section of the vehicle and returns how many rows were changed.
     */
    @Query("UPDATE sections SET provider_state = 'DELETED' WHERE implement_prefs = :vehicleId")
    abstract fun updateForDelete(vehicleId: Int): Int
}
