/*
 * Keeps a set of registered markers with at most one of them selected, and serves as the map's
 * marker click listener. A change of selection goes through deselect first, so the listener hears
 * onMarkerDeselected for the old marker before onMarkerSelected for the new one.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashSet;

public class MarkerSelectorManager implements GoogleMap.OnMarkerClickListener {

	private HashSet<Marker> markers = new HashSet<>();
	private Marker selectedMarker;
	private MarkerSelectorListener listener;

	public void addMarker(Marker marker) {
		markers.add(marker);
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
		if (marker.equals(selectedMarker)) {
			deselect();
		}
	}

	/**
	 * Clears any current selection first, so an unregistered marker leaves nothing selected, and
	 * reselecting the current marker fires deselect and then select.
	 */
	public void select(Marker marker) {
		deselect();
		if (markers.contains(marker)) {
			selectedMarker = marker;
			if (null != listener) {
				listener.onMarkerSelected(marker);
			}
		}
	}

	public void deselect() {
		if (null != selectedMarker) {
			if (null != listener) {
				listener.onMarkerDeselected(selectedMarker);
			}
		}
		selectedMarker = null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false for the already selected marker lets the map run its default click
		// handling, while a true return below consumes the click.
		if ((null != selectedMarker) && selectedMarker.equals(marker)) {
			return false;
		}
		if (markers.contains(marker)) {
			select(marker);
			return true;
		}
		return false;
	}

	public Marker getSelectedMarker() {
		return selectedMarker;
	}

	public boolean isSelected() {
		return null != selectedMarker;
	}

	public void setListener(MarkerSelectorListener listener) {
		this.listener = listener;
	}

	public interface MarkerSelectorListener {

		void onMarkerSelected(Marker marker);

		void onMarkerDeselected(Marker marker);
	}
}
