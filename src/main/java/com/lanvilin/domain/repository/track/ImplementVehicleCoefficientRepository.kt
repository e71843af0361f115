/*
 * Contract for an implement-vehicle coefficient: fetched by implement and vehicle ids, saved or
 * updated with a Boolean outcome, and read from or written to ASB with nullable results.
 */
package com.lanvilin.domain.repository.track

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity

interface ImplementVehicleCoefficientRepository {
    suspend fun getCoefficient(
        implementId: Int,
        vehicleId: Int
    ): ImplementVehicleCoefficientEntity

    suspend fun getCoefficientFromAsb(): Int?

    suspend fun setCoefficientToAsb(coefficient: Double): Double?

    suspend fun saveOrUpdateCoefficient(
        implementVehicleCoefficientEntity: ImplementVehicleCoefficientEntity
    ): Boolean
}
