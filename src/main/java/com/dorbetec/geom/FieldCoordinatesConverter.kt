package com.dorbetec.geom

/**
 * Maps lat/lng onto a flat plane centred on (centerLat, centerLng). A scale of zero makes
 * inverseConvert return infinite or NaN values.
 */
class FieldCoordinatesConverter(private val centerLat: Double, private val centerLng: Double, private val scale: Double) {

    /**
     * Returns (x, y), where x comes from longitude and y from latitude. Example: with centre
     * (50.0, 20.0) and scale 1000, the point (50.001, 20.002) gives x = 2.0 and y = 1.0.
     */
    fun convert(lat: Double, lng: Double): Pair<Double, Double> {
        val deltaLng = lng - centerLng
        val deltaLat = lat - centerLat

        val x = deltaLng * scale
        val y = deltaLat * scale

        return Pair(x, y)
    }

    /**
     * Emits three values per point in (x, y, 0) order. An empty input gives an empty list.
     */
    fun convertAll(coordinates: List<Pair<Double, Double>>): MutableList<Double> {
        return coordinates.flatMap { (lat, lng) ->
            val (x, y) = convert(lat, lng)
            listOf(x, y, 0.0)
        }.toMutableList()
    }

    fun convertAllToFloat(coordinates: List<Pair<Double, Double>>): MutableList<Float> {
        return coordinates.flatMap { (lat, lng) ->
            val (x, y) = convert(lat, lng)
            // Writes x before y, the same axis order as convertAll.
            listOf(x.toFloat(), y.toFloat(), 0f)
        }.toMutableList()
    }

    /**
     * Inverse conversion from OpenGL coordinates back to LatLng
     * @param openGlCoordinateX X coordinate in OpenGL space
     * @param openGlCoordinateY Y coordinate in OpenGL space
     * @return Pair of (latitude, longitude)
     */
    fun inverseConvert(openGlCoordinateX: Double, openGlCoordinateY: Double): Pair<Double, Double> {
        // Original: x = deltaLng * scale
        // So: deltaLng = x / scale, lng = deltaLng + centerLng
        val lng = (openGlCoordinateX / scale) + centerLng

        // Original: y = deltaLat * scale
        // So: deltaLat = y / scale, lat = deltaLat + centerLat
        val lat = (openGlCoordinateY / scale) + centerLat
        return Pair(lat, lng)
    }
}
