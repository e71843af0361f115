package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

/**
 * Holds a line, a position and a bearing, and reports the offset, the side and the travel
 * direction; getters throw DeviationDetectorException on missing or invalid input.
 */
interface DeviationDetector {

    fun setLine(line: LineString)

    fun setCoordinate(coordinate: Coordinate)

    fun setBearing(bearing: Double)

    @Throws(DeviationDetectorException::class)
    suspend fun getDeviation() : Double

    @Throws(DeviationDetectorException::class)
    fun getSide(): Side
    /**
     * 1 if movement in the same direction as azimuth
     * -1 - if movement in the reverse direction as azimuth
     * */
    @Throws(DeviationDetectorException::class)
    fun getReverseBearingCoefficient(): Int

    fun isDeviationVerySmall(): Boolean

    fun isAllParametersSet(): Boolean

    fun hasLine(): Boolean

    fun hasCoordinate(): Boolean

    fun hasBearing(): Boolean

}
