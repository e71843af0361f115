/*
 * Copies refbook vehicle records field by field between the domain entity and the datastore model,
 * in both directions and with no conversion, so each function undoes the other.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.dictionary.VehicleRefbook
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity

fun VehicleRefbookEntity.toVehicleRefbook(): VehicleRefbook {
    return VehicleRefbook(
        id = id,
        refbookId = refbookId,
        brand = brand,
        model = model,
        verified = verified,
        handshake = handshake,
    )
}

fun VehicleRefbook.toVehicleRefbookEntity(): VehicleRefbookEntity {
    return VehicleRefbookEntity(
        id = id,
        refbookId = refbookId,
        brand = brand,
        model = model,
        verified = verified,
        handshake = handshake,
    )
}
