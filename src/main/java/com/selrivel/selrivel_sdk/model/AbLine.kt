/*
 * Data class holding the latitude and longitude of points A and B.
 */
package com.selrivel.selrivel_sdk.model

data class AbLine(
    val aLatitude: Double,
    val aLongitude: Double,
    val bLatitude: Double,
    val bLongitude: Double,
) {
    /**
     * Formats each point as {latitude; longitude}.
     */
    override fun toString(): String = "pointA = {$aLatitude; $aLongitude}, pointB = {$bLatitude; $bLongitude}"
}
