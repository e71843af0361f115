/*
 * Geometry, bearing and camera helpers for a Google Map whose points are JTS Coordinates with x as
 * longitude and y as latitude. Distances and bearings come from Location.distanceBetween, and the
 * geometry methods convert between LatLng and Coordinate. The camera methods share
 * tempCameraPosition and pendingAnimations. Each animation started through animateCamera or
 * animateCameraZoom records its target there and counts itself, so calls made during the animation
 * build on the target rather than on the camera's momentary position. The shared callback clears
 * that state when the count returns to zero.
 */
package com.alvorix.lanvilin.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.Projector;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.linearref.LinearLocation;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import java.util.Arrays;

public class Utils
{
	/**
	 * Read once when the class loads. animateCamera copies it into the map's rotate-gesture
	 * setting on every call.
	 */
	public static boolean isLowSpeed = lanviLinSettings.getPref( lanviLinSettings.APP_LOW_SPEED, false );
	/**
	 * Target of the most recent animation that has not yet finished. It is null when no animation
	 * is pending, and readers then fall back to map.getCameraPosition().
	 */
	private static CameraPosition     tempCameraPosition;
	private static final String EXTRA_GPS_QUALITY = "gps_quality";
	private static final String EXTRA_SAT_COUNT = "sat_count";

	/**
	 * Location.distanceBetween fills results[0] with the distance in metres. Coordinates are
	 * passed as (y, x) because y holds latitude.
	 */
	public static float distanceBetween( Coordinate p1, Coordinate p2 )
	{
		float[] results = new float[1];
		Location.distanceBetween( p1.y, p1.x, p2.y, p2.x, results );
		return results[0];
	}

	/**
	 * A two-element array also receives results[1], the initial bearing from p1 to p2 in degrees
	 * in the range -180 to 180.
	 */
	public static float[] distanceBearingBetween( Coordinate p1, Coordinate p2 )
	{
		float[] results = new float[2];
		Location.distanceBetween( p1.y, p1.x, p2.y, p2.x, results );
		return results;
	}

	public static float distanceBetween( LatLng p1, LatLng p2 )
	{
		float[] results = new float[1];
		Location.distanceBetween( p1.latitude, p1.longitude, p2.latitude, p2.longitude, results );
		return results[0];
	}

	public static float[] distanceBearingBetween( LatLng p1, LatLng p2 )
	{
		float[] results = new float[2];
		Location.distanceBetween( p1.latitude, p1.longitude, p2.latitude, p2.longitude, results );
		return results;
	}

	/**
	 * Takes the bearing from veryClosePoint toward parentPoint and the distance between them less
	 * 0.0000005, and passes both to DisplaceOp.displacePoint.
	 */
	public static LatLng calcVeryClosePoint( LatLng veryClosePoint, LatLng parentPoint )
	{
		float[] results = distanceBearingBetween( veryClosePoint, parentPoint );
		return DisplaceOp.displacePoint( veryClosePoint, results[1], results[0] - 0.0000005 );
	}

	/**
	 * a1 is the bearing back along line1, from its second point to its first. a2 is the bearing
	 * along line2's first segment. Example: a1 = 90 and a2 = 180 give (180 - 90 + 360) % 360 = 90.
	 */
	public static float bearingBetween( LineString line1, LineString line2 )
	{
		float a1 = normalizeAngle360( distanceBearingBetween( line1.getCoordinateN( 1 ), line1.getCoordinateN( 0 ) )[1] );
		float a2 = normalizeAngle360( distanceBearingBetween( line2.getCoordinateN( 0 ), line2.getCoordinateN( 1 ) )[1] );
		return normalizeAngle360( a2 - a1 + 360 );
	}

	/**
	 * The line's coordinate sequence must be a LatLngSequence, or the cast throws
	 * ClassCastException. Both inputs pass through the equal-distance projector, so the result is
	 * in that projection's planar units.
	 */
	public static double distancePointLine( LatLng latLng, LineString line )
	{
		Projector projector = SpatialUtils.getEqualDistanceProjector();
		CoordinateSequence point = projector.forward( new LatLngSequence( Arrays.asList( latLng ) ) );
		CoordinateSequence line2d = projector.forward( ( LatLngSequence )line.getCoordinateSequence() );
		// With two points, distancePerpendicular measures to the infinite line through the
		// segment. A point beyond an endpoint therefore gets its offset from the extended line,
		// not its distance to that endpoint.
		if( line.getNumPoints() == 2 )
		{
			LineSegment lineSegment = new LineSegment(line2d.getCoordinate( 0 ), line2d.getCoordinate( 1 ));
			return lineSegment.distancePerpendicular( point.getCoordinate( 0 ) );
		}
		else
		{
			GeometryFactory factory = SpatialUtils.getDefaultGeometryFactory();
			return factory.createLineString( line2d ).distance( factory.createPoint( point ) );
		}
	}

