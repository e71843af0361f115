/*
 * Holds a reference position as latitude, longitude and height values.
 */
package com.selrivel.selrivel_sdk.model

data class ReferencePosition(
    val latitude: Double,
    val longitude: Double,
    val height: Double
)
