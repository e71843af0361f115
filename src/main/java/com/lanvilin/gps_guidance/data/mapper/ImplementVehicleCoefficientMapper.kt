/*
 * Converts implement–vehicle coefficients between domain entities, database rows and sync
 * payloads. Rows and entities refer to the implement and the vehicle by local integer id, while
 * payloads use URIs. Conversions into a payload therefore take URIs from the caller, and
 * conversions out of one take ids. Only rows and payloads carry a URI; entities have none.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity

import mobi.lanvilin.sync.data.ImplementVehicleCoefficientSync

/**
 * The entity has no URI, so the row's uri comes from the argument.
 */
fun ImplementVehicleCoefficientEntity.toImplementVehicleCoefficientDb(uri: String = ""): ImplementVehicleCoefficient {
    return ImplementVehicleCoefficient(
        id = id,
        uri = uri,
        implementId = implementId,
        vehicleId = vehicleId,
        coefficient = coefficient
    )
}

/**
 * The row's uri is dropped because the entity has no field for it.
 */
fun ImplementVehicleCoefficient.toImplementVehicleCoefficientEntity(): ImplementVehicleCoefficientEntity {
    return ImplementVehicleCoefficientEntity(
        id = id,
        implementId = implementId,
        vehicleId = vehicleId,
        coefficient = coefficient
    )
}

/**
 * No id is passed, so the entity keeps its constructor default. The caller resolves the local
 * implement and vehicle ids from the payload's URIs.
 */
fun ImplementVehicleCoefficientSync.toImplementVehicleCoefficientEntity(implementId: Int, vehicleId: Int): ImplementVehicleCoefficientEntity {
    return ImplementVehicleCoefficientEntity(
        implementId = implementId,
        vehicleId = vehicleId,
        coefficient = coefficient
    )
}

/**
 * The payload's uri is kept, and the caller supplies the local id, which lets the new row match an
 * existing record.
 */
fun ImplementVehicleCoefficientSync.toImplementVehicleCoefficientDB(id: Int, implementId: Int, vehicleId: Int): ImplementVehicleCoefficient {
    return ImplementVehicleCoefficient(
        id = id,
        uri = uri,
        implementId = implementId,
        vehicleId = vehicleId,
        coefficient = coefficient
    )
}

/**
 * The uri argument becomes syncUri, and the implement and vehicle URIs are looked up by the
 * caller.
 */
fun ImplementVehicleCoefficientEntity.toImplementVehicleCoefficientSync(
    uri: String = "",
    implementUri: String,
    vehicleUri: String
): ImplementVehicleCoefficientSync {
    return ImplementVehicleCoefficientSync(
        syncUri = uri,
        implementUri = implementUri,
        vehicleUri = vehicleUri,
        coefficient = coefficient
    )
}
