/*
 * Links an implement–vehicle pair to an integer coefficient; id defaults to 0.
 */
package com.lanvilin.domain.entity.track

data class ImplementVehicleCoefficientEntity(
        val id: Int = 0,
        val implementId: Int,
        val vehicleId: Int,
        val coefficient: Int
)
