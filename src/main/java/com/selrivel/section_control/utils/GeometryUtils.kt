package com.selrivel.section_control.utils

import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.geom.util.GeometryEditor
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint

fun Geometry.toCartesian(referencePoint: GeoPoint): Geometry {
    return GeometryEditor().edit(this, object : GeometryEditor.CoordinateOperation() {
            override fun edit(coordinates: Array<out Coordinate>, geometry: Geometry): Array<Coordinate> {
                // Input coordinates are read as y = latitude and x = longitude.
                return coordinates
                    .map { GeoPoint(it.y, it.x) }
                    .map { it.toCartesian(referencePoint) }
                    .toTypedArray()
            }
        })
}

fun Point.distanceTo(point: Point): Double {
    return distance(this, point)
}

fun Coordinate.toPoint(): Point {
    return GeometryFactory().createPoint(this)
}

fun Coordinate.distanceTo(coordinate: Coordinate): Double {
    return distance(this, coordinate)
}

fun Coordinate.shiftTo(distance: Double, angleDegrees: Double): Coordinate {
    return coordinateOffset(this, distance, angleDegrees)
}

fun distance(point1: Point, point2: Point): Double {
    return distance(point1.x, point1.y, point2.x, point2.y)
}

fun distance(coordinate1: Coordinate, coordinate2: Coordinate): Double {
    return distance(coordinate1.x, coordinate1.y, coordinate2.x, coordinate2.y)
}

/**
 * Planar Euclidean distance, so it is meaningful only for cartesian coordinates, not degrees.
 */
fun distance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
    val x = (x2 - x1).pow(2.0)
    val y = (y2 - y1).pow(2.0)

    return sqrt(x + y)
}

/**
 * The angle is measured counterclockwise from the +x axis. For example, a distance of 10 at 90
 * degrees moves (0,0) to (0,10).
 */
fun coordinateOffset(coordinate: Coordinate, distance: Double, angleDegrees: Double): Coordinate {
    val bearingRad = angleDegrees.toRadians()
    val x = coordinate.x + (distance * cos(bearingRad))
    val y = coordinate.y + (distance * sin(bearingRad))

    return Coordinate(x, y)
}

fun insetGeometry(geometry: Geometry, offset: Double): Geometry {
    val geometryFactory = geometry.factory

    // Use PolygonShrinker to shrink the polygon
    val shrinker = PolygonShrinker(geometryFactory)
    // Only the first component is inset, and it must be a Polygon or the cast throws.
    val originalPolygon = geometry.getGeometryN(0) as Polygon
    val shrunkenPolygon = shrinker.shrinkPolygon(originalPolygon, offset)

    // A part with holes comes back as its closed shell followed by the holes; the shell ends where
    // the first coordinate comes round again.
    val coordinates = shrunkenPolygon.coordinates
    val shellEnd = (1 until coordinates.size).firstOrNull { coordinates[it].equals2D(coordinates[0]) }
        ?: coordinates.lastIndex
    val shell = shrunkenPolygon.factory.createLinearRing(coordinates.copyOfRange(0, shellEnd + 1))
    return shrunkenPolygon.factory.createPolygon(shell)
}

/**
 * Finds the greatest divider (i.e., greatest common divisor, GCD) from a list of doubles
 * with precision as epsilon.
 *
 * If the GCD falls below epsilon -> returns 0.0.
 * If all numbers are equal -> returns a fifth of the value, or the value itself if that fifth is below floorLimitValue.
 *
 * @param numbers List of Double numbers to compute the GCD.
 * @param epsilon Minimum value to consider for comparison (default is 1e-9).
 * @param floorLimitValue Lower bound of the returned GCD (default is 0.1).
 * @return The greatest common divisor (GCD) of the input numbers, or 0.0 if it falls below epsilon.
 * If numbers is empty, 0.0 will be returned.
 */
fun greatestDoubleDivider(
    numbers: List<Double>,
    epsilon: Double = 1e-9,
    floorLimitValue: Double = .1
): Double {
    if (numbers.isEmpty()) {
        return 0.0
    }
    // Equal values return a fifth: [2.0, 2.0] gives 0.4. For [0.3, 0.3], 0.06 is below the floor,
    // so 0.3 is returned.
    if (numbers.toSet().size == 1) {
        val greatestDiv = numbers.first() / 5
        return if (greatestDiv >= floorLimitValue) greatestDiv else numbers.first()
    }
    var gcd = numbers.first()

    for (number in numbers.drop(1)) {
        gcd = gcdDouble(epsilon, gcd, number)

        if (gcd < epsilon) {
            return 0.0
        }
    }

    // For [1.5, 2.0] the result is 0.5. For [0.05, 0.1] the gcd is 0.05, which is raised to 0.1.
    return gcd.coerceAtLeast(floorLimitValue)
}

private fun gcdDouble(epsilon: Double, a: Double, b: Double): Double {
    var num1 = a.absoluteValue
    var num2 = b.absoluteValue

    // Stops once the remainder is within epsilon, because floating remainders seldom reach exactly
    // zero. A zero input leaves the other value as the result.
    while (num2 > epsilon) {
        val temp = num1
        num1 = num2
        num2 = temp % num2
    }

    return num1
}

/**
 * Converts bearing to value of range [0, 360)
 *
 * Takes an input bearing and normalizes it to the range [0, 360). If the input bearing is negative,
 * it adds 360 degrees once. Then, it applies the modulo operation to keep the
 * bearing within the range [0, 360).
 *
 * @param bearing The input bearing to normalize (>= -360.0)
 * @return Double A bearing converted to the range [0, 360)
 */
fun normalizeBearing(bearing: Double): Double {
    // Only one 360 is added, so -400 gives -40.
    val normalizedBearing = if (bearing < 0.0) bearing + 360.0 else bearing
    return normalizedBearing % 360
}

/** normalizeBearing of the receiver; named apart for the JVM. */
@JvmName("normalizedBearing")
fun Double.normalizeBearing(): Double = normalizeBearing(this)

/**
 * Converts the receiver Double to a Bearing value.
 * Adds 360.0 if the receiver is negative, otherwise returns the receiver unchanged.
 *
 * @receiver The Double value to be converted to a bearing
 * @return Double The bearing representation of the receiver.
 */
fun Double.toBearing360(): Double {
    // Values of 360 or more are not reduced: 370 stays 370, while -10 becomes 350.
    return if (this < 0.0) this + 360.0 else this
}

/** The same for a Float bearing (the implement position's), as a Double. */
fun Float.toBearing360(): Double = toDouble().toBearing360()

fun Double.toDegrees() = (this * 180.0) / PI
fun Double.toRadians() = (this * PI) / 180.0
