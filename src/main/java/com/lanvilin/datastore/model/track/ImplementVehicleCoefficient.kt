/*
 * Room row holding an integer coefficient for one implement and vehicle pair; all three must be
 * supplied, and id 0 lets Room generate the key.
 */
package com.lanvilin.datastore.model.track

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ImplementVehicleCoefficient.TABLE_NAME)
data class ImplementVehicleCoefficient(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val uri: String = "",
    val implementId: Int,
    val vehicleId: Int,
    val coefficient: Int
) {
    companion object {
        const val TABLE_NAME = "implement_vehicle_coefficient"
    }
}
