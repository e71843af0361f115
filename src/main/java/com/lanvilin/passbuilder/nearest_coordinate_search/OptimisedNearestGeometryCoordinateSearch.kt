/*
 * Narrows the candidates for the nearest-to-line search. It takes the envelope corner closest to
 * the line, grows a buffer around that corner in up to MAX_BUFFER_STEPS equal steps, and searches
 * only the boundary coordinates inside the first buffer that reaches the boundary. If no buffer
 * reaches it, all coordinates are searched.
 */
package com.lanvilin.passbuilder.nearest_coordinate_search

import com.lanvilin.passbuilder.buffer_area.BufferAreaBuilder
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

/**
 * Оптимизированный алгоритм вычисления ближайшей точки на границе геометрии.
 * Использует поиск по буфферам, что несёт за собой преимущества в производительности,
 * но несколько уменьшает точность для криволинейных контуров
 */
class OptimisedNearestGeometryCoordinateSearch(
        val factory: GeometryFactory
) : BaseNearestGeometryCoordinateSearch() {
    private val bufferAreaBuilder = BufferAreaBuilder(factory)

    override fun findNearestCoordinateToLine(geometry: Geometry, line: LineString)
            = findNearestCoordinate(prepareOptimisedCoordinates(geometry, line), line)

    private fun prepareOptimisedCoordinates(geometry: Geometry, line: LineString): Array<Coordinate> {
        // Polygons are reduced to their exterior rings, so the intersection yields boundary lines
        // rather than areas and holes are skipped.
        val geom = when (geometry) {
            is Polygon -> geometry.exteriorRing
            is MultiPolygon -> {
                // Each member is cast to Polygon, so the MultiPolygon must hold only polygons.
                val lines = with(GeometryUtils) { geometry.getGeometries() }.map { (it as Polygon).exteriorRing }
                geometry.factory.createMultiLineString(lines.toTypedArray())
            }
            else -> geometry
        }

        val envelopeCoordinates = geometry.envelope.coordinates
        val nearestCoordinate: Coordinate = findNearestCoordinate(envelopeCoordinates, line)
        // The step is a sixteenth of the shorter envelope side, so sides of 1600 and 800 give a
        // step of 50 and a last radius of 800.
        val bufferRadiusStep = calculateBufferRadiusStep(geometry.envelope)

        for (i in 1..MAX_BUFFER_STEPS) {
            // Grow the buffer around the nearest envelope corner until it touches the boundary
            val intersection = geom.intersection(bufferAreaBuilder.build(nearestCoordinate, i * bufferRadiusStep))
            // Points and other non-line results become empty, so the loop tries a wider buffer.
            val multiLines = when (intersection) {
                is MultiLineString -> intersection
                is LineString -> MultiLineString(arrayOf(intersection), factory)
                else -> PassBuilder.EMPTY_MULTI_LINE_STRING
            }

            if (!multiLines.isEmpty) {
                return multiLines.coordinates
            }
        }

        // The fallback uses the original geometry, so interior ring coordinates are included.
        return geometry.coordinates
    }

    private fun calculateBufferRadiusStep(envelope: Geometry): Double {
        // The envelope polygon runs from (minX, minY) to (minX, maxY) to (maxX, maxY), so these
        // are its west and north sides.
        val leftSide = GeometryUtils.distanceAndBearing(envelope.coordinates[0], envelope.coordinates[1])[0]
        val topSide = GeometryUtils.distanceAndBearing(envelope.coordinates[1], envelope.coordinates[2])[0]
        return Math.min(leftSide, topSide) / MAX_BUFFER_STEPS
    }

    private companion object {
        const val MAX_BUFFER_STEPS = 16
    }
}
