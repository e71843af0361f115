/*
 * Builds database rows for refbooks and vehicle refbook entries from sync payloads.
 */
package com.lanvilin.gps_guidance.data.mapper

import android.icu.util.Calendar

import com.lanvilin.datastore.model.dictionary.RefBookType
import com.lanvilin.datastore.model.dictionary.Refbook
import com.lanvilin.datastore.model.dictionary.VehicleRefbook

import mobi.lanvilin.sync.data.RefbookSync
import mobi.lanvilin.sync.steer_ready.VehicleRefbookSync

/**
 * lastUpdateDate is the device's current time at conversion, not a value from the payload, so each
 * conversion refreshes it. An unknown refbookType string makes valueOf throw.
 */
fun RefbookSync.toRefbookDb(): Refbook {
    return Refbook(
        uri = uri,
        type = RefBookType.valueOf(refbookType),
        lastUpdateDate = Calendar.getInstance().timeInMillis
    )
}

/**
 * The verified boolean is stored as 1 or 0, and the caller supplies the local refbookId.
 */
fun VehicleRefbookSync.toVehicleRefbookDb(refbookId : Int): VehicleRefbook {
    return VehicleRefbook(
        id = id,
        refbookId = refbookId,
        brand = brand,
        model = model,
        verified = if (verified) 1 else 0,
        handshake = handshake
    )
}