	/**
	 * Works directly in longitude/latitude degrees without projecting, unlike distancePointLine.
	 */
	public static LatLng projectPointToLine( LatLng latLng, LineString line )
	{
		LineSegment segment;
		if( line.getNumPoints() == 2 )
		{
			segment = new LineSegment(line.getCoordinateN( 0 ), line.getCoordinateN( 1 ));
		}
		else
		{
			// For a polyline, the nearest location picks the segment to use. The point is then
			// projected onto that segment's line.
			LocationIndexedLine indexedLine = new LocationIndexedLine( line );
			LinearLocation location = indexedLine.project( toCoordinate( latLng ) );
			segment = location.getSegment( line );
		}

		// JTS LineSegment.project projects onto the segment's infinite line, so the result can lie
		// past either endpoint.
		Coordinate coordinate = segment.project( toCoordinate( latLng ) );
		return toLatLng( coordinate );
	}

	/**
	 * atan2(sin, cos) wraps the difference into -180..180. Example: 350 and 10 give 340, which
	 * becomes -20.
	 */
	public static double angleDelta( float bearing1, float bearing2 )
	{
		double a1 = Math.toRadians( normalizeAngle360( bearing1 ) - normalizeAngle360( bearing2 ) );
		return Math.toDegrees( Math.atan2( Math.sin( a1 ), Math.cos( a1 ) ) );
	}

	/**
	 * Subtracts 360 at most once. Example: 270 gives -90, and 190 gives -170.
	 */
	public static double normalizeAngle180( double angle )
	{
		return angle > 180.0 ? angle - 360.0 : angle;
	}

	public static float normalizeAngle180( float angle )
	{
		return angle > 180 ? angle - 360 : angle;
	}

	/**
	 * Gives a value in [0, 360) for inputs from -360 upward. Example: -90 gives 270.
	 */
	public static double normalizeAngle360( double angle )
	{
		return ( angle + 360 ) % 360;
	}

	public static float normalizeAngle360( float angle )
	{
		return ( angle + 360 ) % 360;
	}

	public static LatLng toLatLng( Location location )
	{
		return new LatLng( location.getLatitude(), location.getLongitude() );
	}

	public static LatLng toLatLng( Coordinate coordinate )
	{
		return new LatLng( coordinate.y, coordinate.x );
	}

	public static Coordinate toCoordinate( LatLng latlng )
	{
		return new Coordinate( latlng.longitude, latlng.latitude );
	}

