/*
 * Holds a brand, model and integer handshake; handshake defaults to -1.
 */
package com.selrivel.data.model

data class SteerReadyRef(
    val brand: String = "",
    val model: String = "",
    val handshake: Int = -1,
)
