/*
 * Reads U-turn parameter rows, either all rows, rows for given track or row ids, or one row by
 * uri. Some methods return a list, others a single row.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.TrackUTurnParameters

@Dao
abstract class TrackUTurnParametersDao : BaseDao<TrackUTurnParameters>() {
    @Query("SELECT * FROM track_uturn_parameters")
    abstract fun getAll(): List<TrackUTurnParameters>

    /**
     * Several track ids can be passed at once, and the rows for all of them come back in one list.
     */
    @Query("SELECT * FROM track_uturn_parameters WHERE track_id IN (:trackId)")
    abstract fun getAllByTrackId(vararg trackId: Int): List<TrackUTurnParameters>

    /**
     * Works like getAllByTrackId, but matches the parameter rows' own _id values.
     */
    @Query("SELECT * FROM track_uturn_parameters WHERE _id IN (:trackUTurnParameterId)")
    abstract fun getAllById(vararg trackUTurnParameterId: Int): List<TrackUTurnParameters>

    /**
     * Returns only the first row when the ids match several rows, and null when none match.
     */
    @Query("SELECT * FROM track_uturn_parameters WHERE track_id IN (:trackId)")
    abstract fun getByTrackId(vararg trackId: Int): TrackUTurnParameters?

    @Query("SELECT * FROM track_uturn_parameters WHERE _id IN (:trackUTurnParameterId)")
    abstract fun getById(vararg trackUTurnParameterId: Int): TrackUTurnParameters

    /**
     * Returns null when no row has that uri.
     */
    @Query("SELECT * FROM track_uturn_parameters WHERE uri = :trackUTurnParameterUri")
    abstract fun getByUri(trackUTurnParameterUri: String): TrackUTurnParameters?
}
