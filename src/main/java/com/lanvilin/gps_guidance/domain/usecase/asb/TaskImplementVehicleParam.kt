/*
 * Holds the implement and vehicle ids that key the coefficient lookup.
 */
package com.lanvilin.gps_guidance.domain.usecase.asb

data class TaskImplementVehicleParam(
    val implementId: Int,
    val vehicleId: Int,
)
