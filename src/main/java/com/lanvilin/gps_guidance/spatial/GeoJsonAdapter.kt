/*
 * Converts JTS geometries to and from GeoJSON-style JSON objects for Gson. serialize writes the
 * geometry type name, a named crs when the SRID is positive, nested coordinate arrays from
 * writeCoordinates, and the WKB bytes as an uppercase hex string. deserialize uses the wkb field
 * when it is present, and otherwise rebuilds the geometry from its type and coordinates. On both
 * paths, a crs name ending in a positive integer then sets the SRID. The singleton holds one
 * factory, two writers and one reader and reuses them for every call.
 */
package com.lanvilin.gps_guidance.spatial

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.io.WKBReader
import com.vividsolutions.jts.io.WKBWriter

import java.lang.reflect.Type

/**
 * Serializes and deserializes [Geometry] as GeoJSON object. In GeoJSON, Geometry has different types,
 * so the polymorphic type is kept when deserializing.
 * Currently supports Point, LineString, Polygon, MultiPolygon; all other types are rejected.
 * Also, since GeoJSON is a profile of JSON which does not support binary data, the WKB is also
 * encoded as HEX String
 */
object GeoJsonAdapter : JsonSerializer<Geometry>, JsonDeserializer<Geometry> {
    private const val TYPE_PROPERTY_NAME = "type"
    private const val COORDINATES_PROPERTY_NAME = "coordinates"
    private const val WKB_PROPERTY_NAME = "wkb"
    private const val CRS_PROPERTY_NAME = "crs"

    private const val LINESTRING = "LineString"
    private const val POINT = "Point"
    private const val POLYGON = "Polygon"
    private const val MULTIPOLYGON = "MultiPolygon"

    private val geometryFactory = GeometryFactory()
    private val wkbWriter = WKBWriter()
    /**
     * Output dimension 3 makes the WKB carry Z ordinates. serialize picks this writer only when at
     * least one coordinate has a non-NaN z.
     */
    private val wkbWriter3D = WKBWriter(3)
    private val wkbReader = WKBReader()

    override fun serialize(
        src: Geometry,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObj = JsonObject()
        jsonObj.addProperty(TYPE_PROPERTY_NAME, src.geometryType)
        // An SRID of zero or below writes no crs at all. An SRID of 3857 is written as the name
        // "urn:ogc:def:crs:EPSG:3857", which deserialize parses back from the text after the last
        // colon.
        if (src.srid > 0) {
            val crsObj = JsonObject()
            crsObj.addProperty(TYPE_PROPERTY_NAME, "name")
            val crsProperties = JsonObject()
            crsProperties.addProperty("name", "urn:ogc:def:crs:EPSG:${src.srid}")
            crsObj.add("properties", crsProperties)
            jsonObj.add(CRS_PROPERTY_NAME, crsObj)
        }
        jsonObj.add(COORDINATES_PROPERTY_NAME, writeCoordinates(src))
        // The WKB does not carry the SRID, so only the crs object passes it on. A point (1, 2)
        // with NaN z goes through the 2D writer.
        val wkb = (if (src.coordinates.any { !it.z.isNaN() }) wkbWriter3D else wkbWriter).write(src)
        jsonObj.addProperty(WKB_PROPERTY_NAME, wkb.byteArrayToHex())
        return jsonObj
    }


    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Geometry {
        val jsonObj = json.asJsonObject
        // When wkb is present, it takes precedence and the type and coordinates fields are not
        // read.
        val objects = if (!jsonObj.has(WKB_PROPERTY_NAME)) {
            val type = jsonObj[TYPE_PROPERTY_NAME].asString
            val coordinates = jsonObj.getAsJsonArray(COORDINATES_PROPERTY_NAME)
            when (type) {
                LINESTRING -> {
                    geometryFactory.createLineString(coordinates.parseCoordinatesArray())
                }
                POINT -> {
                    coordinates.parseCoordinate().let(geometryFactory::createPoint)
                }
                POLYGON -> {
                    // The first ring is the shell and any further rings are holes. A one-ring
                    // array passes null holes to the factory.
                    val exteriorRing = geometryFactory.createLinearRing(coordinates[0].asJsonArray.parseCoordinatesArray())
                    val interiorRings = if (coordinates.size() > 1) {
                        coordinates.drop(1)
                            .map { geometryFactory.createLinearRing(it.asJsonArray.parseCoordinatesArray()) }
                            .toTypedArray()
                    } else null
                    geometryFactory.createPolygon(exteriorRing, interiorRings)
                }
                MULTIPOLYGON -> {
                    // Each element is one polygon's array of rings, laid out the same way as in
                    // the Polygon case.
                    val polygons = coordinates.map { polygon ->
                        val polygonIterator = polygon.asJsonArray
                        val exteriorRing = geometryFactory.createLinearRing(polygonIterator[0].asJsonArray.parseCoordinatesArray())
                        val interiorRings = if (polygonIterator.size() > 1) {
                            polygonIterator.drop(1)
                                .map { geometryFactory.createLinearRing(it.asJsonArray.parseCoordinatesArray()) }
                                .toTypedArray()
                        } else null
                        geometryFactory.createPolygon(exteriorRing, interiorRings)
                    }.toTypedArray()
                    geometryFactory.createMultiPolygon(polygons)
                }
                else -> throw JsonParseException("Unsupported geometry type: $type")
            }
        } else {
            val hex = jsonObj[WKB_PROPERTY_NAME].asString
            val bytes = hex.hexStringToByteArray()
            wkbReader.read(bytes)
        }
        // Any failure while reading the crs object is swallowed and the geometry keeps its WKB or
        // default SRID. A name such as "EPSG:abc" gives 0, so it is skipped.
        if (jsonObj.has(CRS_PROPERTY_NAME)) {
            try {
                val name: String = jsonObj.getAsJsonObject(CRS_PROPERTY_NAME)
                    .get("properties").asJsonObject
                    .get("name").asString
                val srid = name.substringAfterLast(":").toIntOrNull() ?: 0
                if(srid > 0) {
                    objects.srid = srid
                }
            } catch (e:Exception) {
                //do nothing
            }
        }
        return objects
    }

