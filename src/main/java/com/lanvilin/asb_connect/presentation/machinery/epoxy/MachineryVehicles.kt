package com.lanvilin.asb_connect.presentation.machinery.epoxy

import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Rows of one machinery list section.
 */
typealias MachineryVehicles = List<MachineryVehicle>

/**
 * Machinery rows grouped by vehicle type.
 */
typealias MachineryVehiclesGrouped = Map<VehicleType, MachineryVehicles>
