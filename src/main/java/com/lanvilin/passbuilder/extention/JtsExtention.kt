/*
 * Kotlin extensions over JTS geometry: emptiness checks against PassBuilder.EMPTY_COORDINATE,
 * first and last coordinate access, end bearings, geodetic length and an envelope that records
 * extreme points. Bearings and distances are delegated to GeometryUtils. The extended envelope is
 * filled only when the line uses a DefCoordinateSequence.
 */
package com.lanvilin.passbuilder.extention

import com.lanvilin.passbuilder.coordinate_sequence.DefCoordinateSequence
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

val EMPTY_LINE_SEGMENT = LineSegment(PassBuilder.EMPTY_COORDINATE, PassBuilder.EMPTY_COORDINATE)

/**
 * A coordinate counts as empty when it equals the shared empty marker or when either ordinate is
 * NaN.
 */
fun Coordinate.isEmpty(): Boolean = this == PassBuilder.EMPTY_COORDINATE || x.isNaN() || y.isNaN()

/**
 * Returns -1 for a line with no coordinates.
 */
fun LineString.getLastCoordinateIndex() = coordinates.size - 1

fun LineString.getFirstCoordinateIndex() = 0

fun LineString.getFirstCoordinate() = getCoordinateN(getFirstCoordinateIndex())

fun LineString.getLastCoordinate() = getCoordinateN(getLastCoordinateIndex())

@get:JvmName("firstCoordinate")
val LineString.firstCoordinate: Coordinate get() = getFirstCoordinate()

@get:JvmName("lastCoordinate")
val LineString.lastCoordinate: Coordinate get() = getLastCoordinate()

/**
 * Bearing from the first coordinate toward the second; the line needs at least two coordinates.
 */
fun LineString.getInStartBearing(): Double {
    val cn1 = getCoordinateN(0)
    val cn2 = getCoordinateN(1)
    return GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(cn1, cn2))
}

/**
 * Reverses the start bearing: an in bearing of 90 becomes 270 before normalization.
 */
fun LineString.getOutStartBearing(): Double {
    return GeometryUtils.normalizeAngle360(getInStartBearing() + 180.0)
}

@get:JvmName("inStartBearing")
val LineString.inStartBearing: Double get() = getInStartBearing()

@get:JvmName("outStartBearing")
val LineString.outStartBearing: Double get() = getOutStartBearing()

/**
 * Bearing from the last coordinate back toward the one before it, so it points into the line from
 * its end.
 */
fun LineString.getInEndBearing(): Double {
    val cn1 = getCoordinateN(coordinates.size - 1)
    val cn2 = getCoordinateN(coordinates.size - 2)
    return GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(cn1, cn2))
}

fun LineString.getOutEndBearing(): Double {
    return GeometryUtils.normalizeAngle360(getInEndBearing() + 180.0)
}

@get:JvmName("inEndBearing")
val LineString.inEndBearing: Double get() = getInEndBearing()

@get:JvmName("outEndBearing")
val LineString.outEndBearing: Double get() = getOutEndBearing()

/**
 * True when subtracting the polygon leaves nothing, meaning no part of the line lies outside it.
 */
fun LineString.isWithin(polygon: Polygon) = difference(polygon).isEmpty

/**
 * Sums GeometryUtils.calcDistance over consecutive pairs: segments of 5 and 7 give 12, and an
 * empty or one-point line gives 0.
 */
fun LineString.getGeodeticLength(): Double {
    var length = 0.0
    if (!isEmpty) {
        val size = coordinates.size

        if (size > 1) {
            var previousCoordinate = coordinates.first()

            for (i in 1 until size) {
                val nextCoordinate = coordinates[i]
                length += GeometryUtils.calcDistance(previousCoordinate, nextCoordinate)
                previousCoordinate = nextCoordinate
            }
        }
    }
    return length
}

@get:JvmName("geodeticLength")
val LineString.geodeticLength: Double get() = getGeodeticLength()

fun LineSegment.isEmpty() = p0.isEmpty() || p1.isEmpty()

fun LineString.computeExtendedEnvelopeInternal(): ExtendedEnvelope {
    if (isEmpty) {
        return ExtendedEnvelope()
    }

    val seq = coordinateSequence
    // The sequence itself walks its points into a fresh envelope.
    if (seq is DefCoordinateSequence) {
        return seq.expandExtendedEnvelope(ExtendedEnvelope())
    }

    // Other coordinate sequences yield an empty envelope
    return ExtendedEnvelope()
}

/**
 * Uses only the exterior ring, so holes never affect the result.
 */
fun Polygon.computeExtendedEnvelopeInternal(): ExtendedEnvelope {
    return exteriorRing.computeExtendedEnvelopeInternal()
}
