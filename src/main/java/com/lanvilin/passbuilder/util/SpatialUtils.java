package com.lanvilin.passbuilder.util;

import com.lanvilin.passbuilder.coordinate_sequence.LatLngPrecisionModel;
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence;
import com.lanvilin.passbuilder.coordinate_sequence.LatLngSequenceFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class for geometry tasks. The geometry created by this utility has following attributes:
 * PrecisionModel = {@link LatLngPrecisionModel}, 8 digits after dot. 
 * SRID = 4326 ({@code http://spatialreference.org/ref/epsg/4326/}) - coordinate system used by Google Maps
 * CoordinateSequenceFactory = {@link LatLngSequenceFactory} 
 * CoordinateSequence = {@link LatLngSequence} 
 *
 */
public class SpatialUtils {

	private static GeometryFactory wgs84LatLngGeometryFactory;
	private static GeometryFactory geometryFactory;
	
	// Earth radius in meter in WGS 84 projection.
	public static final float ERTH_RADIUS_IN_METERS_WGS84 = 6378137;

	
	/**
	 * @return a default precision model with  8 digits after dot. 
	 */
	public static PrecisionModel getDefaultPrecisionModel() {
		// Scale 10^8 keeps 8 decimals, e.g. 30.123456789 rounds to 30.12345679.
		return new LatLngPrecisionModel( Math.pow(10, 8) );
	}

	/**
	 * @return a geometry factory. The lat/lgn geometry factory with SRID = 4326 ({@code http://spatialreference.org/ref/epsg/4326/}) for latitude and longitude. As it's been used by Google Maps. 
	 */
	public static GeometryFactory getWGS84LatLngGeometryFactory() {
		// Built once on first use and then shared by every geometry made here.
		if (wgs84LatLngGeometryFactory == null) {
			wgs84LatLngGeometryFactory = new GeometryFactory(getDefaultPrecisionModel(), 4326, new LatLngSequenceFactory());
		}
		return wgs84LatLngGeometryFactory;
	}
	
	/**
	 * @return a geometry factory with the default precision model and no SRID set. 
	 */
	public static GeometryFactory getDefaultGeometryFactory() {
		if (geometryFactory == null) {
			geometryFactory = new GeometryFactory(getDefaultPrecisionModel());
		}
		return geometryFactory;
	}
	
	/**
	 * Creates an empty {@code Polygon}, using the WGS84 lat/lng {@code GeometryFactory} 
	 * @return new empty {@code Polygon} instance
	 */
	public static Polygon newPolygon() {
		// A null shell gives an empty polygon.
		return getWGS84LatLngGeometryFactory().createPolygon(null, null);
	}

	/**
	 * Creates new {@code Polygon}, using {@code CoordinateSequence} as shell. The holes are absent. Uses the WGS84 lat/lng {@code GeometryFactory}. 
	 * @param coordinateSequence - the coordinate sequence to use as shell.
	 * @return new {@code Polygon} instance
	 */
	public static Polygon newPolygon(CoordinateSequence coordinateSequence) {
		// JTS rejects a shell that is not closed or that has 1 to 3 points.
		return getWGS84LatLngGeometryFactory().createPolygon( getWGS84LatLngGeometryFactory().createLinearRing(coordinateSequence), null );
	}

	/**
	 * Creates new {@code Polygon}, using {@code CoordinateSequence} shell and list of {@code CoordinateSequence} holes. Uses the WGS84 lat/lng {@code GeometryFactory}.
	 * @param shell - the coordinate sequence to use as polygon outer ring - shell.
	 * @param holes - the list of coordinate sequence to use as polygon inner ring - holes.
	 * @return new {@code Polygon} instance
	 */
	public static Polygon newPolygon(CoordinateSequence shell, List<CoordinateSequence> holes) {
		// holes must not be null; pass an empty list for a polygon without holes.
		LinearRing[] linearHoles = new LinearRing[holes.size()];
		int i = 0;
		for (CoordinateSequence seq : holes) {
			linearHoles[i++] = getWGS84LatLngGeometryFactory().createLinearRing(seq);
		}

		return getWGS84LatLngGeometryFactory().createPolygon( getWGS84LatLngGeometryFactory().createLinearRing(shell), linearHoles );
	}	
	
	public static Point newPoint(LatLng latLng) {
		return getWGS84LatLngGeometryFactory().createPoint( toCoordinate(latLng) );
	}

	public static Geometry fromWKB(byte[] input) throws ParseException {
		// Geometries read here are built by the WGS84 factory, so their sequences are
		// LatLngSequence instances.
		return new WKBReader( getWGS84LatLngGeometryFactory() ).read(input);
	}

	public static byte[] toWKB(Geometry geometry) {
		// Output dimension 2: only x and y are written, without an SRID.
		return new WKBWriter(2).write(geometry);
	}
	
	/**
	 * Converts {@code LatLng} to {@code Point}
	 * @param latLong {@code LatLng}
	 * @return {@code Point}
	 */
	public static Point toPoint(LatLng latLong) {
		return GeometryUtils.latLongFactory.createPoint( toCoordinate(latLong) );
	}

	/**
	 * Converts {@code LatLng} to {@code Coordinate} giving {@code x} to longitude and {@code y} to latitude
	 * @param latLng {@code LatLng}
	 * @return {@code Coordinate}
	 */
	public static Coordinate toCoordinate(LatLng latLng) {
		return new Coordinate(latLng.longitude, latLng.latitude);
	}

	/**
	 * Converts {@code Coordinate} to {@code LatLng} taking {@code x} as longitude and {@code y} as latitude 
	 * @param coord {@code Coordinate}
	 * @return {@code LatLng}
	 */
	public static LatLng toLatLng(Coordinate coord) {
		// LatLng's constructor clamps latitude to [-90, 90] and wraps longitude into [-180, 180),
		// so out-of-range y or x values come back changed.
		return new LatLng(coord.y, coord.x);
	}

	/**
	 * Converts array of {@code Coordinate} to {@code CoordinateSequence}. The sequence being WGS84
	 * @param coords an array of {@code Coordinate}
	 * @return {@code CoordinateSequence}
	 */
	public static LatLngSequence toLatLgnSequence(Coordinate[] coords) {
		return (LatLngSequence) GeometryUtils.latLongFactory.getCoordinateSequenceFactory().create(coords);
	}

	 public static LineString bboxToLineString (String bbox) {
		  	// Expects "west,south,east,north" in degrees; any other field count returns null, and
		  	// a non-numeric field throws NumberFormatException.
		  	String bboxArray [] = bbox.split(",");
	      if (bboxArray.length == 4){
		      LatLng ltln1 = new LatLng ( Double.parseDouble(bboxArray[1]), Double.parseDouble(bboxArray[0]));
		      LatLng ltln2 = new LatLng ( Double.parseDouble(bboxArray[3]), Double.parseDouble(bboxArray[2]));

		      // LatLngBounds needs the first point to be the south-west corner; a south latitude
		      // above the north one throws IllegalArgumentException.
		      LatLngBounds bounds = new LatLngBounds(ltln1, ltln2);
		      List<LatLng> latLngs = new ArrayList<LatLng>();
		      // The order NE, NW, SW, SE, NE repeats the first point to close the ring and runs
		      // counter-clockwise, e.g. "30.5,50.4,30.6,50.5" starts at (50.5, 30.6).
		      latLngs.add( bounds.northeast );
		      latLngs.add( new LatLng( bounds.northeast.latitude, bounds.southwest.longitude ) );
		      latLngs.add( bounds.southwest );
		      latLngs.add( new LatLng( bounds.southwest.latitude, bounds.northeast.longitude ) );
		      latLngs.add( bounds.northeast );
		      
		      LatLngSequence sequence = new LatLngSequence(latLngs);
		      return getWGS84LatLngGeometryFactory().createLineString(sequence);
	      }
	      return null;
	    }

}
