/*
 * Turns map entries keyed by vehicle details into MachineryVehicle items, taking the value as
 * either the profile list or the implement type and leaving the other field at its default.
 */
@file:JvmName("MachineryVehicleKt")

package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

fun Map.Entry<VehicleDetailsEntity, List<ASBInstallationEntity>>.toMachineryVehicle(): MachineryVehicle =
    MachineryVehicle(
        vehicleDetails = key,
        availableProfiles = value,
    )

/**
 * A null value gives a vehicle with no implement type set.
 */
fun Map.Entry<VehicleDetailsEntity, ImplementType?>.toImplementVehicle(): MachineryVehicle =
    MachineryVehicle(
        vehicleDetails = key,
        implementType = value,
    )
