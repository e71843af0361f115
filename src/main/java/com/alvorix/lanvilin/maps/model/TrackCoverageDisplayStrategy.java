/*
 * Base for overlays that show a track's coverage as polygons. Subclasses supply the polygons by
 * index and count and redraw them in notifyChanged. Visibility lives only in the shared coverage
 * options, and bounds come from the envelope of the track's geometry.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.vividsolutions.jts.geom.Polygon;

public abstract class TrackCoverageDisplayStrategy implements MapOverlay {

	protected TrackEntity track;
	protected PolygonOptions trackCoverageOptions;

	TrackCoverageDisplayStrategy(TrackEntity track, PolygonOptions trackCoverageOptions) {
		this.track = track;
		this.trackCoverageOptions = trackCoverageOptions;
		// Two points at 0,0 are placed in the options before any subclass uses them.
		this.trackCoverageOptions.add(new LatLng(0.0, 0.0),
				new LatLng(0.0, 0.0));
	}

	protected abstract Polygon getPolygon(int index);

	protected abstract int getPolygonCount();

	@Override
	public void setVisible(boolean visible) {
		trackCoverageOptions.visible(visible);
	}

	@Override
	public boolean isVisible() {
		return trackCoverageOptions.isVisible();
	}

	@Override
	public LatLngBounds getBounds() {
		return Utils.envelopeToBounds(track.getTrack());
	}

	public abstract void notifyChanged();

	@Override
	public void onCameraIdle(){

	}
}
