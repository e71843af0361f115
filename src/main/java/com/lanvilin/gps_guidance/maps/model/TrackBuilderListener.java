/*
 * Callback interface through which track building reports its events: points added with a running
 * length, coverage updates and finishes, segment and stop additions, and track-level change or
 * finish.
 */
package com.lanvilin.gps_guidance.maps.model;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Polygon;

public interface TrackBuilderListener {

    void onTrackPointAdded( LatLng point, LatLng implementPoint, double newLength );

    void onTrackCoverageChanged( int coverageColor, double coverageLength, double coverageArea, Polygon polygon, double newCoverageArea );

    void onTrackCoverageFinished( int coverageColor );

    void onTrackSignificantlyChanged();

    void onTrackFinished();

    void onTrackSegmentAdd( int color );

	void onTrackStopAdd(int color);
}
