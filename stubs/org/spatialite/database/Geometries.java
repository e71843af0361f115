// Stand-in for the Android SpatiaLite bindings (android-spatialite, not served by Maven Central):
// how the stand-in keeps geometries in the database and reads and writes them for the spatial SQL
// functions. A geometry column holds little-endian EWKB (WKB with the SRID), which JTS reads; a
// value written another way (plain WKB, GeoJSON or WKT text) is read too.
package org.spatialite.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKTReader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SpatiaLite itself stores geometry columns in its own BLOB format, not EWKB, so blobs written
 * here are not what the SpatiaLite library would write or expect.
 */
final class Geometries {

    static final GeometryFactory FACTORY = new GeometryFactory();
    private static final Pattern EPSG = Pattern.compile("(\\d+)\\s*$");

    private Geometries() {
    }

    /** The stored form: EWKB, 2D, little-endian. */
    static byte[] write(Geometry geometry) {
        boolean withSrid = geometry.getSRID() != 0;
        // The writer is 2D, so any Z value is dropped on storing, unlike SpatiaLite, which keeps
        // XYZ, XYM and XYZM geometries.
        return new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN, withSrid).write(geometry);
    }

    /** Plain WKB, 2D, little-endian, as AsBinary returns it. */
    static byte[] writeWkb(Geometry geometry) {
        return new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN).write(geometry);
    }

    /** A stored geometry, or null when the value is none. */
    static Geometry read(byte[] blob) {
        if (blob == null || blob.length == 0) {
            return null;
        }
        if (blob[0] == 0 || blob[0] == 1) {
            try {
                return new WKBReader(FACTORY).read(blob);
            } catch (ParseException | RuntimeException e) {
                return null;
            }
        }
        return read(new String(blob, StandardCharsets.UTF_8));
    }

    static Geometry read(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                return fromGeoJson(trimmed);
            }
            return new WKTReader(FACTORY).read(trimmed);
        } catch (ParseException | JSONException | RuntimeException e) {
            return null;
        }
    }

    static Geometry fromGeoJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        Geometry geometry = geometry(json);
        int srid = 4326;
        JSONObject crs = json.optJSONObject("crs");
        if (crs != null) {
            JSONObject properties = crs.optJSONObject("properties");
            String name = properties != null ? properties.optString("name", "") : "";
            Matcher m = EPSG.matcher(name);
            if (m.find()) {
                srid = Integer.parseInt(m.group(1));
            }
        }
        geometry.setSRID(srid);
        return geometry;
    }

    private static Geometry geometry(JSONObject json) throws JSONException {
        String type = json.getString("type");
        switch (type) {
            case "Feature":
                return geometry(json.getJSONObject("geometry"));
            case "Point":
                return FACTORY.createPoint(coordinate(json.getJSONArray("coordinates")));
            case "LineString":
                return FACTORY.createLineString(coordinates(json.getJSONArray("coordinates")));
            case "Polygon":
                return polygon(json.getJSONArray("coordinates"));
            case "MultiPoint": {
                Coordinate[] points = coordinates(json.getJSONArray("coordinates"));
                return FACTORY.createMultiPointFromCoords(points);
            }
            case "MultiLineString": {
                JSONArray lines = json.getJSONArray("coordinates");
                LineString[] result = new LineString[lines.length()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = FACTORY.createLineString(coordinates(lines.getJSONArray(i)));
                }
                return FACTORY.createMultiLineString(result);
            }
            case "MultiPolygon": {
                JSONArray polygons = json.getJSONArray("coordinates");
                Polygon[] result = new Polygon[polygons.length()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = polygon(polygons.getJSONArray(i));
                }
                return FACTORY.createMultiPolygon(result);
            }
            case "GeometryCollection": {
                JSONArray members = json.getJSONArray("geometries");
                Geometry[] result = new Geometry[members.length()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = geometry(members.getJSONObject(i));
                }
                return FACTORY.createGeometryCollection(result);
            }
            default:
                throw new JSONException("Unknown GeoJSON type " + type);
        }
    }

    private static Polygon polygon(JSONArray rings) throws JSONException {
        if (rings.length() == 0) {
            return FACTORY.createPolygon();
        }
        LinearRing shell = FACTORY.createLinearRing(coordinates(rings.getJSONArray(0)));
        LinearRing[] holes = new LinearRing[rings.length() - 1];
        for (int i = 1; i < rings.length(); i++) {
            holes[i - 1] = FACTORY.createLinearRing(coordinates(rings.getJSONArray(i)));
        }
        return FACTORY.createPolygon(shell, holes);
    }

    private static Coordinate[] coordinates(JSONArray array) throws JSONException {
        Coordinate[] result = new Coordinate[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = coordinate(array.getJSONArray(i));
        }
        return result;
    }

    private static Coordinate coordinate(JSONArray position) throws JSONException {
        return position.length() > 2
                ? new Coordinate(position.getDouble(0), position.getDouble(1), position.getDouble(2))
                : new Coordinate(position.getDouble(0), position.getDouble(1));
    }

    /**
     * GeoJSON text with coordinates rounded to precision decimals. Options: 1 adds the bbox, 2 the
     * short CRS ("EPSG:4326"), 4 the long CRS ("urn:ogc:def:crs:EPSG::4326"); 3 and 5 combine them.
     */
    static String toGeoJson(Geometry geometry, int precision, int options) {
        StringBuilder out = new StringBuilder("{\"type\":\"").append(geometry.getGeometryType()).append('"');
        if ((options == 2 || options == 3 || options == 4 || options == 5) && geometry.getSRID() != 0) {
            String name = options >= 4 ? "urn:ogc:def:crs:EPSG::" + geometry.getSRID() : "EPSG:" + geometry.getSRID();
            out.append(",\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\"").append(name).append("\"}}");
        }
        if ((options == 1 || options == 3 || options == 5) && !geometry.isEmpty()) {
            Envelope e = geometry.getEnvelopeInternal();
            out.append(",\"bbox\":[").append(number(e.getMinX(), precision)).append(',')
                    .append(number(e.getMinY(), precision)).append(',')
                    .append(number(e.getMaxX(), precision)).append(',')
                    .append(number(e.getMaxY(), precision)).append(']');
        }
        if (geometry instanceof GeometryCollection && !(geometry instanceof MultiPoint)
                && !(geometry instanceof MultiLineString) && !(geometry instanceof MultiPolygon)) {
            out.append(",\"geometries\":[");
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                out.append(toGeoJson(geometry.getGeometryN(i), precision, 0));
            }
            out.append("]}");
            return out.toString();
        }
        out.append(",\"coordinates\":");
        coordinatesOf(out, geometry, precision);
        return out.append('}').toString();
    }

    private static void coordinatesOf(StringBuilder out, Geometry geometry, int precision) {
        if (geometry instanceof Point) {
            if (geometry.isEmpty()) {
                out.append("[]");
            } else {
                position(out, geometry.getCoordinate(), precision);
            }
        } else if (geometry instanceof LineString) {
            positions(out, geometry.getCoordinates(), precision);
        } else if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            out.append('[');
            if (!polygon.isEmpty()) {
                positions(out, polygon.getExteriorRing().getCoordinates(), precision);
                for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                    out.append(',');
                    positions(out, polygon.getInteriorRingN(i).getCoordinates(), precision);
                }
            }
            out.append(']');
        } else {
            out.append('[');
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                coordinatesOf(out, geometry.getGeometryN(i), precision);
            }
            out.append(']');
        }
    }

    private static void positions(StringBuilder out, Coordinate[] coordinates, int precision) {
        out.append('[');
        for (int i = 0; i < coordinates.length; i++) {
            if (i > 0) {
                out.append(',');
            }
            position(out, coordinates[i], precision);
        }
        out.append(']');
    }

    private static void position(StringBuilder out, Coordinate c, int precision) {
        out.append('[').append(number(c.x, precision)).append(',').append(number(c.y, precision)).append(']');
    }

    private static String number(double value, int precision) {
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
