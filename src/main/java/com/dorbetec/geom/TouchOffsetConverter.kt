/*
 * Divides an x/y offset by scale and adds the center, returning longitude first and latitude
 * second.
 */
package com.dorbetec.geom

class TouchOffsetConverter(private val centerLat: Double, private val centerLng: Double, private val scale: Double) {

    fun convert(offsetX: Double, offsetY: Double): Pair<Double, Double> {
        val lng = centerLng + offsetX / scale
        val lat = centerLat + offsetY / scale

        return Pair(lng, lat)
    }
}
