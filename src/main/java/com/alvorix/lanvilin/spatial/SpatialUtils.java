/*
 * Builds and converts JTS geometries for map coordinates held as Google Maps LatLng values. Two
 * GeometryFactory instances are created on first use and kept in static fields. The WGS 84 one
 * (SRID 4326) backs every geometry constructor and the WKB reader, so built and parsed shapes
 * share its precision model and sequence factory. LatLng and Coordinate convert with axes swapped:
 * x is longitude and y is latitude. Projector factories pair an equal-area or equidistant
 * azimuthal projection with the WGS 84 ellipsoid, and getLatLngDistanceBearing moves a point along
 * a great circle on a sphere.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.projections.AzimuthalEquidistant;
import gis.proj.projections.LambertAzimuthalEA;

import java.util.List;

public class SpatialUtils {

    /**
     * WGS 84 equatorial radius of 6,378,137 m, stored as a float. Dividing a distance in metres by
     * it gives the angle in radians that getLatLngDistanceBearing takes; for example, 111,319 m
     * gives about 0.01745 rad, which is one degree.
     */
    public final static float ERTH_RADIUS_IN_METERS_WGS84 = 6.378137E06F;
    /**
     * Both cached factories start null and are filled by their getters on first call.
     */
    private static GeometryFactory geometryFactory;
    private static GeometryFactory wgs84LatLngGeometryFactory;

    public static PrecisionModel getDefaultPrecisionModel() {
        // Passes a scale of 10^8 to LatLngPrecisionModel. A new instance is made on each call, so
        // each factory gets its own.
        return new LatLngPrecisionModel(Math.pow(10, 8D));
    }

    public static GeometryFactory getWGS84LatLngGeometryFactory() {
        GeometryFactory factory = wgs84LatLngGeometryFactory;
        // The factory is built only while the cached field is still null; later calls return the
        // same instance.
        if (factory == null) {
            // 4326 is the SRID of WGS 84
            factory = new GeometryFactory(getDefaultPrecisionModel(), 4326, new LatLngSequenceFactory());
            wgs84LatLngGeometryFactory = factory;
        }
        return factory;
    }

    public static GeometryFactory getDefaultGeometryFactory() {
        GeometryFactory factory = geometryFactory;
        if (factory == null) {
            // No SRID or sequence factory is given, so the JTS defaults apply, including SRID 0,
            // unlike the WGS 84 factory.
            factory = new GeometryFactory(getDefaultPrecisionModel());
            geometryFactory = factory;
        }
        return factory;
    }

    public static LineString newLineString(Coordinate[] values) {
        return getWGS84LatLngGeometryFactory().createLineString(values);
    }

    public static Polygon newPolygon() {
        // A null shell and null holes make JTS return an empty polygon.
        return getWGS84LatLngGeometryFactory().createPolygon(null, null);
    }

    public static MultiPolygon newMultiPolygon() {
        // The result holds one empty polygon rather than none, so getNumGeometries() returns 1.
        return getWGS84LatLngGeometryFactory().createMultiPolygon(new Polygon[]{newPolygon()});
    }

    public static Polygon newPolygon(CoordinateSequence shell) {
        // Unless it is empty, the shell must be closed and have at least four points, or JTS
        // rejects the ring with IllegalArgumentException.
        return getWGS84LatLngGeometryFactory().createPolygon(getWGS84LatLngGeometryFactory().createLinearRing(shell), null);
    }

    public static Polygon newPolygon(CoordinateSequence shell, List<CoordinateSequence> holes) {
        // Holes become rings in list order. An empty list gives a polygon without holes, and a
        // null list throws NullPointerException at size().
        LinearRing[] linearRings = new LinearRing[holes.size()];
        int i = 0;
        for (CoordinateSequence coordinateSequence : holes) {
            linearRings[i] = getWGS84LatLngGeometryFactory().createLinearRing(coordinateSequence);
            i++;
        }
        return getWGS84LatLngGeometryFactory().createPolygon(getWGS84LatLngGeometryFactory().createLinearRing(shell), linearRings);
    }

    public static Point newPoint(LatLng latLng) {
        return getWGS84LatLngGeometryFactory().createPoint(toCoordinate(latLng));
    }

    public static Geometry fromWKB(byte[] wkbBytes) throws ParseException {
        // Parsed geometries are built through the WGS 84 factory; malformed bytes raise
        // ParseException.
        return new WKBReader(getWGS84LatLngGeometryFactory()).read(wkbBytes);
    }

    public static byte[] toWKB(Geometry geometry) {
        // An output dimension of 2 drops any Z value. This writer uses big-endian byte order and
        // writes no SRID, so a round trip through fromWKB takes its SRID from the WGS 84 factory.
        return new WKBWriter(2).write(geometry);
    }

    public static Coordinate toCoordinate(LatLng latLng) {
        // Swaps axes: LatLng(10, 20) becomes Coordinate(x=20, y=10), and toLatLng reverses it.
        return new Coordinate(latLng.longitude, latLng.latitude);
    }

    public static LatLng toLatLng(Coordinate coordinate) {
        return new LatLng(coordinate.y, coordinate.x);
    }

    @Deprecated
    public static Projector getEqualAreaProjector() {
        // The centre is fixed at longitude 0 and latitude 0. The ellipsoid uses the WGS 84
        // semi-major axis and inverse flattening.
        LambertAzimuthalEA projection = new LambertAzimuthalEA();
        Ellipsoid ellipsoid = new Ellipsoid(6.378137E06, 298.257223563);
        Datum datum = new Datum();
        datum.setUserOverrideProperty("lon0", 0.0);
        datum.setUserOverrideProperty("lat1", 0.0);
        return new Projector(projection, ellipsoid, datum);
    }

    @Deprecated
    public static Projector getEqualDistanceProjector() {
        AzimuthalEquidistant projection = new AzimuthalEquidistant();
        Ellipsoid ellipsoid = new Ellipsoid(6.378137E06, 298.257223563);
        Datum datum = new Datum();
        datum.setUserOverrideProperty("lon0", 0.0);
        datum.setUserOverrideProperty("lat1", 0.0);
        return new Projector(projection, ellipsoid, datum);
    }

    /**
     * @param latLng - LatLng projection will be centered at
     */
    public static Projector getEqualAreaProjector(LatLng latLng) {
        LambertAzimuthalEA projection = new LambertAzimuthalEA();
        Ellipsoid ellipsoid = new Ellipsoid(6.378137E06, 298.257223563);
        Datum datum = new Datum();
        // The factor is pi/180, which converts degrees to radians; a latitude of 45 becomes about
        // 0.7854.
        datum.setUserOverrideProperty("lon0", latLng.longitude * 0.017453292519943295);
        datum.setUserOverrideProperty("lat1", latLng.latitude * 0.017453292519943295);

        return new Projector(projection, ellipsoid, datum);
    }

    /**
     * @param latLng - LatLng projection will be centered at
     */
    public static Projector getEqualDistanceProjector(LatLng latLng) {
        AzimuthalEquidistant projection = new AzimuthalEquidistant();
        Ellipsoid ellipsoid = new Ellipsoid(6.378137E06, 298.257223563);
        Datum datum = new Datum();
        datum.setUserOverrideProperty("lon0", latLng.longitude * 0.017453292519943295);
        datum.setUserOverrideProperty("lat1", latLng.latitude * 0.017453292519943295);

        return new Projector(projection, ellipsoid, datum);
    }

    public static LineString lineStringCopy(LineString lineString) {
        // A null input gives null. Otherwise the line is rebuilt through its own factory, so it
        // keeps that factory's SRID and precision model.
        return lineString == null ? null :
                lineString.getFactory().createLineString(
                        lineString.getFactory().getCoordinateSequenceFactory().create(lineString.getCoordinateSequence()));
    }

    /**
     * @param point    - LatLng to move
     * @param angle    - in radians
     * @param distance - in radians
     * @return moved LatLng
     */
    public static LatLng getLatLngDistanceBearing(LatLng point, double angle, double distance) {
        // Applies the spherical destination-point formula with the angle measured from north. From
        // (0, 0) with angle 0 and distance pi/180, lat2 = asin(sin(pi/180)) gives 1 degree and
        // lon2 = atan2(0, cos(pi/180)) gives 0.
        double lat1 = Math.toRadians(point.latitude);
        double lon1 = Math.toRadians(point.longitude);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distance)
                + Math.cos(lat1) * Math.sin(distance) * Math.cos(angle));
        double lon2 = lon1 + Math.atan2(Math.sin(angle) * Math.sin(distance)
                        * Math.cos(lat1),
                Math.cos(distance) - Math.sin(lat1) * Math.sin(lat2));
        // For example, lon2 of 190 degrees (3.316 rad) becomes (3.316 + 9.425) mod 6.283 - 3.142 =
        // -2.967 rad, which is -170 degrees.
        lon2 = (lon2 + 3 * Math.PI) % (2 * Math.PI) - Math.PI;  // normalize to -180..+180 deg
        lat2 = lat2 * 180 / Math.PI;
        lon2 = lon2 * 180 / Math.PI;
        return new LatLng(lat2, lon2);
    }

}
