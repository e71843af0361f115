/*
 * Reads coefficient rows for an implement and vehicle pair or by _id, and overwrites the
 * real_coefficient of a single row.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient

@Dao
abstract class ImplementVehicleCoefficientDao : BaseDao<ImplementVehicleCoefficient>() {
    /**
     * Needs both ids to match; if several rows share the pair, only one is returned.
     */
    @Query("SELECT * FROM implements_vehicles_coefficient WHERE implement_id = :implementId AND vehicle_id = :vehicleId")
    abstract fun getImplementVehicleCoefficient(implementId: Int, vehicleId: Int): ImplementVehicleCoefficient

    @Query("SELECT * FROM implements_vehicles_coefficient WHERE _id = :id")
    abstract fun getImplementVehicleCoefficient(id: Int): ImplementVehicleCoefficient

    /**
     * Returns 1 when the row exists and 0 when no row has that _id.
     */
    @Query("UPDATE implements_vehicles_coefficient SET real_coefficient = :newCoefficient WHERE _id = :id")
    abstract fun updateImplementVehicleCoefficient(id: Int, newCoefficient: Int): Int
}