	/**
	 * Returns null for a null geometry, or when the envelope has no coordinates and builder.build
	 * throws IllegalStateException.
	 */
	public static LatLngBounds envelopeToBounds( Geometry geom )
	{
		if( geom == null )
		{
			return null;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		Coordinate[] coordinates = geom.getEnvelope().getCoordinates();
		for( Coordinate coordinate : coordinates )
		{
			builder.include( Utils.toLatLng( coordinate ) );
		}
		try
		{
			return builder.build();
		}
		catch( IllegalStateException e )
		{
			return null;
		}
	}

	/**
	 * Maps the bounds' corners to Envelope(minX, maxX, minY, maxY), with longitude as x and
	 * latitude as y.
	 */
	public static Envelope boundsToEnvelope( LatLngBounds bounds )
	{
		return new Envelope(
				bounds.southwest.longitude, bounds.northeast.longitude,
				bounds.southwest.latitude, bounds.northeast.latitude );
	}

	/**
	 * Buffers the projected polygon inward by half of bufferDistance, since the distance is
	 * negated, and returns the area in the projection's units.
	 */
	public static double calculateArea( Polygon polygon, double bufferDistance )
	{
		ProjectionBufferBuilder bufferOperation = new ProjectionBufferBuilder();
		Geometry projectedBuffer = bufferOperation.forward( polygon ).buffer( -bufferDistance / 2.0 ).getProjectedBuffer();
		return projectedBuffer.getArea();
	}

	private static       boolean  isAnimateCamera   = false;
	/**
	 * Counts animations started with the shared callback. Example: two animations start, so the
	 * count is 2. The first is cancelled and the count drops to 1, so the pending position stays.
	 * The second finishes and the count reaches 0, so the position is cleared.
	 */
	private static       int      pendingAnimations = 0;

	/**
	 * Clears the pending position when the last started animation finishes or is cancelled, so
	 * later calls read the live camera again.
	 */
	private static GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback()
	{

		@Override
		public void onFinish()
		{
			animationEnded();
		}

		@Override
		public void onCancel()
		{
			animationEnded();
		}
	};

	private static void animationEnded()
	{
		// Clamping at zero keeps the count from going negative if callbacks outnumber the
		// increments.
		if( --pendingAnimations <= 0 )
		{
			pendingAnimations = 0;
			tempCameraPosition = null;
			isAnimateCamera = false;
		}
	}

	public static boolean isAnimateCamera()
	{

		return isAnimateCamera;
	}

	public static CameraPosition animateCameraPosBearing( GoogleMap map, LatLng latLng, float bearing, int durationMS )
	{
		return animateCamera( map, latLng, null, null, bearing, durationMS, false );
	}

	public static CameraPosition animateCameraZoom( GoogleMap map, float zoomDelta )
	{
		// This method is the only place in the class that raises the flag; animationEnded lowers
		// it.
		isAnimateCamera = true;
		if( tempCameraPosition != null )
		{
			// Builds on the pending zoom, so quick repeated calls accumulate. Example: pending
			// zoom 15 and two calls with +1 give 16, then 17, even while the map still shows 15.
			tempCameraPosition = new CameraPosition.Builder( tempCameraPosition ).zoom( tempCameraPosition.zoom + zoomDelta ).build();
			pendingAnimations++;
			map.animateCamera(
					CameraUpdateFactory.newCameraPosition( tempCameraPosition ),
					callback );
			return tempCameraPosition;
		}
		else
		{
			return animateCamera( map, null, map.getCameraPosition().zoom + zoomDelta, null, null, null, false );
		}
	}

	public static CameraPosition animateCameraTilt( GoogleMap map, float tilt )
	{
		return animateCamera( map, null, null, tilt, null, null, false );
	}

	/**
	 * Each null argument keeps the pending value, or the current camera value if nothing is
	 * pending. The result is stored as the new pending position before the camera moves.
	 */
	public static CameraPosition animateCamera( GoogleMap map, LatLng target, Float zoom, Float tilt, Float bearing,
												Integer durationMS, boolean noAnimation )
	{
		CameraPosition currentCameraPosition = map.getCameraPosition();
		float newBearing;
		if( bearing == null )
		{
			newBearing = tempCameraPosition == null ? currentCameraPosition.bearing : tempCameraPosition.bearing;
		}
		else
		{
			newBearing = bearing;
		}

		map.getUiSettings().setRotateGesturesEnabled( isLowSpeed );

		LatLng newTarget;
		if( target == null )
		{
			newTarget = tempCameraPosition == null ? currentCameraPosition.target : tempCameraPosition.target;
		}
		else
		{
			newTarget = target;
		}

		float newZoom;
		if( zoom == null )
		{
			newZoom = tempCameraPosition == null ? currentCameraPosition.zoom : tempCameraPosition.zoom;
		}
		else
		{
			newZoom = zoom;
		}

		float newTilt;
		if( tilt == null )
		{
			newTilt = tempCameraPosition == null ? currentCameraPosition.tilt : tempCameraPosition.tilt;
		}
		else
		{
			newTilt = tilt;
		}

		tempCameraPosition = new CameraPosition( newTarget, newZoom, newTilt, newBearing );

		// moveCamera takes no callback, so the pending position is cleared here, and
		// pendingAnimations is not incremented.
		if( noAnimation )
		{
			CameraPosition position = tempCameraPosition;
			tempCameraPosition = null;
			map.moveCamera( CameraUpdateFactory.newCameraPosition( position ) );
			return position;
		}
		else
		{
			// The count is raised before animateCamera so that the callback's decrement always has
			// a matching increment.
			pendingAnimations++;
			if( durationMS == null )
			{
				map.animateCamera(
						CameraUpdateFactory.newCameraPosition( tempCameraPosition ),
						callback );
			}
			else
			{
				map.animateCamera(
						CameraUpdateFactory.newCameraPosition( tempCameraPosition ),
						durationMS,
						callback );
			}
		}

		return tempCameraPosition;
	}

	/**
	 * The position animateCamera would move to, without moving: each null argument falls back to
	 * the pending position, or to the current camera if none is pending.
	 */
	public static CameraPosition getCameraPosition( GoogleMap map, LatLng target, Float zoom, Float tilt, Float bearing )
	{
		CameraPosition base = tempCameraPosition == null ? map.getCameraPosition() : tempCameraPosition;
		return new CameraPosition( target == null ? base.target : target,
				zoom == null ? base.zoom : zoom,
				tilt == null ? base.tilt : tilt,
				bearing == null ? base.bearing : bearing );
	}

	/**
	 * Clears the pending position because the bounds-based move replaces it. No callback is
	 * passed, so pendingAnimations is left unchanged. Padding comes from the dp16_24 dimension.
	 */
	public static void animateCamera( GoogleMap map, LatLngBounds latLngBounds, Integer durationMS )
	{
		tempCameraPosition = null;
		int padding = lanviLinApplication.getInstance().getResources().getDimensionPixelSize( R.dimen.dp16_24 );
		if( durationMS == null )
		{
			map.animateCamera(
					CameraUpdateFactory.newLatLngBounds( latLngBounds, padding ) );
		}
		else
		{
			map.animateCamera(
					CameraUpdateFactory.newLatLngBounds( latLngBounds, padding ),
					durationMS,
					null );
		}
	}

	/**
	 * Starts from any existing extras, so other keys, such as the satellite count, are kept
	 * alongside the quality.
	 */
	public static void fixQualityToLoc( Location location, GpsFixQuality gpsFixQuality )
	{
		Bundle bundle = location.getExtras();
		if( bundle == null )
		{
			bundle = new Bundle();
		}
		bundle.putSerializable( EXTRA_GPS_QUALITY, gpsFixQuality );
		location.setExtras( bundle );
	}

	public static GpsFixQuality fixQualityFromLocation( Location location )
	{
		Bundle extras = location.getExtras();
		if( extras != null && extras.containsKey( EXTRA_GPS_QUALITY ) )
		{
			return ( GpsFixQuality ) extras.getSerializable( EXTRA_GPS_QUALITY );
		}
		else
		{
			return null;
		}
	}

	public static void satCountToLoc( Location location, int satellitesCount )
	{
		Bundle bundle = location.getExtras();
		if( bundle == null )
		{
			bundle = new Bundle();
		}
		bundle.putInt( EXTRA_SAT_COUNT,satellitesCount );
		location.setExtras( bundle );
	}

	/**
	 * Returns 0 when no count was stored, which cannot be told apart from a stored count of zero.
	 */
	public static int satCountFromLocation( Location location )
	{
		Bundle extras = location.getExtras();
		if( extras != null && extras.containsKey( EXTRA_SAT_COUNT ) )
		{
			return extras.getInt(EXTRA_SAT_COUNT);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Returns 0 for null, 3 for INVALID, 1 for RTK, FRTK, RTKAGE, WAAS and SIMULATED, and 2 for
	 * every other value.
	 */
	public static int getFixQualityLevel( GpsFixQuality gpsFixQuality )
	{
		if( gpsFixQuality == null )
		{
			return 0;
		}
		switch( gpsFixQuality )
		{
			default:
				return 2;

			case INVALID:
				return 3;

			case RTK:
			case FRTK:
			case RTKAGE:
			case WAAS:
			case SIMULATED:
				return 1;
		}
	}

	/**
	 * gpsFixQuality must be non-null, because switching on a null enum throws
	 * NullPointerException. WAAS is shown under the DGPS name.
	 */
	public static String toDisplayName( GpsFixQuality gpsFixQuality )
	{

		switch( gpsFixQuality )
		{
			case DGPS:
				return gpsFixQuality.name();

			case RTK:
			case FRTK:
				return gpsFixQuality.name();

			case RTKAGE:
				return "RTK Age";

			case WAAS:
				return GpsFixQuality.DGPS.name();

			default:
				return "GPS";
		}
	}

	/**
	 * Fits the bounds, then uses the resulting zoom as the minimum zoom. At that zoom the target
	 * is pinned to the centre. Once the user zooms further in, it may move anywhere inside the
	 * bounds.
	 */
	public static void lockCamera( final Context context, final GoogleMap map, LatLngBounds bounds )
	{

		LatLngBounds centerBounds = new LatLngBounds( bounds.getCenter(), bounds.getCenter() );
		map.moveCamera( CameraUpdateFactory.
				newLatLngBounds( bounds, context.getResources().getDimensionPixelSize( R.dimen.dp32_64 ) ) );
		// Read after moveCamera so that it holds the zoom that fits the bounds with padding.
		final float zoom = map.getCameraPosition().zoom;

		map.setLatLngBoundsForCameraTarget( centerBounds );
		map.setMinZoomPreference( zoom );

		// Replaces any idle listener already set on the map. The target restriction is
		// re-evaluated each time the camera settles.
		map.setOnCameraIdleListener( () ->
		{
			map.setLatLngBoundsForCameraTarget( map.getCameraPosition().zoom > zoom ? bounds : centerBounds );
		} );
	}

}
