/*
 * Relays TrackBuilderListener callbacks from whatever thread calls them to a wrapped listener on
 * the thread of the given Looper. Each callback method packs its arguments into a Message and
 * posts it to this handler's queue. Single int arguments travel in arg1, and multi-value payloads
 * travel in a private holder object in obj. handleMessage then switches on the message code,
 * unpacks the arguments and calls the matching method on the wrapped listener, so the listener
 * only ever runs on the Looper's thread.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Polygon;

public class TrackBuilderListenerHandler extends Handler implements TrackBuilderListener {

	/**
	 * Message codes; each must be distinct, because handleMessage chooses the listener method by
	 * this value alone.
	 */
	private static final int MSG_TRACK_POINT_ADDED = 0;
	private static final int MSG_TRACK_COVERAGE_CHANGED = 1;
	private static final int MSG_TRACK_COVERAGE_FINISHED = 2;
	private static final int MSG_TRACK_SIGNIFICANTLY_CHANGED = 3;
	private static final int MSG_TRACK_FINISHED = 4;
	private static final int MSG_TRACK_SEGMENT_ID = 5;
	private static final int MSG_TRACK_STOP_ID = 6;
	/**
	 * Receives every relayed callback, always on the Looper's thread.
	 */
	private final TrackBuilderListener listener;

	public TrackBuilderListenerHandler( Looper looper, TrackBuilderListener listener ) {
		super( looper );
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// A code with no matching case falls through the switch and is dropped silently.
		switch ( msg.what ) {
		case MSG_TRACK_POINT_ADDED: {
				TrackPointAdded pointAdded = (TrackPointAdded) msg.obj;
				listener.onTrackPointAdded( pointAdded.point, pointAdded.implementPoint, pointAdded.newLength );
			}
			break;
		case MSG_TRACK_COVERAGE_CHANGED: {
				TrackCoverageChanged coverageChanged = (TrackCoverageChanged) msg.obj;
				// The first int is forwarded in the first position, whatever the two sides name
				// it.
				listener.onTrackCoverageChanged( coverageChanged.index, coverageChanged.length, coverageChanged.area, coverageChanged.polygon, coverageChanged.totalArea );
			}
			break;
		case MSG_TRACK_COVERAGE_FINISHED: {
				// The int argument was carried in arg1; arg2 is always 0 and ignored.
				listener.onTrackCoverageFinished( msg.arg1 );
			}
			break;
		case MSG_TRACK_SIGNIFICANTLY_CHANGED: {
				listener.onTrackSignificantlyChanged();
			}
			break;
		case MSG_TRACK_FINISHED: {
				listener.onTrackFinished();
			}
			break;
		case MSG_TRACK_SEGMENT_ID: {
				listener.onTrackSegmentAdd( msg.arg1 );
			} break;
		case MSG_TRACK_STOP_ID: {
				listener.onTrackStopAdd( msg.arg1 );
			} break;
		}
	}

	@Override
	public void onTrackPointAdded( LatLng point, LatLng implementPoint, double newLength ) {
		// Three values don't fit the two int slots of a Message, so they go together in a holder
		// object.
		sendMessage( obtainMessage( MSG_TRACK_POINT_ADDED, new TrackPointAdded( point, implementPoint, newLength ) ) );
	}

	@Override
	public void onTrackCoverageChanged( int index, double length, double area, Polygon polygon, double totalArea ) {
		sendMessage( obtainMessage( MSG_TRACK_COVERAGE_CHANGED, new TrackCoverageChanged( index, length, area, polygon, totalArea ) ) );	
	}

	@Override
	public void onTrackCoverageFinished( int index ) {
		// One int fits in arg1, so no holder object is allocated here.
		sendMessage( obtainMessage( MSG_TRACK_COVERAGE_FINISHED, index, 0 ) );
	}

	@Override
	public void onTrackSignificantlyChanged() {
		// Nothing to carry, so a message holding only the code is enough.
		sendEmptyMessage( MSG_TRACK_SIGNIFICANTLY_CHANGED );		
	}

	@Override
	public void onTrackFinished() {
		sendEmptyMessage( MSG_TRACK_FINISHED );		
	}

	@Override
	public void onTrackSegmentAdd( int color ) {
		sendMessage( obtainMessage( MSG_TRACK_SEGMENT_ID, color, 0));
	}

	@Override
	public void onTrackStopAdd(int color) {
		sendMessage( obtainMessage( MSG_TRACK_STOP_ID, color, 0));
	}

	@SuppressWarnings("unused")
	private class TrackPointAdded {
		final LatLng point;
		final LatLng implementPoint;
		final double newLength;

		TrackPointAdded( LatLng point, LatLng implementPoint, double newLength ) {
			this.point = point;
			this.implementPoint = implementPoint;
			this.newLength = newLength;
		}
	}

	@SuppressWarnings("unused")
	private class TrackCoverageChanged {
		final int index;
		final double length;
		final double area;
		final Polygon polygon;
		final double totalArea;

		TrackCoverageChanged( int index, double length, double area, Polygon polygon, double totalArea ) {
			this.index = index;
			this.length = length;
			this.area = area;
			this.polygon = polygon;
			this.totalArea = totalArea;
		}
	}
}
