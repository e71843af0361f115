package com.lanvilin.passbuilder.util

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmStatic
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object GeodeticUtils {

    const val A = 6378137.0 // WGS 84 semi-major axis
    const val B = 6356752.3142 // WGS 84 semi-minor axis
    /**
     * This comes to about 1/298.257.
     */
    const val F = (A - B) / A // WGS 84 flattening
    const val A_SQUARE = A * A
    const val B_SQUARE = B * B
    /**
     * This mean sphere radius serves only the flat projections, not the ellipsoid formulas.
     */
    const val EARTH_RADIUS = 6371000.0
    /**
     * This caps both iteration loops. Non-convergence never throws.
     */
    const val MAX_ITERATIONS = 20

    /**
     * Calculates new geodetic coordinates (latitude, longitude) starting from the initial point,
     * moving by the specified distance in the given bearing direction.
     *
     * Solves the direct geodetic problem iteratively on the WGS 84 ellipsoid.
     *
     * @param latitude The initial latitude in degrees.
     * @param longitude The initial longitude in degrees.
     * @param bearing The bearing direction in degrees (0 is North, 90 is East, 180 is South, 270 is West).
     * @param distance The distance to move in meters.
     * @return A DoubleArray containing the new latitude and longitude in degrees `[newLatitude, newLongitude]`.
     */
    @JvmStatic
    fun displacePoint(
        latitude: Double,
        longitude: Double,
        bearing: Double,
        distance: Double
    ): DoubleArray {
        // Zero distance returns the input unchanged and skips the iteration.
        if (distance == 0.0) {
            return doubleArrayOf(latitude, longitude)
        }

        // Convert starting point to radians
        val phi1 = Math.toRadians(latitude)

        val azimuth1 = Math.toRadians(bearing)
        val cosAzimuth1 = cos(azimuth1)
        val sinAzimuth1 = sin(azimuth1)

        // Reduced latitude of the starting point
        val tanU1 = (1 - F) * tan(phi1)
        // This is positive for any latitude in [-90, 90]. Math.toRadians(90.0) is not exactly
        // pi/2, so tan stays finite.
        val cosU1 = 1 / sqrt(1 + tanU1.pow(2.0))
        val sinU1 = tanU1 * cosU1

        // Angular distance on the sphere from the equator to the starting point
        val sigma1 = atan2(tanU1, cosAzimuth1)

        // Azimuth of the geodesic at the equator
        val sinAlpha0 = cosU1 * sinAzimuth1
        val cos2Alpha0 = 1 - sinAlpha0.pow(2.0)

        val u2 = (A_SQUARE - B_SQUARE) * cos2Alpha0 / B_SQUARE

        // Series coefficients for the iterative calculation
        val A1 = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)))
        val B1 = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)))

        // Initial approximation of sigma (σ) for the iterative loop
        var sigma = distance / (B * A1)

        // Iteratively solve for sigma
        for (i in 0 until MAX_ITERATIONS) {
            // This is 2*sigmaM, the doubled angular distance to the path midpoint.
            val twoSigmaM = 2 * sigma1 + sigma

            val cos2Multi2SigmaM = cos(twoSigmaM).pow(2)
            val sinSigma = sin(sigma)
            val cosSigma = cos(sigma)

            // This is the iterative formula for sigma
            val nextSigma =
                distance / (B * A1) +
                        B1 * sinSigma * (cos(twoSigmaM) +
                        B1 / 4 * (cosSigma * (-1 + 2 * cos2Multi2SigmaM) -
                                B1 / 6 * cos(twoSigmaM) * (-3 + 4 * sinSigma.pow(2)) * (-3 + 4 * cos2Multi2SigmaM)))


            // 1e-13 rad is far below a millimetre on the ellipsoid. Without convergence, the last
            // sigma after MAX_ITERATIONS is used.
            if (abs(nextSigma - sigma) < 1e-13) { // Convergence check
                sigma = nextSigma
                break
            }
            sigma = nextSigma
        }

        val twoSigmaM = 2 * sigma1 + sigma
        val cos2SigmaM = cos(twoSigmaM)
        val cosSigma = cos(sigma)
        val sinSigma = sin(sigma)

        // Calculate new latitude and longitude
        val newPhi1 = atan2(
            sinU1 * cosSigma + cosU1 * sinSigma * cosAzimuth1,
            (1 - F) * sqrt(
                sinAlpha0 * sinAlpha0 + (sinU1 * sinSigma - cosU1 * cosSigma * cosAzimuth1).pow(2)
            )
        )
        // This is the longitude difference on the auxiliary sphere. l below is the ellipsoidal
        // difference.
        val lambda = atan2(
            sinSigma * sinAzimuth1,
            cosU1 * cosSigma - sinU1 * sinSigma * cosAzimuth1
        )
        val c = F / 16 * cos2Alpha0 * (4 + F * (4 - 3 * cos2Alpha0))
        val l = lambda - (1 - c) * F * sinAlpha0 * (
                sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM.pow(2)))
                )

        val newLatitude = Math.toDegrees(newPhi1)
        // The longitude is not wrapped, so moving east from near 180 can return a value above 180.
        val newLongitude = longitude + Math.toDegrees(l)

        return doubleArrayOf(newLatitude, newLongitude)
    }

    /**
     * Calculates the extension point of a line segment to a linear ring (polygon boundary).
     * @param linearRing The boundary points of the polygon.
     * @return The extended point as a [Pair](lat, lon), or null if not computable.
     */
    @JvmStatic
    fun extensionPoint(
        fromStart: Pair<Double, Double>,
        fromEnd: Pair<Double, Double>,
        linearRing: Array<Pair<Double, Double>>,
        checkIfPointOnSegment: Boolean
    ): Pair<Double, Double>? {
        for (i in 0 until linearRing.size - 1) {
            val end1 = fromEnd
            val start2 = linearRing[i]
            val end2 = linearRing[i + 1]
            val extensionPoint = extensionPoint(
                fromStart = fromStart,
                fromEnd = end1,
                toStart = start2,
                toEnd = end2,
                checkIfPointOnSegment = checkIfPointOnSegment
            )
            if (extensionPoint != null) {
                return extensionPoint
            }
        }
        return null
    }

    /**
     * Finds the intersection point of the line through (fromStart, fromEnd) with the line through (toStart, toEnd)
     * @return Coordinate of the intersection point, or null if there is none
     */
    @JvmStatic
    fun extensionPoint(
        fromStart: Pair<Double, Double>,
        fromEnd: Pair<Double, Double>,
        toStart: Pair<Double, Double>,
        toEnd: Pair<Double, Double>,
        checkIfPointOnSegment: Boolean
    ): Pair<Double, Double>? {

        // a1, b1, c1 on equation a1*x1+b1*y1=c1
        val a1 = fromStart.second - fromEnd.second
        val b1 = fromEnd.first - fromStart.first

        // a2, b2, c2 on equation a2*x2+b2*y2=c2
        val a2 = toStart.second - toEnd.second
        val b2 = toEnd.first - toStart.first

        val det = (a1 * b2 - a2 * b1)

        var intersectionXY: Pair<Double, Double>? = null

        // det is the cross product of the two direction vectors, with first as x and second as y.
        // With the segment check on, only det <= 0 proceeds. The example above passes with det =
        // -2.
        if (checkIfPointOnSegment && det > 0) {
            // no lines intersect
            return null
        }

        // For points on each line, c = -(a*x + b*y), so the negated right-hand side is used. The
        // signs at 199 and 200 account for that. Example: (0,0)-(1,1) against (0,1)-(1,0) gives
        // det = -2 and intersection (0.5, 0.5).
        val c1 = fromStart.first * fromEnd.second - fromEnd.first * fromStart.second
        val c2 = toStart.first * toEnd.second - toEnd.first * toStart.second

        val x = (b1 * c2 - b2 * c1) / det
        val y = (a2 * c1 - a1 * c2) / det

        // Parallel lines give det = 0, so x and y become NaN or infinite and the result stays
        // null.
        if (!(x.isNaN() || x.isInfinite() || y.isNaN() || y.isInfinite())) // found intersection
            intersectionXY = Pair(x, y)

        // Only the target segment is tested. The intersection may lie beyond fromEnd on the
        // extended line.
        if (checkIfPointOnSegment && intersectionXY?.let {
                isPointOnSegment(
                    it,
                    toStart,
                    toEnd
                )
            }?.not() == true) {
            return null
        }
        return intersectionXY
    }

    @JvmStatic
    fun isPointOnSegment(
        point: Pair<Double, Double>,
        segmentStart: Pair<Double, Double>,
        segmentEnd: Pair<Double, Double>
    ): Boolean {
        val mode = RoundingMode.DOWN
        // BigDecimal.valueOf throws NumberFormatException on NaN or infinity. These two cases
        // return false before any conversion.
        if (point.first.isNaN() or point.second.isInfinite()) {
            return false
        }
        println("isPointOnSegment${point.first} - ${point.second}")
        val pointLat: BigDecimal = BigDecimal.valueOf(point.first)
        val pointLon: BigDecimal = BigDecimal.valueOf(point.second)
        val segStartLat: BigDecimal = BigDecimal.valueOf(segmentStart.first)
        val segStartLon: BigDecimal = BigDecimal.valueOf(segmentStart.second)
        val segEndLat: BigDecimal = BigDecimal.valueOf(segmentEnd.first)
        val segEndLon: BigDecimal = BigDecimal.valueOf(segmentEnd.second)
        // This is twice the signed triangle area in raw coordinate units, truncated toward zero at
        // 6 decimals. Anything collinear within that truncation counts as zero.
        val areaOfTriangle: BigDecimal =
            (pointLat.subtract(segStartLat).multiply(segEndLon.subtract(segStartLon)))
                .subtract(pointLon.subtract(segStartLon).multiply((segEndLat.subtract(segStartLat))))
                .setScale(6, mode)

        // Each pair's second component is passed as latitude and its first as longitude.
        val distanceBetweenPts1 =
            BigDecimal.valueOf(
                distanceAndBearing(
                    segmentStart.second,
                    segmentStart.first,
                    segmentEnd.second,
                    segmentEnd.first
                )[0]
            ).setScale(5, mode)

        val distancePoint1Pts =
            BigDecimal.valueOf(
                distanceAndBearing(
                    segmentStart.second,
                    segmentStart.first,
                    point.second,
                    point.first
                )[0]
            )

        val distancePoint2Pts = BigDecimal.valueOf(
            distanceAndBearing(
                point.second,
                point.first,
                segmentEnd.second,
                segmentEnd.first
            )[0]
        )

        val sumOf2Points = distancePoint1Pts.add(distancePoint2Pts).setScale(5, mode)
        // BigDecimal == is equals(), which also compares scale. Both sides are set to scale 5, so
        // only the truncated value decides.
        return areaOfTriangle.toDouble() == 0.0 && distanceBetweenPts1 == sumOf2Points
    }

    /**
     * Calculates geodetic distance between two points specified by latitude/longitude using
     * Vincenty inverse formula for ellipsoids
     *
     * @param latFrom latitude of the first point in decimal degrees
     * @param lonFrom Longitude of the first point in decimal degrees
     * @param latTo Latitude of the second point in decimal degrees
     * @param lonTo Longitude of the second point in decimal degrees
     * @returns array of double with 3 elements:
     * [0] distance between the two points in meters
     * [1] initial bearing in decimal degrees, 0 is north, 90 is east
     * [2] final bearing in decimal degrees
     */
    @JvmStatic
    fun distanceAndBearing(
        latFrom: Double,
        lonFrom: Double,
        latTo: Double,
        lonTo: Double,
    ): Array<Double> {

        val result = arrayOf(0.0, 0.0, 0.0)

        // The factor is pi/180, converting degrees to radians.
        val L: Double = (lonTo * 0.0174532925199432957) - (lonFrom * 0.0174532925199432957)
        val U1 = atan((1 - F) * tan((latFrom * 0.0174532925199432957)))
        val U2 = atan((1 - F) * tan((latTo * 0.0174532925199432957)))
        val sinU1 = sin(U1); val cosU1 = cos(U1)
        val sinU2 = sin(U2); val cosU2 = cos(U2)

        var lambda = L
        var sinLambda = 0.0
        var cosLambda = 0.0
        var sinSigma: Double
        var cosSigma: Double
        var sigma = 0.0
        var sinAlpha: Double
        var cosSqAlpha: Double
        var cos2SigmaM: Double
        var C: Double
        // This local A shadows the semi-major axis constant for the rest of the function. A_SQUARE
        // still refers to the constant.
        var A = 0.0
        var deltaSigma = 0.0
        for (i in 0 until MAX_ITERATIONS) {
            sinLambda = sin(lambda); cosLambda = cos(lambda)
            sinSigma = sqrt((cosU2 * sinLambda).pow(2) + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda).pow(2))
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda
            sigma = atan2(sinSigma, cosSigma)
            sinAlpha = if (sinSigma == 0.0) 0.0 else cosU1 * cosU2 * sinLambda / sinSigma
            cosSqAlpha = 1 - sinAlpha * sinAlpha
            cos2SigmaM = if (cosSqAlpha == 0.0) 0.0 else cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha
            val uSq = (A_SQUARE - B_SQUARE) / B_SQUARE * cosSqAlpha
            A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
            val B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))
            C = F / 16 * cosSqAlpha * (4 + F * (4 - 3 * cosSqAlpha))
            deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM.pow(2)) -
                    B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM.pow(2))))
            val nextLambda = L + ((1 - C) * F * sinAlpha *
                    (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM.pow(2)))))
            // This is a relative test. On a shared meridian nextLambda is 0 and the quotient is
            // NaN, so the loop runs all MAX_ITERATIONS with lambda staying 0.
            if (abs((nextLambda - lambda) / nextLambda) < 1e-12) break
            lambda = nextLambda
        }

        // B here is the semi-minor axis constant, because the series coefficient B declared inside
        // the loop is out of scope. A, however, is the local series coefficient, not the
        // semi-major axis.
        val s = B * A * (sigma - deltaSigma)  // distance in metres

        result[0] = s
        // result[1] = initial bearing (fwdAz)
        result[1] = atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (180 / PI)
        // result[2] = final bearing (revAz)
        result[2] = atan2(cosU1 * sinLambda, -sinU1 * cosU2 + cosU1 * sinU2 * cosLambda) * (180 / PI)

        return result
    }


    /**
     * This is the central angle whose chord is 0.5 m long, 2*asin(0.5 / (2r)). Radius 10 m gives
     * 0.05 rad, about 2.865 degrees. A radius below 0.25 m gives NaN.
     */
    fun calculateChordAngleMinStep(radius: Double): Double {
        // Chord error should be minimal (ideally 0.5 meters or less)
        val chordErrorTarget = 0.5

        // Calculate the central angle for the given chord error using trigonometry
        val chordAngle = 2.0 * Math.asin(chordErrorTarget / (2.0 * radius))

        // Convert the chord angle to degrees
        return Math.toDegrees(chordAngle)
    }

    /**
     * toRadians returns the same type, so the type does not record whether the values are degrees
     * or radians.
     */
    data class GeoPoint(val latitude: Double, val longitude: Double) {
        // Helper to convert to radians if needed
        fun toRadians(): GeoPoint {
            return GeoPoint(
                latitude * (Math.PI / 180.0),
                longitude * (Math.PI / 180.0)
            )
        }

        /**
         * This is exact equality, so (0.0, 1e-12) is not a zero point.
         */
        val isZeroPoint
            get() = latitude == 0.0 && longitude == 0.0
    }


    // Function to convert geodetic to Cartesian coordinates (ENU)
    fun geodeticToCartesian(
        origin: GeoPoint,
        point: GeoPoint
    ): Coordinate {
        // This is an equirectangular projection with the scale fixed at the origin latitude. Error
        // grows with distance from the origin. 0.001 degree of latitude maps to about 111.19 m of
        // y.
        val originRad = origin.toRadians()
        val pointRad = point.toRadians()
        // Calculate differences in coordinates
        val dLat = pointRad.latitude - originRad.latitude
        val dLon = pointRad.longitude - originRad.longitude

        // Convert radians to meters
        val y = EARTH_RADIUS * dLat // Northing
        val x =
            EARTH_RADIUS * dLon * cos(originRad.latitude) // Easting, adjusted by latitude's cosine

        return Coordinate(x, y)
    }

    // Function to convert Cartesian coordinates (ENU) back to geodetic
    fun cartesianToGeodetic(
        origin: GeoPoint,
        point: Coordinate
    ): GeoPoint {
        val originRad = origin.toRadians()

        // Calculate the latitude and longitude deltas
        val dLat = point.y / EARTH_RADIUS    // Change in latitude (in radians)
        // This is the exact inverse of geodeticToCartesian for the same origin. Near the poles cos
        // approaches 0 and dLon grows without bound.
        val dLon =
            point.x / (EARTH_RADIUS * cos(originRad.latitude)) // Change in longitude (in radians)

        // Convert back to degrees
        val lat = origin.latitude + dLat * (180.0 / Math.PI)
        val lon = origin.longitude + dLon * (180.0 / Math.PI)

        return GeoPoint(lat, lon)
    }

    /**
     * JTS coordinates store longitude in x and latitude in y.
     */
    fun Coordinate.toGeoPoint(): GeoPoint {
        return GeoPoint(y, x)
    }

    fun Point.toGeoPoint(): GeoPoint {
        return GeoPoint(y, x)
    }

    fun Geometry.toCartesian(pivot: GeoPoint): Geometry {
        val coordinates =
            coordinates.map {
                val cartesianPoint = GeoPoint(it.y, it.x).let { geodeticPoint ->
                    geodeticToCartesian(
                        origin = pivot,
                        point = geodeticPoint
                    )
                }
                // The output swaps axes, with northing in x and easting in y.
                Coordinate(cartesianPoint.y, cartesianPoint.x)
            }.toTypedArray()
        // Empty input returns PassBuilder.EMPTY_LINE whatever its type.
        if (coordinates.isEmpty()) return PassBuilder.EMPTY_LINE
        return when (this) {
            is Polygon -> {
                val polygon = this
                // Rings are projected separately so holes stay separate. The flat list above mixes
                // all rings.
                val exteriorRing = polygon.exteriorRing.coordinates.map {
                    val cartesianPoint = GeoPoint(it.y, it.x).let { geodeticPoint ->
                        geodeticToCartesian(
                            origin = pivot,
                            point = geodeticPoint
                        )
                    }
                    Coordinate(cartesianPoint.y, cartesianPoint.x)
                }.toTypedArray()
                val interiorRings = (0 until polygon.numInteriorRing).map { index ->
                    polygon.getInteriorRingN(index).coordinates.map {
                        val cartesianPoint = GeoPoint(it.y, it.x).let { geodeticPoint ->
                            geodeticToCartesian(
                                origin = pivot,
                                point = geodeticPoint
                            )
                        }
                        Coordinate(cartesianPoint.y, cartesianPoint.x)
                    }.toTypedArray()
                }.toTypedArray()
                PassBuilder.geometryFactory {
                    createPolygon(
                        createLinearRing(exteriorRing),
                        interiorRings.map { createLinearRing(it) }.toTypedArray()
                    )
                }!!
            }

            is Point -> PassBuilder.geometryFactory {
                createPoint(coordinates.first())
            }!!

            is LineString -> {
                // Coordinate equality compares x and y only. A closed line comes back as a
                // Polygon, which JTS rejects with fewer than four points.
                if (coordinates.first() == coordinates.last()) {
                    PassBuilder.geometryFactory {
                        createPolygon(coordinates)
                    }!!
                } else {
                    PassBuilder.geometryFactory {
                        createLineString(coordinates)
                    }!!
                }
            }

            else -> PassBuilder.geometryFactory {
                createLineString(coordinates)
            }!!
        }
    }


    fun createSquarePolygon(latLng: LatLng, distance: Double): LineString {
        val geometryFactory = GeometryFactory()

        // Calculate the four points to the north, east, south and west of the center
        val latitudes = arrayOf(0.0, 90.0, 180.0, 270.0) // bearings (degrees)
        val toRadians = Math.PI / 180

        // Convert distance to radians
        val distanceInRadians = distance / EARTH_RADIUS
        val coordinates = latitudes.map { bearing ->
            val bearingInRadians = bearing * toRadians

            // Calculate the latitude and longitude of each corner
            val latOffset = Math.toDegrees(distanceInRadians * cos(bearingInRadians))
            val lonOffset = Math.toDegrees(distanceInRadians * sin(bearingInRadians))
            Coordinate(latLng.longitude + lonOffset, latLng.latitude + latOffset)

        }.toTypedArray()

        // Repeating the first vertex closes the ring, because JTS rejects an unclosed ring.
        val finalPolygon = coordinates + coordinates.first()
        val polygon = geometryFactory.createPolygon(finalPolygon)
        return polygon.exteriorRing
    }


    /**
     * Each pair is (x, y) of the toCartesian result, so northing comes first.
     */
    fun List<LatLng>.mapToCartesian(centroid: GeoPoint) = mapNotNull {
        SpatialUtils.toPoint(it).toCartesian(centroid)
    }.map { (it.coordinate.x to it.coordinate.y) }

    fun LatLng.mapToCartesian(centroid: GeoPoint) = SpatialUtils.toPoint(this).toCartesian(centroid).let {
        (it.coordinate.x to it.coordinate.y)
    }

}
