package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.track.TramLine

@Dao
abstract class TramLineDao : BaseDao<TramLine>() {
    @Query(value = "SELECT * FROM tram_lines")
    abstract fun getAll(): List<TramLine>

    /**
     * No row count is returned, so an id that does not exist goes unnoticed.
     */
    @Query(value = "UPDATE tram_lines SET sync_uri = :syncUri WHERE _id = :id")
    abstract fun updateTramLineSyncUri(id: Int, syncUri: String)

    @Query(value = "SELECT * FROM tram_lines WHERE _id = :tramlineId")
    abstract fun getByTramLineId(tramlineId: Int): TramLine

    /**
     * If a route has several tram lines, only the first row is returned; null when it has none.
     */
    @Query(value = "SELECT * FROM tram_lines WHERE route_id = :routeId")
    abstract fun getTramLineByRouteId(routeId: Int): TramLine?

    @Query("DELETE FROM tram_lines WHERE _id = :id")
    abstract fun deleteById(id: Int)
}
