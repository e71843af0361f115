// Stand-in for the Android SpatiaLite bindings (android-spatialite, not served by Maven Central):
// the SpatiaLite SQL functions the app's SQL calls, computed with JTS and registered on the
// sqlite-jdbc connection. Geometry arguments are stored geometries (see Geometries); a NULL or
// unreadable geometry gives NULL. InitSpatialMetadata and AddGeometryColumn change the schema
// once the statement that calls them has finished.
package org.spatialite.database;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateFilter;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;
import org.sqlite.Function;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.projections.LambertAzimuthalEA;

final class SpatialFunctions {

    private static final int SQLITE_NULL = 5;
    private static final double EARTH_RADIUS = 6371008.8;

    private SpatialFunctions() {
    }

    /** A function of geometries: reads the geometry arguments, NULL in gives NULL out. */
    private abstract static class GeometryFunction extends Function {

        Geometry geometry(int arg) throws SQLException {
            if (value_type(arg) == SQLITE_NULL) {
                return null;
            }
            byte[] blob = value_blob(arg);
            return blob != null ? Geometries.read(blob) : Geometries.read(value_text(arg));
        }

        void result(Geometry geometry) throws SQLException {
            if (geometry == null) {
                result();
            } else {
                result(Geometries.write(geometry));
            }
        }

        boolean isNull(int arg) throws SQLException {
            return value_type(arg) == SQLITE_NULL;
        }
    }

