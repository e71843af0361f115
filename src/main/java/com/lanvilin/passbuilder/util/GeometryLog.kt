package com.lanvilin.passbuilder.util

import android.util.Log
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

/**
 * Builds debug strings for JTS geometries. The plain logs write y before x, while the GeoJSON
 * output keeps x before y.
 */
object GeometryLog {

    /**
     * Returns a string reprentation of the Geometry and its coordinates.
     */
    @JvmStatic
    fun logGeometry(geometry: Geometry?): String {
        // A null geometry gives "NULL: [NULL]". Otherwise the output looks like "LineString:
        // [[y0,x0],[y1,x1]]", with each coordinate swapped to y,x.
        val geometryType = geometry?.geometryType ?: "NULL"
        return StringBuilder("$geometryType: [").apply {
            if (geometry == null) append("NULL")
            else append(logCoordinatesList(geometry, true))
        }.append("]").toString()
    }

    /**
     * Returns a string representation of the line segment coordinates
     */
    @JvmStatic
    fun logLineSegment(lineSegment: LineSegment?): String {
        // Unlike logGeometry, segment points are written x before y, without swapping.
        if (lineSegment == null) return "[NULL]"
        return "[[${lineSegment.p0.x}, ${lineSegment.p0.y}]," +
                "[${lineSegment.p1.x}, ${lineSegment.p1.y}]]"
    }

    //region GeoJSON logging
    /**
     * Returns a string representation of the Geometry in GeoJSON format. This is useful to quickly
     * visualize the geometry in a GeoJSON viewer.
     */
    @JvmStatic
    fun logGeometryAsGeoJson(geometry: Geometry?): String =
            StringBuilder("{").apply {
                if (geometry != null) {
                    append("\"type\": \"Feature\"," +
                            "\"properties\": {${logGeoJsonProperties(geometry)}}," +
                            "\"geometry\": {")
                    append("\"type\": \"${geometry.geometryType}\",")
                    append("\"coordinates\": ")
                    // Example: a three-point LineString gives "coordinates":
                    // [\n[x,y],[x,y],[x,y]\n], while a single-coordinate geometry gives a bare
                    // [x,y].
                    if (geometry.coordinates.size > 1) {
                        //if there are multiple coordinates, start a new list of coordinates
                        append("[\n")
                    }
                    // Each ring or line of these types becomes its own list, and these types
                    // get one extra bracket level around them.
                    val isCoordinatesNestedList = geometry is Polygon || geometry is MultiLineString ||
                            geometry is MultiPolygon
                    if (isCoordinatesNestedList) {
                        //Polygon and MultiLineString need an additional layer of list nesting
                        append("[\n")
                    }
                    // GeoJSON positions put x before y, so no swap is applied here.
                    append(logGeoJsonParts(geometry))
                    // The closing brackets mirror the opening ones above. The inner coordinate
                    // list closes first, then the outer nesting level.
                    if (geometry.coordinates.size > 1) {
                        //if there are multiple coordinates, complete the new list of coordinates
                        append("\n]")
                    }
                    if (isCoordinatesNestedList) {
                        //Polygon and MultiLineString need an additional layer of list nesting
                        append("\n]")
                    }
                    append("}")
                }
            }.append("}").toString()

    /**
     * Logs the GeoJSON rendering of a geometry in chunks so that the logging limit is not exceeded
     */
    @JvmStatic
    fun logGeometryAsGeoJson(level: LogLevel, tag: String, message: String, geometry: Geometry?) {
        val logString = "$message: ${logGeometryAsGeoJson(geometry)}"
        // Text under 800 characters goes out as one entry. Longer text is split into consecutive
        // 800-character pieces, so 2000 characters give 800, 800 and 400. Each piece is a separate
        // entry, may cut through a token, and must be joined in order to read it.
        if (logString.length < 800) {
            when (level) {
                LogLevel.V -> Log.v(tag, logString)
                LogLevel.D -> Log.d(tag, logString)
                LogLevel.I -> Log.i(tag, logString)
                LogLevel.W -> Log.w(tag, logString)
                LogLevel.E -> Log.e(tag, logString)
            }
        } else {
            logString.chunked(800).forEach {
                when (level) {
                    LogLevel.V -> Log.v(tag, it)
                    LogLevel.D -> Log.d(tag, it)
                    LogLevel.I -> Log.i(tag, it)
                    LogLevel.W -> Log.w(tag, it)
                    LogLevel.E -> Log.e(tag, it)
                }
            }
        }
    }

