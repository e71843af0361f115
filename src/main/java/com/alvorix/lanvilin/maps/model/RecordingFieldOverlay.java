/*
 * Extends the segmented line with a second two-point polyline that joins the first point to the
 * last non-closing point of the recorded line. The extra line is created the first time
 * notifyChanged sees at least two points and is moved in place on later updates. remove and
 * setVisible act on it as well as on the base segments.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.LineString;

@Deprecated
public class RecordingFieldOverlay extends SegmentedPolylineOverlay {

	private LatLngSequence secondaryLineSequence = new LatLngSequence();
	private PolylineOptions secondaryPolylineOptions;
	private Polyline secondaryPolyline;

	public RecordingFieldOverlay(LineString lineString, PolylineOptions polylineOptions,
								 PolylineOptions secondaryPolylineOptions, int segmentLength) {
		super(lineString, polylineOptions, segmentLength);
		init(secondaryPolylineOptions);
	}

	public RecordingFieldOverlay(LineString lineString, PolylineOptions polylineOptions,
								 PolylineOptions secondaryPolylineOptions) {
		super(lineString, polylineOptions);
		init(secondaryPolylineOptions);
	}

	private void init(PolylineOptions secondaryPolylineOptions) {
		this.secondaryPolylineOptions = secondaryPolylineOptions;
	}

	@Override
	public void remove() {
		super.remove();
		if (secondaryPolyline != null) {
			secondaryPolyline.remove();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (secondaryPolyline != null) {
			secondaryPolyline.setVisible(visible);
		}
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		// For a closed ring the repeated closing point is left out, so with five points where the
		// last equals the first, the line runs from point 0 to point 3.
		int polygonSize = getNonRingSize();
		if (polygonSize >= 2) {
			secondaryLineSequence.clear();
			secondaryLineSequence.add(lineSequence.get(0));
			secondaryLineSequence.add(lineSequence.get(polygonSize - 1));
			if (secondaryPolyline == null) {
				secondaryPolylineOptions.getPoints().clear();
				secondaryPolyline = gMap.addPolyline(secondaryPolylineOptions.addAll(secondaryLineSequence));
			} else {
				secondaryPolyline.setPoints(secondaryLineSequence);
			}
		}
	}

}