    static void register(Connection connection, final SQLiteDatabase database) throws SQLException {
        Function.create(connection, "InitSpatialMetadata", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                // Only spatial_ref_sys, holding the single 4326 row, and geometry_columns are
                // created. SpatiaLite's InitSpatialMetadata creates many more metadata tables,
                // views and triggers, and fills spatial_ref_sys with its full list of reference
                // systems.
                database.runAfterStatement(c -> {
                    execute(c, "CREATE TABLE IF NOT EXISTS spatial_ref_sys ("
                            + "srid INTEGER NOT NULL PRIMARY KEY, auth_name TEXT NOT NULL, auth_srid INTEGER NOT NULL, "
                            + "ref_sys_name TEXT NOT NULL DEFAULT 'Unknown', proj4text TEXT NOT NULL, "
                            + "srtext TEXT NOT NULL DEFAULT 'Undefined')");
                    execute(c, "INSERT OR IGNORE INTO spatial_ref_sys VALUES (4326, 'epsg', 4326, 'WGS 84', "
                            + "'+proj=longlat +datum=WGS84 +no_defs', 'Undefined')");
                    execute(c, "CREATE TABLE IF NOT EXISTS geometry_columns ("
                            + "f_table_name TEXT NOT NULL, f_geometry_column TEXT NOT NULL, geometry_type INTEGER NOT NULL, "
                            + "coord_dimension INTEGER NOT NULL, srid INTEGER NOT NULL, spatial_index_enabled INTEGER NOT NULL, "
                            + "CONSTRAINT pk_geom_cols PRIMARY KEY (f_table_name, f_geometry_column))");
                });
                result(1);
            }
        });

        Function.create(connection, "AddGeometryColumn", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                final String table = value_text(0);
                final String column = value_text(1);
                final int srid = value_int(2);
                final String type = value_text(3).toUpperCase(Locale.ROOT);
                String dimension = args() > 4 ? value_text(4) : "XY";
                final int dimensions = "XYZ".equalsIgnoreCase(dimension) || "3".equals(dimension) ? 3 : 2;
                final int code = geometryTypeCode(type);
                if (code < 0 || table == null || column == null) {
                    result(0);
                    return;
                }
                database.runAfterStatement(c -> {
                    boolean exists = false;
                    try (PreparedStatement info = c.prepareStatement("SELECT name FROM pragma_table_info(?)")) {
                        info.setString(1, table);
                        try (ResultSet rows = info.executeQuery()) {
                            while (rows.next()) {
                                exists |= column.equalsIgnoreCase(rows.getString(1));
                            }
                        }
                    }
                    if (!exists) {
                        execute(c, "ALTER TABLE \"" + table.replace("\"", "\"\"") + "\" ADD COLUMN \""
                                + column.replace("\"", "\"\"") + "\" " + type);
                    }
                    // No triggers are created here to check the type and SRID of values written to
                    // the column. SpatiaLite's AddGeometryColumn adds such triggers.
                    try (PreparedStatement register = c.prepareStatement(
                            "INSERT OR REPLACE INTO geometry_columns VALUES (?, ?, ?, ?, ?, 0)")) {
                        register.setString(1, table.toLowerCase(Locale.ROOT));
                        register.setString(2, column.toLowerCase(Locale.ROOT));
                        // The type code stays 0 to 7 whatever the dimension. SpatiaLite's
                        // geometry_columns layout adds 1000 for XYZ columns, so a 3D point column
                        // reads 1001 there.
                        register.setInt(3, code);
                        register.setInt(4, dimensions);
                        register.setInt(5, srid);
                        register.executeUpdate();
                    }
                });
                result(1);
            }
        });

        Function.create(connection, "GeomFromWKB", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry != null) {
                    geometry.setSRID(args() > 1 ? value_int(1) : 0);
                }
                result(geometry);
            }
        });

        Function.create(connection, "GeomFromGeoJSON", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                if (isNull(0)) {
                    result();
                    return;
                }
                Geometry geometry;
                try {
                    geometry = Geometries.fromGeoJson(value_text(0));
                } catch (org.json.JSONException | RuntimeException e) {
                    geometry = null;
                }
                result(geometry);
            }
        });

        Function.create(connection, "CastToXY", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                // Stored geometries are written in 2D, which drops any Z and M.
                result(geometry(0));
            }
        });

        Function.create(connection, "AsBinary", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null) {
                    result();
                } else {
                    result(Geometries.writeWkb(geometry));
                }
            }
        });

        Function.create(connection, "AsGeoJSON", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null) {
                    result();
                    return;
                }
                int precision = args() > 1 ? value_int(1) : 15;
                int options = args() > 2 ? value_int(2) : 0;
                result(Geometries.toGeoJson(geometry, precision, options));
            }
        });

        Function.create(connection, "MakePoint", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                if (isNull(0) || isNull(1)) {
                    result();
                    return;
                }
                Point point = Geometries.FACTORY.createPoint(new Coordinate(value_double(0), value_double(1)));
                point.setSRID(args() > 2 ? value_int(2) : 0);
                result(point);
            }
        });

        GeometryFunction contains = new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry a = geometry(0);
                Geometry b = geometry(1);
                // A NULL or unreadable argument gives NULL in this stub. SpatiaLite's Contains and
                // ST_Contains return -1 for such an unknown result.
                if (a == null || b == null) {
                    result();
                } else {
                    result(a.contains(b) ? 1 : 0);
                }
            }
        };
        Function.create(connection, "Contains", contains);
        Function.create(connection, "ST_Contains", contains);

        Function.create(connection, "ST_Distance", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry a = geometry(0);
                Geometry b = geometry(1);
                if (a == null || b == null) {
                    result();
                } else if (args() > 2) {
                    // Metres between lon/lat geometries: on the sphere, or on the WGS 84
                    // ellipsoid when the third argument is true, between their nearest points.
                    Coordinate[] nearest = DistanceOp.nearestPoints(a, b);
                    result(value_int(2) != 0 ? ellipsoidDistance(nearest[0], nearest[1])
                            : sphereDistance(nearest[0], nearest[1]));
                } else {
                    result(a.distance(b));
                }
            }
        });

        Function.create(connection, "ST_Area", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null) {
                    result();
                } else {
                    // Only the first argument is read. SpatiaLite's ST_Area takes a second
                    // argument as use-ellipsoid and then answers in square metres. Here, passing
                    // it still leaves the result as planar area in the units of the coordinates.
                    result(geometry.getArea());
                }
            }
        });

        Function.create(connection, "Buffer", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null || isNull(1)) {
                    result();
                    return;
                }
                Geometry buffer = geometry.buffer(value_double(1));
                buffer.setSRID(geometry.getSRID());
                result(buffer);
            }
        });

        Function.create(connection, "Simplify", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null || isNull(1)) {
                    result();
                    return;
                }
                Geometry simplified = DouglasPeuckerSimplifier.simplify(geometry, value_double(1));
                simplified.setSRID(geometry.getSRID());
                result(simplified);
            }
        });

        Function.create(connection, "Transform", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null || isNull(1)) {
                    result();
                    return;
                }
                result(transform(geometry, value_int(1)));
            }
        });

        Function.create(connection, "ST_Collect", new Collect(), 1, 0);
        Function.create(connection, "ST_Collect", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                List<Geometry> parts = new ArrayList<>();
                Geometry a = geometry(0);
                Geometry b = geometry(1);
                if (a != null) {
                    parts.add(a);
                }
                if (b != null) {
                    parts.add(b);
                }
                result(collect(parts));
            }
        }, 2, 0);

        Function.create(connection, "CastToMultiPolygon", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null) {
                    result();
                    return;
                }
                List<Polygon> polygons = new ArrayList<>();
                for (int i = 0; i < geometry.getNumGeometries(); i++) {
                    Geometry part = geometry.getGeometryN(i);
                    if (part instanceof Polygon) {
                        polygons.add((Polygon) part);
                    } else if (!part.isEmpty()) {
                        result();
                        return;
                    }
                }
                if (polygons.isEmpty()) {
                    result();
                    return;
                }
                MultiPolygon multi = Geometries.FACTORY.createMultiPolygon(polygons.toArray(new Polygon[0]));
                multi.setSRID(geometry.getSRID());
                result(multi);
            }
        });

        Function.create(connection, "Centroid", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null || geometry.isEmpty()) {
                    result();
                    return;
                }
                Point centroid = geometry.getCentroid();
                centroid.setSRID(geometry.getSRID());
                result(centroid);
            }
        });

        GeometryFunction envelope = new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (geometry == null || geometry.isEmpty()) {
                    result();
                    return;
                }
                Geometry box = geometry.getEnvelope();
                box.setSRID(geometry.getSRID());
                result(box);
            }
        };
        Function.create(connection, "Envelope", envelope);
        Function.create(connection, "ST_Envelope", envelope);

        Function.create(connection, "EndPoint", new GeometryFunction() {
            @Override
            protected void xFunc() throws SQLException {
                Geometry geometry = geometry(0);
                if (!(geometry instanceof LineString) || geometry.isEmpty()) {
                    result();
                    return;
                }
                Point end = ((LineString) geometry).getEndPoint();
                end.setSRID(geometry.getSRID());
                result(end);
            }
        });
    }

    private static void execute(Connection connection, String sql) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /** The ST_Collect aggregate: every non-NULL geometry of the group in one collection. */
    private static final class Collect extends Function.Aggregate {

        private List<Geometry> parts = new ArrayList<>();

        @Override
        protected void xStep() throws SQLException {
            if (value_type(0) == SQLITE_NULL) {
                return;
            }
            Geometry geometry = Geometries.read(value_blob(0));
            if (geometry != null) {
                parts.add(geometry);
            }
        }

        @Override
        protected void xFinal() throws SQLException {
            Geometry collected = collect(parts);
            if (collected == null) {
                result();
            } else {
                result(Geometries.write(collected));
            }
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            Collect copy = (Collect) super.clone();
            copy.parts = new ArrayList<>();
            return copy;
        }
    }

    /**
     * A Multi* of the parts' elements when they are all points, all lines or all polygons, else a
     * GeometryCollection; the SRID of the first part.
     */
    static Geometry collect(List<Geometry> geometries) {
        if (geometries.isEmpty()) {
            return null;
        }
        List<Geometry> elements = new ArrayList<>();
        for (Geometry geometry : geometries) {
            if (geometry instanceof GeometryCollection) {
                for (int i = 0; i < geometry.getNumGeometries(); i++) {
                    elements.add(geometry.getGeometryN(i));
                }
            } else {
                elements.add(geometry);
            }
        }
        boolean points = true;
        boolean lines = true;
        boolean polygons = true;
        for (Geometry element : elements) {
            points &= element instanceof Point;
            lines &= element instanceof LineString;
            polygons &= element instanceof Polygon;
        }
        Geometry result;
        if (points) {
            result = Geometries.FACTORY.createMultiPoint(elements.toArray(new Point[0]));
        } else if (lines) {
            result = Geometries.FACTORY.createMultiLineString(elements.toArray(new LineString[0]));
        } else if (polygons) {
            result = Geometries.FACTORY.createMultiPolygon(elements.toArray(new Polygon[0]));
        } else {
            result = Geometries.FACTORY.createGeometryCollection(elements.toArray(new Geometry[0]));
        }
        result.setSRID(geometries.get(0).getSRID());
        return result;
    }

    static int geometryTypeCode(String type) {
        switch (type) {
            case "GEOMETRY":
                return 0;
            case "POINT":
                return 1;
            case "LINESTRING":
                return 2;
            case "POLYGON":
                return 3;
            case "MULTIPOINT":
                return 4;
            case "MULTILINESTRING":
                return 5;
            case "MULTIPOLYGON":
                return 6;
            case "GEOMETRYCOLLECTION":
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Reprojects between the SRIDs the app uses: 4326 (WGS 84 longitude/latitude) and 3035
     * (ETRS89 / LAEA Europe: Lambert azimuthal equal-area on GRS 1980, centered on 52N 10E, false
     * easting 4321000 m and northing 3210000 m). Any other pair gives NULL.
     */
    static Geometry transform(Geometry geometry, int targetSrid) {
        int source = geometry.getSRID() == 0 ? 4326 : geometry.getSRID();
        if (source == targetSrid) {
            Geometry copy = geometry.copy();
            copy.setSRID(targetSrid);
            return copy;
        }
        if (source != 4326 && source != 3035 || targetSrid != 4326 && targetSrid != 3035) {
            return null;
        }
        final boolean forward = targetSrid == 3035;
        final LambertAzimuthalEA projection = new LambertAzimuthalEA();
        final Ellipsoid grs80 = new Ellipsoid(6378137.0, 298.257222101);
        final Datum laeaEurope = new Datum();
        laeaEurope.setUserOverrideProperty("lon0", Math.toRadians(10));
        laeaEurope.setUserOverrideProperty("lat1", Math.toRadians(52));
        Geometry copy = geometry.copy();
        copy.apply((CoordinateFilter) c -> {
            if (forward) {
                double[][] xy = projection.forward(new double[]{Math.toRadians(c.x)}, new double[]{Math.toRadians(c.y)},
                        grs80, laeaEurope);
                c.x = xy[0][0] + 4321000.0;
                c.y = xy[1][0] + 3210000.0;
            } else {
                double[][] lonLat = projection.inverse(new double[]{c.x - 4321000.0}, new double[]{c.y - 3210000.0},
                        grs80, laeaEurope);
                c.x = Math.toDegrees(lonLat[0][0]);
                c.y = Math.toDegrees(lonLat[1][0]);
            }
        });
        copy.geometryChanged();
        copy.setSRID(targetSrid);
        return copy;
    }

    /** Great-circle distance in metres between two longitude/latitude points. */
    static double sphereDistance(Coordinate a, Coordinate b) {
        double phi1 = Math.toRadians(a.y);
        double phi2 = Math.toRadians(b.y);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(b.x - a.x);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Geodesic distance in metres on the WGS 84 ellipsoid (azimuthal equidistant from a). */
    static double ellipsoidDistance(Coordinate a, Coordinate b) {
        gis.proj.projections.AzimuthalEquidistant projection = new gis.proj.projections.AzimuthalEquidistant();
        Datum center = new Datum();
        center.setUserOverrideProperty("lon0", Math.toRadians(a.x));
        center.setUserOverrideProperty("lat1", Math.toRadians(a.y));
        double[][] xy = projection.forward(new double[]{Math.toRadians(b.x)}, new double[]{Math.toRadians(b.y)},
                new Ellipsoid(6378137.0, 298.257223563), center);
        return Math.hypot(xy[0][0], xy[1][0]);
    }
}