    /**
     * Nesting depth grows by type: a Point gives [x,y], a LineString gives [[x,y],…], a Polygon
     * gives [shell, holes…], and a MultiPolygon gives one such ring list per member. This mirrors
     * what deserialize expects.
     */
    private fun writeCoordinates(geom: Geometry): JsonElement {
        return when (geom) {
            is Point -> geom.coordinate.coordsArray()
            is LineString -> geom.coordinates.coordsArray()
            is Polygon -> JsonArray().apply {
                add(geom.exteriorRing.coordinates.coordsArray())
                (0 until geom.numInteriorRing)
                    .forEach { interiorRingIndex ->
                        add(geom.getInteriorRingN(interiorRingIndex).coordinates.coordsArray())
                    }
            }
            is MultiPolygon -> JsonArray().apply {
                (0 until geom.numGeometries).forEach { geomIndex ->
                    val polygon: Polygon = geom.getGeometryN(geomIndex) as Polygon
                    // Each member is cast to Polygon and emitted as its own ring list, shell
                    // first.
                    add(JsonArray().apply {
                        add(polygon.exteriorRing.coordinates.coordsArray())
                        (0 until polygon.numInteriorRing)
                            .forEach { interiorRingIndex ->
                                add(polygon.getInteriorRingN(interiorRingIndex).coordinates.coordsArray())
                            }
                    })
                }
            }
            else -> throw JsonParseException("Unsupported geometry class: ${geom::class.java}")
        }
    }

    private fun Array<Coordinate>.coordsArray(): JsonArray = JsonArray().apply {
        this@coordsArray.forEach { add(it.coordsArray()) }
    }

    /**
     * z is appended only when it is not NaN, so 2D points stay two elements long. parseCoordinate
     * maps a missing third value back to NaN.
     */
    private fun Coordinate.coordsArray() = JsonArray().apply {
        add(x)
        add(y)
        if (!z.isNaN()) {
            add(z)
        }
    }

    /**
     * Only the first three values are read and any extra values are ignored. An array shorter than
     * two elements fails on the index access.
     */
    private fun JsonArray.parseCoordinate() = Coordinate(
        this[0].asDouble,
        this[1].asDouble,
        if (this.size() > 2) this[2].asDouble else Double.NaN
    )

    private fun JsonArray.parseCoordinatesArray() = this.map {
        it.asJsonArray.parseCoordinate()
    }.toTypedArray()

    private fun ByteArray.byteArrayToHex(): String {
        // Each byte becomes exactly two uppercase digits, so the byte -1 becomes "FF" and 10
        // becomes "0A".
        return joinToString("") { String.format("%02X", it) }
    }

    private fun String.hexStringToByteArray(): ByteArray {
        val len = this.length
        // An odd length cannot split into digit pairs, so it is rejected before any decoding.
        if (len % 2 != 0) throw IllegalArgumentException("Hex string must have even length")
        val data = ByteArray(len / 2)
        for (i in data.indices) {
            val idx = i * 2
            // The first digit of each pair is the high nibble. For example, "3F" gives (3 shl 4) +
            // 15 = 63.
            data[i] = ((Character.digit(this[idx], 16) shl 4) +
                    Character.digit(this[idx + 1], 16)).toByte()
        }
        return data
    }
}
