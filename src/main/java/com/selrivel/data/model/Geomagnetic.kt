/*
 * Bundles four Double geomagnetic field values, none optional or defaulted.
 */
package com.selrivel.data.model

data class Geomagnetic(
    val declination: Double,
    val gridVariation: Double,
    val inclination: Double,
    val totalIntensity: Double,
)
