/*
 * Turns field and track entities into map overlays and keeps one LatLngBounds.Builder that grows
 * with every group built. Each entry is read again from the database by its id, entries without
 * geometry are skipped, and the rest become styled overlays. loadFields and loadTracks put their
 * group on the GoogleMap at once, while the getFieldOverlayGroup variants only return it. Tracks
 * without geometry are downloaded asynchronously and loaded again afterwards, so the bounds can
 * still grow after loadTracks has returned.
 */
package com.alvorix.lanvilin.maps.objectviewer;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.maps.model.TrackOverlay;
import com.alvorix.lanvilin.maps.model.TrackOverlayOptions;
import com.alvorix.lanvilin.synchronize.SyncTracks;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.Collections;
import java.util.List;

public class MultiPolygonLoader {
	private static final String LOGTAG = "MultiPolygonLoader";

	private GoogleMap googleMap;
	private boolean fillField;
	/**
	 * Never reset, so it gathers the extents of every group this instance builds.
	 */
	private LatLngBounds.Builder latLngBounds;

	public MultiPolygonLoader(GoogleMap googleMap, boolean fillField) {
		this.googleMap = googleMap;
		latLngBounds = LatLngBounds.builder();
		this.fillField = fillField;
	}

	/**
	 * A null list gives null. Any exception is logged and the partly filled group is returned,
	 * possibly not yet on the map.
	 */
	public MapOverlayGroup<MultiPolygonOverlay> loadFields(FragmentActivity fragmentActivity, List<FieldEntity> list, int color) {
		if (list == null) {
			return null;
		}
		// -1 means no stroke color was given
		if (color == -1) {
			color = Color.BLUE;
		}
		MapOverlayGroup<MultiPolygonOverlay> mapOverlay = new MapOverlayGroup<MultiPolygonOverlay>();

		try {
			for (FieldEntity field : list) {
				// The passed entity only supplies its id; geometry and crop come from the fresh
				// database row.
				field = DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.getContentResolver(), field.getFoId());
				if (field == null) {
					continue;
				}
				MultiPolygon geometry = field.getGeometry();
				if (geometry == null) {
					continue;
				}
				// The style comes from the crop and fillField; strokeColor then replaces the
				// stroke color.
				mapOverlay.add(new MultiPolygonOverlay(MapOptionsFactory.newFieldPolygonOptionsFromCrop(fragmentActivity, field.getCropId(), fillField).strokeColor(color),
								geometry));
			}
			mapOverlay.add(googleMap);
			// Only the northeast and southwest corners are needed to widen the shared builder; if
			// the group reports no bounds, the builder stays as it was.
			if (mapOverlay.getBounds() != null) {
				latLngBounds.include(mapOverlay.getBounds().northeast);
				latLngBounds.include(mapOverlay.getBounds().southwest);
			}

		} catch (Exception e) {
			LOG.e(LOGTAG, e.getMessage(), e);

		}

