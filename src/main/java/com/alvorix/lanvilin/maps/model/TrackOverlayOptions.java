/*
 * Fluent builder that collects the styling for a track drawn as a line plus a coverage polygon.
 * Each setter writes straight into one of two options objects taken from MapOptionsFactory, and
 * the getters read back from those same objects, so no separate copy of the settings exists.
 * Package code gets the live options through getTrackLineOptions and getTrackCoverageOptions.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.db.entity.TrackEntity;

public class TrackOverlayOptions {

	private final PolylineOptions polylineOptions = MapOptionsFactory.newTrackLineOptions();
	private final PolygonOptions polygonOptions = MapOptionsFactory.newTrackCoverageOptions();
	private TrackEntity track;
	private boolean bufferOnly;

	public TrackOverlayOptions track(TrackEntity track) {
		this.track = track;
		return this;
	}

	public TrackOverlayOptions trackLineWidth(float width) {
		polylineOptions.width(width);
		return this;
	}

	public TrackOverlayOptions trackLineColor(int color) {
		polylineOptions.color(color);
		return this;
	}

	public TrackOverlayOptions trackCoverageStrokeWidth(float width) {
		polygonOptions.strokeWidth(width);
		return this;
	}

	public TrackOverlayOptions trackCoverageStrokeColor(int color) {
		polygonOptions.strokeColor(color);
		return this;
	}

	public TrackOverlayOptions trackCoverageColor(int color) {
		polygonOptions.fillColor(color);
		return this;
	}

	public TrackOverlayOptions zIndex(float zIndex) {
		// Line above coverage
		polylineOptions.zIndex(zIndex + 1f);
		polygonOptions.zIndex(zIndex);
		return this;
	}

	public TrackOverlayOptions trackLineVisible(boolean visible) {
		polylineOptions.visible(visible);
		return this;
	}

	public TrackOverlayOptions trackCoverageVisible(boolean visible) {
		polygonOptions.visible(visible);
		return this;
	}

	public TrackOverlayOptions geodesic(boolean geodesic) {
		polylineOptions.geodesic(geodesic);
		// Applied to both options, but isGeodesic reads only the line options.
		polygonOptions.geodesic(geodesic);
		return this;
	}

	public TrackOverlayOptions bufferOnly(boolean bufferOnly) {
		this.bufferOnly = bufferOnly;
		return this;
	}

	public TrackEntity getTrack() {
		return track;
	}

	public float getTrackLineWidth() {
		return polylineOptions.getWidth();
	}

	public int getTrackLineColor() {
		return polylineOptions.getColor();
	}

	public float getTrackCoverageStrokeWidth() {
		return polygonOptions.getStrokeWidth();
	}

	public int getTrackCoverageStrokeColor() {
		return polygonOptions.getStrokeColor();
	}

	public int getTrackCoverageColor() {
		return polygonOptions.getFillColor();
	}

	public float getZIndex() {
		return polylineOptions.getZIndex();
	}

	public boolean isTrackLineVisible() {
		return polylineOptions.isVisible();
	}

	public boolean isTrackCoverageVisible() {
		return polygonOptions.isVisible();
	}

	public boolean isVisible() {
		// True when either part is visible, so hiding the whole track needs both
		// trackLineVisible(false) and trackCoverageVisible(false).
		return isTrackCoverageVisible() || isTrackLineVisible();
	}

	public boolean isGeodesic() {
		return polylineOptions.isGeodesic();
	}

	public boolean isBufferOnly() {
		return bufferOnly;
	}

	/**
	 * Returns the options object itself, so changes made through it show up in this builder's
	 * getters.
	 */
	PolylineOptions getTrackLineOptions() {
		return polylineOptions;
	}

	PolygonOptions getTrackCoverageOptions() {
		return polygonOptions;
	}

}
