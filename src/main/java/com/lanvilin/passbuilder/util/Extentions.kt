/*
 * Geometry helpers for closing coordinate rings, cutting headland polygons out of a field,
 * unioning polygons and joining two line strings end to start.
 */
package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryCollection
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.operation.union.CascadedPolygonUnion
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier

/**
 * Appends the first coordinate when it differs from the last, so JTS polygon creation gets a
 * closed ring; empty input is returned unchanged.
 */
fun List<Coordinate>.close(): List<Coordinate> = if(isNotEmpty() && first() != last()) {this + first() } else {this}
fun Array<Coordinate>.close(): Array<Coordinate> = if(isNotEmpty() && first() != last()) {this + first() } else {this}

fun Geometry.getFieldWithoutHeadlands(headlands: List<Geometry>): Geometry {
    var field: Geometry = factory.createPolygon(coordinates.close())
    // Each headland is grown by 1e-7 before subtraction and the remainder shrunk by 1e-7, so edges
    // shared with the field leave no hairline slivers.
    headlands.forEach {
        field =
            field.difference(it.factory.createPolygon(it.coordinates.close()).buffer(1e-7))
                .buffer(-1e-7)
    }
    return TopologyPreservingSimplifier.simplify(field, 1e-7)
}

fun Array<Polygon>.mergeOverlappingPolygons():Array<Polygon>{
    return CascadedPolygonUnion.union(filterNotNull()).run {
        val result = mutableListOf<Polygon>()
        // Parts of a collection that are not polygons are dropped.
        if (this is Polygon) {
            result.add(this)
        } else if (this is GeometryCollection) {
            for (i in 0 until numGeometries) {
                val part = getGeometryN(i)
                if (part is Polygon) {
                    result.add(part)
                }
            }
        }
        return result.toTypedArray()
    }
}

/**
 * A-B merged with B-C gives A-B-C; a null or empty other, or one that holds only the shared point,
 * returns this.
 */
fun LineString.merge(other: LineString?):LineString{
    other?:return this
    if(other.isEmpty)return this
    val lastPoint = coordinates.last()
    val firstPoint = other?.coordinates?.first()
    val otherCoordinates = other.coordinates.toMutableList()
    if(lastPoint == firstPoint) otherCoordinates.removeAt(0)
    if (otherCoordinates.isEmpty())return this
    return factory.createLineString(coordinates + otherCoordinates)
}
