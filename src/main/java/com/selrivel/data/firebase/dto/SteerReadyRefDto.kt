/*
 * Maps a stored brand, model and handshake record to SteerReadyRef; handshake defaults to -1 and
 * is narrowed from Long to Int.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.SteerReadyRef

data class SteerReadyRefDto(
    val brand: String = "",
    val model: String = "",
    val handshake: Long = -1,
) {
    internal fun asExternalModel() = SteerReadyRef(
        brand = brand,
        model = model,
        handshake = handshake.toInt()
    )
}
