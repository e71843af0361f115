/*
 * Loads field outlines into a polygon overlay group and draws it on the map of the given
 * SupportMapFragment, replacing any overlay drawn before. onCreateLoader picks a
 * FieldGeometryLoader constructor from the arguments, and onLoadFinished takes down the old
 * overlay, waits for the map, adds the new one and keeps it in fieldsOverlay. The
 * shouldRevealFields flag links the two camera paths: animateToFieldBounds animates at once when
 * an overlay with bounds exists, and otherwise sets the flag so that the next finished load fits
 * the camera to the fields.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

public class FieldGeometryLoaderCallbacks implements LoaderManager.LoaderCallbacks<MapOverlayGroup<MultiPolygonOverlay>> {

	/**
	 * Argument key for the field id; when it is present, onCreateLoader builds a loader for that
	 * single field.
	 */
	public static final String ARG_FIELD_ID = "field_id";
	protected Context context;

	private GoogleMap.OnMapLoadedCallback onMapLoadedListener;
	private MapOverlayGroup<MultiPolygonOverlay> fieldsOverlay;
	private SupportMapFragment mapFragment;

	/**
	 * Set through the setter, or by animateToFieldBounds when there is nothing to show yet; read
	 * in onLoadFinished to decide whether to fit the camera to the loaded bounds.
	 */
	private boolean shouldRevealFields;
	/**
	 * Gates the call to onMapLoadedListener after the camera has been fitted; it is protected so
	 * subclasses can turn that call off.
	 */
	protected boolean animateToUserLocation = true;
	private Loader.OnLoadCompleteListener<MapOverlayGroup<MultiPolygonOverlay>> onLoadCompleteListener;
	/**
	 * Holds -1 when no crop color was given, which onCreateLoader takes as "use the loader's
	 * default color".
	 */
	private int cropColor;

	/**
	 * @param cropColor - if -1, default field color will be used
	 */
	public FieldGeometryLoaderCallbacks(Context context, final int cropColor, SupportMapFragment mapFragment) {
		this.context = context;
		this.cropColor = cropColor;
		this.mapFragment = mapFragment;
	}

	/**
	 * Same as the other constructor, with cropColor fixed to -1.
	 */
	public FieldGeometryLoaderCallbacks(Context context, SupportMapFragment mapFragment) {
		this.context = context;
		this.cropColor = -1;
		this.mapFragment = mapFragment;
	}

	@Override
	public Loader<MapOverlayGroup<MultiPolygonOverlay>> onCreateLoader(int id, Bundle args) {
		// Three cases: a field id gives a single-field loader (colored when cropColor is set),
		// other arguments give a loader for every field, and null arguments give one with fill
		// shown; a missing "SHOW_FILL_COLOR" key reads as false through Bundle.getBoolean.
		if (args != null && args.containsKey(ARG_FIELD_ID)) {
			if (cropColor != -1) {
                return new FieldGeometryLoader(context, args.getBoolean("SHOW_FILL_COLOR"), cropColor, args.getLong(ARG_FIELD_ID));
            }
            return new FieldGeometryLoader(context, args.getBoolean("SHOW_FILL_COLOR"), args.getLong(ARG_FIELD_ID));
		} else if (args != null) {
            return new FieldGeometryLoader(context, args.getBoolean("SHOW_FILL_COLOR"));
		} else {
            return new FieldGeometryLoader(context, true);
		}
	}

	@Override
	public void onLoadFinished(final Loader<MapOverlayGroup<MultiPolygonOverlay>> loader, final MapOverlayGroup<MultiPolygonOverlay> data) {
		// Removes the previous overlay straight away, before the map callback runs, so a reload
		// never leaves two overlays on the map.
		removeFromMap();
		final MapOverlayGroup<MultiPolygonOverlay> fieldsOverlay = data;

		// The map may not be ready yet, so the listener notification and the drawing both wait for
		// getMapAsync; the listener is told before the overlay is added.
		mapFragment.getMapAsync(map -> {
			if (onLoadCompleteListener != null) {
				onLoadCompleteListener.onLoadComplete(loader, data);
			}
			fieldsOverlay.add(map);
			// The field is set only after add(map), so removeFromMap only ever removes an overlay
			// that is actually on a map.
			FieldGeometryLoaderCallbacks.this.fieldsOverlay = fieldsOverlay;
			if (shouldRevealFields && data.getBounds() != null) {
				// Bounds with zero padding can only be applied once the map has its size, so the
				// move waits for the map-loaded callback; any failure is logged instead of being
				// thrown.
				map.setOnMapLoadedCallback(() -> {
					try {
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(data.getBounds(), 0));
						if (animateToUserLocation && onMapLoadedListener != null) {
							onMapLoadedListener.onMapLoaded();
						}
					} catch (Exception exception) {
						CrashlyticsUtils.logThrowable(exception);
					}
				});
			}
		});
	}

	/**
	 * A routine which should be called by subclasses
	 */
	protected void onMapLoadedInternal(GoogleMap map) {
		animateToFieldBounds(map);
	}

	/**
	 * Animates now when bounds are known; otherwise it only sets shouldRevealFields, and the
	 * camera moves on the next onLoadFinished that has bounds.
	 */
	public void animateToFieldBounds() {
		if (fieldsOverlay != null && fieldsOverlay.getBounds() != null) {
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					animateToFieldBounds(map);
				}
			});
		} else {
			shouldRevealFields = true;
		}
	}

	/**
	 * Fits the camera to the field bounds with padding taken from a dimension resource; without
	 * bounds it centers on the last known location at zoom 15, and with neither it leaves the
	 * camera as it is.
	 */
	private void animateToFieldBounds(GoogleMap map) {
		Location lastKnownLocation = LocationService.getLastKnownLocation();
		if (fieldsOverlay != null && fieldsOverlay.getBounds() != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(fieldsOverlay.getBounds(), (int) context.getResources().getDimension(R.dimen.dp32_64)));
		} else if (lastKnownLocation != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), 15));
		}
	}

	@Override
	public void onLoaderReset(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader) {
		// A reset loader's data must no longer be shown, so its overlay is taken off the map.
		removeFromMap();
	}

	/**
	 * Can be called repeatedly: clearing the field after remove() makes later calls do nothing.
	 */
	public void removeFromMap() {
		if (fieldsOverlay != null) {
			fieldsOverlay.remove();
			fieldsOverlay = null;
		}
	}

	public void setShouldRevealFields(boolean shouldRevealFields) {
		this.shouldRevealFields = shouldRevealFields;
	}

	public void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback onMapLoadedListener) {
		this.onMapLoadedListener = onMapLoadedListener;
	}

	public void setOnLoadCompleteListener(Loader.OnLoadCompleteListener<MapOverlayGroup<MultiPolygonOverlay>> onLoadCompleteListener) {
		this.onLoadCompleteListener = onLoadCompleteListener;
	}
}