    /**
     * The when smart-casts the argument, so each branch calls the typed overload instead of
     * recursing into this one. A LinearRing is a LineString and gets line styling; other types get
     * no properties.
     */
    private fun logGeoJsonProperties(geometry: Geometry) = when (geometry) {
        is LineString -> logGeoJsonProperties(geometry)
        is MultiLineString -> logGeoJsonProperties(geometry)
        is Polygon -> logGeoJsonProperties(geometry)
        else -> ""
    }

    /**
     * Returns the properties required to render the Polygon in a GeoJSON viewer in a readable way.
     */
    private fun logGeoJsonProperties(geometry: Polygon) =
            "\"stroke\": \"$POLYGON_GEO_JSON_STROKE_COLOR\"," +
                    "\"stroke-width\": $POLYGON_GEO_JSON_STROKE_WIDTH," +
                    "\"stroke-opacity\": $POLYGON_GEO_JSON_STROKE_OPACITY," +
                    "\"fill\": \"$POLYGON_GEO_JSON_FILL_COLOR\"," +
                    "\"fill-opacity\": $POLYGON_GEO_JSON_FILL_OPACITY"

    /**
     * See [logGeoJsonProperties(Polygon)]
     */
    private fun logGeoJsonProperties(geometry: LineString) =
            "\"stroke\": \"$LINE_STRING_GEO_JSON_STROKE_COLOR\"," +
                    "\"stroke-width\": $LINE_STRING_GEO_JSON_STROKE_WIDTH," +
                    "\"stroke-opacity\": $LINE_STRING_GEO_JSON_STROKE_OPACITY"

    private fun logGeoJsonProperties(geometry: MultiLineString) =
            "\"stroke\": \"$LINE_STRING_GEO_JSON_STROKE_COLOR\"," +
                    "\"stroke-width\": $LINE_STRING_GEO_JSON_STROKE_WIDTH," +
                    "\"stroke-opacity\": $LINE_STRING_GEO_JSON_STROKE_OPACITY"

    private fun logCoordinatesList(geometry: Geometry, isSwapped: Boolean): String =
            StringBuilder().apply {
                (0 until geometry.coordinates.size).forEach { index ->
                    append(logCoordinate(geometry.coordinates[index], isSwapped))
                    // Commas go between coordinates only, with none after the last.
                    append(if (index == geometry.coordinates.size - 1) "" else ",")
                }
            }.toString()

    private fun logGeoJsonParts(geometry: Geometry): String = when (geometry) {
        is Polygon -> (listOf<Geometry>(geometry.exteriorRing) +
                (0 until geometry.numInteriorRing).map { geometry.getInteriorRingN(it) })
                .joinToString("\n],\n[\n") { logCoordinatesList(it, false) }
        is MultiLineString -> (0 until geometry.numGeometries)
                .joinToString("\n],\n[\n") { logCoordinatesList(geometry.getGeometryN(it), false) }
        is MultiPolygon -> (0 until geometry.numGeometries)
                .joinToString("\n]\n],\n[\n[\n", "[\n", "\n]") { logGeoJsonParts(geometry.getGeometryN(it)) }
        else -> logCoordinatesList(geometry, false)
    }

    /**
     * Returns a string representing a coordinates array containing the x,y value of the
     * coordinate. If coordinate is null, then the string "[null]" is returned.
     */
    @JvmStatic
    fun logCoordinate(coordinate: Coordinate?, isSwapped: Boolean = true) = if (coordinate == null) {
        "[null]"
    } else {
        // With isSwapped the y value is written first, so x=3, y=5 gives "[5.0,3.0]". Without it
        // the result is "[3.0,5.0]".
        StringBuilder("[").apply {
            append("${if (isSwapped) coordinate.y else coordinate.x}")
            append(",")
            append("${if (isSwapped) coordinate.x else coordinate.y}")
            append("]")
        }.toString()
    }
    //endregion

    enum class LogLevel { V, D, I, W, E }
    private const val POLYGON_GEO_JSON_STROKE_COLOR = "#1a5fb4"
    private const val POLYGON_GEO_JSON_STROKE_WIDTH = "2"
    private const val POLYGON_GEO_JSON_STROKE_OPACITY = "1"
    private const val POLYGON_GEO_JSON_FILL_COLOR = "#62a0ea"
    private const val POLYGON_GEO_JSON_FILL_OPACITY = "0.5"
    private const val LINE_STRING_GEO_JSON_STROKE_COLOR = "#ffffff"
    private const val LINE_STRING_GEO_JSON_STROKE_WIDTH = "1"
    private const val LINE_STRING_GEO_JSON_STROKE_OPACITY = "1"
}
