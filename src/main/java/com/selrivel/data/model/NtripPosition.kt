/*
 * Latitude and longitude pair held as single-precision Float values.
 */
package com.selrivel.data.model

data class NtripPosition(
    val latitude: Float,
    val longitude: Float,
)