		return mapOverlay;
	}

	/**
	 * Like loadFields, but the group is not added to the map; its extent still counts toward the
	 * shared bounds.
	 */
	public MapOverlayGroup<MultiPolygonOverlay> getFieldOverlayGroup(FragmentActivity fragmentActivity, List<FieldEntity> list, int color) {
		if (list == null) {
			return null;
		}
		if (color == -1) {
			color = Color.BLUE;
		}
		MapOverlayGroup<MultiPolygonOverlay> mapOverlay = new MapOverlayGroup<MultiPolygonOverlay>();

		try {
			for (FieldEntity field : list) {
				field = DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.getContentResolver(), field.getFoId());
				if (field == null) {
					continue;
				}
				MultiPolygon geometry = field.getGeometry();
				if (geometry == null) {
					continue;
				}
				mapOverlay.add(new MultiPolygonOverlay(MapOptionsFactory.newFieldPolygonOptionsFromCrop(fragmentActivity, field.getCropId(), fillField).strokeColor(color),
								geometry));
			}

			if (mapOverlay.getBounds() != null) {
				latLngBounds.include(mapOverlay.getBounds().northeast);
				latLngBounds.include(mapOverlay.getBounds().southwest);
			}

		} catch (Exception e) {
			LOG.e(LOGTAG, e.getMessage(), e);

		}

		return mapOverlay;
	}

	public MapOverlayGroup<MultiPolygonOverlay> getFieldOverlayGroup(FragmentActivity fragmentActivity, long[] array, int color) {
		if (array == null) {
			return null;
		}
		if (color == -1) {
			color = Color.BLUE;
		}
		MapOverlayGroup<MultiPolygonOverlay> mapOverlay = new MapOverlayGroup<MultiPolygonOverlay>();

		try {
			for (long l : array) {
				FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.getContentResolver(), l);
				MultiPolygon geometry = field.getGeometry();
				if (geometry == null) {
					continue;
				}
				mapOverlay.add(new MultiPolygonOverlay(MapOptionsFactory.newFieldPolygonOptionsFromCrop(fragmentActivity, field.getCropId(), fillField).strokeColor(color),
								geometry));
			}

			if (mapOverlay.getBounds() != null) {
				latLngBounds.include(mapOverlay.getBounds().northeast);
				latLngBounds.include(mapOverlay.getBounds().southwest);
			}

		} catch (Exception e) {
			LOG.e(LOGTAG, e.getMessage(), e);

		}

		return mapOverlay;
	}

	public void loadTracks(final FragmentActivity fragmentActivity, final List<TrackEntity> trackEntitiesList) {
		MapOverlayGroup<TrackOverlay> overlayTrack = new MapOverlayGroup<TrackOverlay>();

		// A null list returns before the map or the bounds are touched.
		if (trackEntitiesList == null) {
			return;
		}

		for (TrackEntity track : trackEntitiesList) {
			track = DBHelper.TRACK_DB_HELPER.getEntity(fragmentActivity.getContentResolver(), track.getFoId());
			if (track == null) {
				continue;
			}
			// A non-empty buffer switches the drawing from the track line to its coverage area.
			boolean isBufferAvailable = track.getBuffer() != null && !track.getBuffer().isEmpty();
			if (track.getTrack() != null) {
				TrackOverlay trakOverlay = new TrackOverlay(new TrackOverlayOptions().bufferOnly(true).trackCoverageVisible(isBufferAvailable)
								.trackLineColor(-1192451069).trackLineVisible(!isBufferAvailable).track(track));
				overlayTrack.add(trakOverlay);
				// Called once with true for each track that has geometry.
				if (fragmentActivity instanceof MapActionListener) {
					((MapActionListener) fragmentActivity).onTrackGeometryLoad(true);
				}
			} else {
				// Missing geometry is only fetched when the activity implements MapActionListener;
				// otherwise the track is skipped.
				if (fragmentActivity instanceof MapActionListener) {
					((MapActionListener) fragmentActivity).onTrackGeometryLoad(false);
					// Fetch the missing geometry, then draw that track
					final TrackEntity loadedTrack = track;
					// On success loadTracks runs again with just this track, which adds a new
					// group to the map and widens the bounds.
					SyncTracks.syncTrackGeometryToDeviceAsync(fragmentActivity, track, new SyncTracks.OnLoadedListener() {

						@Override
						public void onLoaded() {

							// After the download, only this track is loaded again and re-read
							// from the database.
							loadTracks(fragmentActivity, Collections.singletonList(loadedTrack));
						}

						@Override
						public void onError() {
						}
					});
				}
			}
		}
		// Added even when empty, for example when no track had geometry.
		overlayTrack.add(googleMap);
		if (overlayTrack.getBounds() != null) {
			latLngBounds.include(overlayTrack.getBounds().northeast);
			latLngBounds.include(overlayTrack.getBounds().southwest);
		}
	}

	/**
	 * Returns the live builder itself; build() throws IllegalStateException if no point was ever
	 * included.
	 */
	public LatLngBounds.Builder getLatLngBounds() {
		return latLngBounds;
	}
}
