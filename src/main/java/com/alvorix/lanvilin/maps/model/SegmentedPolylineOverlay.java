/*
 * Draws a growing LatLngSequence as a chain of map polylines of at most segmentLength points each,
 * so new points rewrite only the last short segment instead of the whole line. Callers add the
 * overlay to a map and then call notifyChanged after the sequence grows. position marks where the
 * next segment starts, and needReplaceLastSegment marks a trailing partial segment that is
 * rewritten rather than added again.
 */
package com.alvorix.lanvilin.maps.model;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.LineString;

import java.util.LinkedList;

public class SegmentedPolylineOverlay implements MapOverlay {

	protected LinkedList<Polyline> segments = new LinkedList<Polyline>();
	protected GoogleMap gMap;
	protected PolylineOptions polylineOptions;
	protected LatLngSequence lineSequence;
	protected int segmentLength, position;
	protected boolean needReplaceLastSegment;

	public SegmentedPolylineOverlay(LineString lineString, PolylineOptions polylineOptions, int segmentLength) {
		if (segmentLength < 2) {
			throw new IllegalArgumentException("Segment length must be >= 2");
		}
		lineSequence = (LatLngSequence) lineString.getCoordinateSequence();
		this.polylineOptions = polylineOptions;
		this.segmentLength = segmentLength;
	}

	public SegmentedPolylineOverlay(LineString lineString, PolylineOptions polylineOptions) {
		this(lineString, polylineOptions, 100);
	}

	@Override
	public void add(GoogleMap googleMap) {
		gMap = googleMap;
		notifyChanged();
	}

	@Override
	public void remove() {
		for (Polyline polyline : segments) {
			polyline.remove();
		}
		segments.clear();
	}

	@Override
	public void setVisible(boolean visible) {
		polylineOptions.visible(visible);
		// Apply to segments already on the map
		for (Polyline polyline : segments) {
			polyline.setVisible(visible);
		}
	}

	@Override
	public boolean isVisible() {
		return polylineOptions.isVisible();
	}

	@Override
	public LatLngBounds getBounds() {
		return null;
	}

	public void notifyChanged() {
		int polygonSize = getNonRingSize();
		// Returns early before add has run, or when the last point is already the start of the
		// next segment.
		if (gMap == null || polygonSize - 1 == position) {
			return;
		}
		// With segmentLength 100 and 250 points, this draws [0,100) and [99,199), then the partial
		// [198,250) with needReplaceLastSegment set. At 260 points that partial segment is
		// rewritten as [198,260). Stepping by segmentLength - 1 makes each segment start on the
		// previous segment's last point, so the line has no gaps.
		while (position + segmentLength <= polygonSize) {
			if (needReplaceLastSegment) {
				needReplaceLastSegment = false;
				updateLastSegment(position, position + segmentLength);
			} else {
				addSegment(position, position + segmentLength);
			}
			position += segmentLength - 1;
		}
		if (polygonSize - position > 1) {
			// Additional segment
			if (needReplaceLastSegment) {
				updateLastSegment(position, polygonSize);
			} else {
				addSegment(position, polygonSize);
			}
			needReplaceLastSegment = true;
		}
	}

	protected void addSegment(int from, int to) {
		polylineOptions.getPoints().clear();
		polylineOptions.addAll(lineSequence.subList(from, to));
		segments.add(gMap.addPolyline(polylineOptions));
	}

	/**
	 * Any failure, such as having no segment yet, is logged and ignored.
	 */
	protected void updateLastSegment(int from, int to) {
		try {
			segments.getLast().setPoints(lineSequence.subList(from, to));
		} catch (Exception e) {
			Log.e("updateLastSegment", e.toString());
		}
	}

	public int getNonRingSize() {
		// A closed ring repeats its first point at the end, and that copy is not counted.
		if (lineSequence.size() > 1 && lineSequence.get(0).equals(lineSequence.get(lineSequence.size() - 1))) {
			// Last point equal first point. This is the ring.
			return lineSequence.size() - 1;
		} else {
			return lineSequence.size();
		}
	}

	@Override
	public void onCameraIdle(){

	}
}
