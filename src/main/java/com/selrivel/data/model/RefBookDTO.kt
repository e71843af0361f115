/*
 * A serializable reference record of a brand and model, with a verified flag and an optional
 * handshake.
 */
package com.selrivel.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RefBookDTO(
    val id: Long = -1,
    val brand: String,
    val model: String,
    val verified: Boolean,
    val handshake: Int?,
)
