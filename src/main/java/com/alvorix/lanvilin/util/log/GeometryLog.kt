/*
 * Formats JTS geometries and coordinates as bracketed text for logs, writing each point as [y,x]
 * with y first. A null input prints as [null]. Both helpers are static so Java callers can reach
 * them.
 */
package com.alvorix.lanvilin.util.log

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry

object GeometryLog {

    @JvmStatic
    fun logGeometry(geometry: Geometry?): String {
        val sb = StringBuilder(200)

        sb.append("[")

        if (geometry == null) {
            sb.append("null")
        } else {

            // Each point becomes a [y,x] pair. For example, points (1,2) and (3,4) give
            // [[2,1],[4,3]], and a geometry with no coordinates gives [].
            for ((index, coordinate) in geometry.coordinates.withIndex()) {

                sb.append("[")
                sb.append(coordinate.y)
                sb.append(",")
                sb.append(coordinate.x)
                sb.append("]")
                // Checking against the array size leaves no comma after the last pair.
                sb.append(if (index == geometry.coordinates.size - 1) "" else ",")
            }
        }

        sb.append("]")

        return sb.toString()
    }

    @JvmStatic
    fun logCoordinate(coordinate: Coordinate?): String {
        return if (coordinate == null) {
            "[null]"
        } else {
            "[" + coordinate.y + "," + coordinate.x + "]"
        }

    }

}
