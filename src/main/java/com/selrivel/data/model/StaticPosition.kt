/*
 * Stores a named, dated fixed position as latitude, longitude and altitude.
 */
package com.selrivel.data.model

import java.util.Date

data class StaticPosition(
    val id: Int = 0,
    val name: String,
    val date: Date,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
)
