/*
 * Holds a brand and model entry keyed by refbook id; handshake may be null.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

data class VehicleRefbookEntity(
    val id: Int,
    val refbookId: Int,
    val brand: String,
    val model: String,
    val verified: Int = 0,
    val handshake: Int?
) : Serializable
