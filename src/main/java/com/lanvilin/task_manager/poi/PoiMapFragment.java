/*
 * Shows points of interest on a Google map and lets the user place a new one. The mode comes from
 * the arguments: one stored POI by id, one point given by coordinates, or all POIs from the filter
 * query, where a chosen entity type id also opens the placement panel. A new point is kept in
 * latLng and drawn as the draggable addedMarker by createMarker. Map clicks, the current GPS
 * location and marker drags update that point, and the create button passes it to PoiEditActivity.
 * Radius circles are kept by POI name and polygon overlays by POI id, so they can be removed
 * together with their markers.
 */
package com.lanvilin.task_manager.poi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.task_manager.dialogs.LatLonEditDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.fragments.FieldsGoogleMapFragment;
import com.alvorix.lanvilin.loader.POIClusterLoaderCallbacks;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.maps.model.utils.GeometryEditClickListener;
import com.alvorix.lanvilin.user_flow.UserFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiMapFragment extends FieldsGoogleMapFragment implements GoogleMap.OnMapLoadedCallback,
		View.OnClickListener, GeometryEditClickListener {

	/**
	 * Not read anywhere in this class.
	 */
	private static final int POI_GEOMETRY_LOADER_ID = 100;

	private static final String EDIT_MODE = "edit_mode";
	private boolean editMode;
	private View header;
	private PointOfInterest poi;
	/**
	 * -1 means no entity type has been chosen and no POI is selected.
	 */
	private int entityTypeId = -1,  selectedPoiId = -1;
	private LatLng latLng;
	private Marker addedMarker, selectedMarker;
	private LinearLayout llEnterCoordinates, llPutPoiByLocation;
	/**
	 * -1 in both means no point was given.
	 */
	private double lat, lon;
	private TextView tvLat, tvLon, tvCreatePoi;
	/**
	 * -1 means the map is not showing one stored POI.
	 */
	private long poiId;
	/**
	 * Keyed by the POI id, so redrawing a POI replaces its old polygon instead of stacking a
	 * second one.
	 */
	private Map<Integer, MultiPolygonOverlay> poiGeometryMap;
	private POIClusterLoaderCallbacks poiClusterLoaderCallbacks;
	private PoiLoader poiLoader;
	private List <PointOfInterest> pois;
	/**
	 * Once true, later map clicks no longer place a point. It is reset only by cancelEditMode.
	 */
	private boolean alreadyAddPoint;
	// To show circle of POI radius
	private Map<String, Circle> circleMap;
	// Set when the pending point's marker is removed in onSaveInstanceState
	private boolean addedMarkerRemovedOnSave;

	public static PoiMapFragment newInstance(long poiId) {
		final PoiMapFragment f = new PoiMapFragment();
		final Bundle bundle = new Bundle();
		bundle.putLong("poi_id", poiId);
		f.setArguments(bundle);
		return f;
	}

	public static PoiMapFragment newInstance(double lat, double lon, int entityTypeId) {
		final PoiMapFragment f = new PoiMapFragment();
		final Bundle bundle = new Bundle();
		bundle.putDouble("lat", lat);
		bundle.putDouble("lon", lon);
		bundle.putInt("entity_type_id", entityTypeId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments take priority over the saved bundle, so a fragment built by newInstance always
		// starts from its factory values.
		if (getArguments() != null) savedInstanceState = getArguments();
		circleMap = new HashMap<>();
		if (savedInstanceState != null) {
			poiId = savedInstanceState.getLong("poi_id", -1);
			lat = savedInstanceState.getDouble("lat", -1);
			lon = savedInstanceState.getDouble("lon", -1);
			// Entity type and edit mode are read only while editMode is still false, so an
			// instance already in edit mode keeps its own values.
			if (!editMode) {
				entityTypeId = savedInstanceState.getInt("entity_type_id", -1);
				editMode = savedInstanceState.getBoolean(EDIT_MODE, false);
			}
		} else {
			poiId = -1;
			lat = -1;
			lon = -1;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(EDIT_MODE, editMode);
		// Coordinates are saved only when a point exists. onViewCreated then restores the point
		// through setPoi when lat is not -1.
		if(latLng != null) {
			outState.putDouble("lat", latLng.latitude);
			outState.putDouble("lon", latLng.longitude);
		}
		outState.putInt("entity_type_id", entityTypeId);
		outState.putLong("poi_id", poiId);
		// The marker is removed here, and the flag makes onResume draw it again from latLng.
		if (addedMarker != null) {
			addedMarker.remove();
			addedMarkerRemovedOnSave = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraw the pending point if its marker was removed while the fragment was kept.
		if (addedMarkerRemovedOnSave) {
			addedMarkerRemovedOnSave = false;
			updatePoi();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		headerStub.setLayoutResource(R.layout.lat_lng_panel);
		headerStub.setInflatedId(R.id.header);
		headerStub.inflate();
		// Both panels start hidden. setEditMode makes them visible.
		headerStub.setVisibility(View.GONE);
		this.header = view.findViewById(R.id.header);

		footerStub.setLayoutResource(R.layout.add_poi_bottom_layout);
		footerStub.setInflatedId(R.id.footer);
		footerStub.inflate();
		footerStub.setVisibility(View.GONE);

		tvLat = (TextView) view.findViewById(R.id.tv_latitude);
		tvLon = (TextView) view.findViewById(R.id.tv_longitude);
		tvCreatePoi = (TextView) view.findViewById(R.id.tv_create_poi);
		llEnterCoordinates = (LinearLayout) view.findViewById(R.id.ll_enter_coordinate);
		llPutPoiByLocation = (LinearLayout) view.findViewById(R.id.ll_put_poi_by_location);

		tvCreatePoi.setOnClickListener(this);
		llEnterCoordinates.setOnClickListener(this);
		llPutPoiByLocation.setOnClickListener(this);
		setToolbarOverlayed(true);
		pois = DBHelper.POI_DB_HELPER.getPoiByFilter(getActivity());
		// Field outlines are revealed only in the show-all mode, that is, with no POI id and no
		// coordinates.
		fieldGeometryLoaderCallbacks.setShouldRevealFields(poiId == -1 && lat == -1);
		if (editMode) {
			setEditMode();
			if (lat != -1) {
				// Restore the point being added
				setPoi(new LatLng(lat, lon));
			}
		}
	}

	@Override
	protected void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		map.setOnMarkerDragListener(this);

		// The checks run in order: a POI id wins over coordinates, and coordinates win over
		// showing everything.
		if (poiId!= -1) {
			// Show a single existing POI
			setLocationLocked(false);
			poi = DBHelper.POI_DB_HELPER.getEntity(getActivity().getContentResolver(), poiId);
			if (poi != null)
				addMarker(poi, true);
		} else if (lat != -1){
			// Show a point given by coordinates
			setLocationLocked(false);
			LatLng latLng = new LatLng(lat, lon);
			// A zero-size bounds at the point lets the base map centre on a single location.
			selectionBounds = new LatLngBounds(latLng, latLng);
			setPoi(latLng);
		} else {
			// Show all POIs
			for (PointOfInterest poi : pois)
				addMarker(poi, false);

			// An entity type passed in the arguments opens the placement panel straight away.
			if (entityTypeId != -1) {
				setEditMode();
			}
		}

	}

	public void addMarker(final PointOfInterest poi, final boolean drag) {

		if(poiGeometryMap == null) poiGeometryMap = new HashMap<>();
		// POIs without a point get no marker, circle or polygon.
		if (poi.getPoint() != null) {
			// A marker the user selected for the same name is removed first, with its circle, so
			// the POI is not drawn twice.
			if (selectedMarker != null)
				if (selectedMarker.getTitle().equals(poi.getName())) {
					Circle circle = circleMap.get(selectedMarker.getTitle());
					if (circle != null) {
						circle.remove();
						circleMap.remove(selectedMarker.getTitle());
					}
					selectedMarker.remove();
					selectedMarker = null;
				}

			// The stored coordinate keeps longitude in x and latitude in y, so they are swapped
			// into LatLng order here.
			final LatLng latLng = new LatLng(poi.getPoint().getCoordinate().y, poi.getPoint().getCoordinate().x);

			getMapAsync(new MapCallback() {

				@Override
				public void process(final GoogleMap map) {

					// Initiate markers list if null
					if (markers == null) markers = new ArrayList<>();
					if (markerCircleList == null) markerCircleList = new ArrayList<>();
					if (poiPolygonOverlay == null) poiPolygonOverlay = new ArrayList<>();

					Marker marker =map.addMarker(new MarkerOptions()
							.position(latLng)
							.icon(poi.getPoiPin(getActivity()))
							.draggable(false)
							.title(poi.getName()));

					markers.add(marker);
					// A circle is drawn only for a non-zero radius, and only once per name.
					// contentChanged clears circleMap so circles can be drawn again.
					if (poi.getRadius() != 0d && circleMap.get(poi.getName()) == null) {
						Circle circle = map.addCircle(new CircleOptions()
								.center(latLng)
								.radius(poi.getRadius())
								.strokeColor(getResources().getColor(R.color.drawing_field_stroke))
								.strokeWidth(2.5f)
								.fillColor(getResources().getColor(R.color.edit_text_color)));
						markerCircleList.add(circle);
						circleMap.put(poi.getName(), circle);
					}
					if (poi.getGeometry() != null) {
						if(poiGeometryMap.get(poi.getFoId()) !=null) {
							poiGeometryMap.get(poi.getFoId()).remove();
							poiGeometryMap.remove(poi.getFoId());
						}
						MultiPolygonOverlay geometry = new MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(getActivity()).zIndex(10) , poi.getGeometry());
						geometry.add(map);
						poiPolygonOverlay.add(geometry);
						poiGeometryMap.put(poi.getFoId(), geometry);
					}
					// drag is true only for the single-POI view. It frames the polygon bounds
					// extended to the point, or just the point, and centres on them.
					if (drag) {
						if (poi.getGeometry() != null) {
							MultiPolygonOverlay overlay = new MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(getActivity()).zIndex(10) , poi.getGeometry());
							if (latLng != null)
								selectionBounds = overlay.getBounds().including(latLng);
						} else
							selectionBounds = new LatLngBounds(latLng, latLng);

						centerOnSelection(false);
					}
				}
			});
		}
	}

	public List<PointOfInterest> getPois() {
		return pois;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		super.onMapClick(latLng);
		// Placement works only in the show-all mode with an entity type chosen, and only for the
		// first click. In the single-POI and coordinate modes a click is passed to the activity as
		// a geometry edit.
		if(lat == -1 && poiId == -1){
			// if create mode
			if (entityTypeId != -1) {
				if(!alreadyAddPoint) {
					setPoi(latLng);
					alreadyAddPoint = true;
				}
			}
		} else if (getActivity() instanceof GeometryEditClickListener) {
			((GeometryEditClickListener) getActivity()).onGeometryEdit();
		}
	}

	/**
	 * Replaces any pending point. Errors are printed instead of thrown so a map failure does not
	 * crash the caller.
	 */
	public void setPoi(LatLng latLng) {

		try {
			if (addedMarker != null) addedMarker.remove();
			this.latLng = latLng;
			createMarker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createMarker() {
		getMapAsync(new MapCallback() {
			@Override
			public void process(GoogleMap map) {
				// latLng is read when the map callback runs, not when it is queued, so the newest
				// point is the one drawn.
				if (latLng != null) {
					addedMarker = map.addMarker(new MarkerOptions()
							.position(latLng)
							.icon(PointOfInterest.getPinByEntityType(getActivity(), entityTypeId))
							.draggable(true));
					tvLat.setText(String.valueOf(latLng.latitude));
					tvLon.setText(String.valueOf(latLng.longitude));
					tvCreatePoi.setText(R.string.common_next);
				}
			}
		});
	}

	/**
	 * Unlike setPoi, keeps the current latLng and only draws it again. It does nothing when there
	 * is no point.
	 */
	public void updatePoi() {
		try {
			if (addedMarker != null)
				addedMarker.remove();
			if (latLng == null) return;
			createMarker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stubs are null before onViewCreated, so calling this earlier only sets the flag and
	 * animates the camera.
	 */
	public void setEditMode() {

		if (headerStub != null) {
			headerStub.setVisibility(View.VISIBLE);
			footerStub.setVisibility(View.VISIBLE);
		}
		setLocationLocked(false);
		if (fieldGeometryLoaderCallbacks != null)
			fieldGeometryLoaderCallbacks.animateToFieldBounds();
		editMode = true;
	}

	/**
	 * Reports whether the header panel is showing, which can differ from the editMode flag
	 * returned by isEditMode.
	 */
	public boolean getEditMode() {
		return header != null && header.getVisibility() == View.VISIBLE;
	}

	/**
	 * Resets every part of a placement so the next map click can place a new point.
	 */
	public void cancelEditMode() {
		hideSavePanel();
		if (addedMarker != null) {
			addedMarker.remove();
			addedMarker = null;
		}
		alreadyAddPoint = false;
		editMode = false;
		latLng = null;
		lat = -1;
		lon = -1;
		entityTypeId = -1;
		if (tvLat != null) {
			tvLat.setText("-");
			tvLon.setText("-");
		}
	}

	/**
	 * Sets alreadyAddPoint to true only when the panels exist, which blocks further map clicks
	 * from placing points.
	 */
	public void hideSavePanel() {

		entityTypeId = -1;
		if (headerStub != null) {
			headerStub.setVisibility(View.GONE);
			footerStub.setVisibility(View.GONE);
			alreadyAddPoint = true;
			tvCreatePoi.setText(R.string.poi_tab_create_msg);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false in edit mode leaves the click to the map's default marker handling.
		if (getEditMode()) return false;

		// The POI is matched by comparing its name with the marker title, and only the first match
		// is used. Unmatched markers are still consumed by the return value true.
		for (PointOfInterest poi : pois){
			if (poi.getName().equals(marker.getTitle())) {
				if (getActivity() instanceof PoiListener){
					((PoiListener) getActivity()).onMarkerClick(poi);

					final LatLng latLng = new LatLng(poi.getPoint().getCoordinate().y, poi.getPoint().getCoordinate().x);
					selectionBounds = new LatLngBounds(
							latLng, latLng);

					// Zooms to level 20 on the POI and records the marker and POI id so
					// deleteMarker can remove them later.
					getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20.0f));
					selectedMarker = marker;
					selectedPoiId = poi.getFoId();
					break;
				}
			}
		}
		return true;
	}

	public void deleteMarker() {
		if (selectedMarker == null) return;
		Circle circle = circleMap.get(selectedMarker.getTitle());
		if (circle != null) {
			circle.remove();
			circleMap.remove(selectedMarker.getTitle());
		}
		// The overlay is removed from the map, but its entry stays in poiGeometryMap.
		MultiPolygonOverlay geometry = poiGeometryMap.get(selectedPoiId);
		if (geometry != null) {
			geometry.remove();
		}
		selectedMarker.remove();
		selectedMarker = null;
		selectedPoiId = -1;
	}

	public void setEntityType(int entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	/**
	 * Handles all three buttons. The coordinate dialog opens with the current point when one
	 * exists, or empty otherwise.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_enter_coordinate) {
			if(latLng == null){
				new LatLonEditDialog().show(getActivity().getFragmentManager(), null);
			} else {
				LatLonEditDialog.newInstance(latLng.latitude, latLng.longitude).show(getActivity().getFragmentManager(), null);
			}
		} else if (v.getId() == R.id.tv_create_poi) {
			// Does nothing until a point has been placed. After the edit screen starts, the panel
			// is hidden.
			if(latLng != null) {
				Intent intent = new Intent(getActivity(), PoiEditActivity.class);
				intent.putExtra("lat", latLng.latitude);
				intent.putExtra("lon", latLng.longitude);
				intent.putExtra("entity_type_id", entityTypeId);
				getActivity().startActivityForResult(intent, 0);
				hideSavePanel();
			}
		} else if(v.getId() == R.id.ll_put_poi_by_location) {
			putPoiByLocation();
		}
	}

	public void putPoiByLocation() {
		// The map is used only after a POI recording starts. Without a last shown location, an
		// error toast is shown and no point is placed.
		if(UserFlow.startRecording(getActivity(), RecorderType.POI)) {
			getMapAsync(new MapCallback() {
				@Override
				public void process(GoogleMap map) {
					if (lastShownLocation == null) {
						MessageToast.showToastError(getActivity(), getString(R.string.gps_status_check_gps_available_error));
						return;
					}
					LatLng ll = Utils.toLatLng(lastShownLocation);
					setPoi(ll);
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 20.0f));
				}
			});
		}
	}

	@Override
	public void onMapLoaded() { }

	@Override
	public void onGeometryEdit() {
		return;
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Keeps latLng in step with the dragged marker so a later save or redraw uses the new
		// position.
		latLng = marker.getPosition();
		tvLat.setText(String.valueOf(latLng.latitude));
		tvLon.setText(String.valueOf(latLng.longitude));
	}

	public void setAddedMarker(Marker marker){
		addedMarker = marker;
	}


	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setPoiId(long foId) {
		poiId = foId;
	}

	public void removeGeometry() {
		if (poiGeometryMap != null) {
			for (Map.Entry<Integer, MultiPolygonOverlay> entry : poiGeometryMap.entrySet()) {
				entry.getValue().remove();
			}
		poiGeometryMap = null;
		}
	}

	public void setPoiGeometry(MultiPolygonOverlay mpo) {
		if(poiGeometryMap == null) poiGeometryMap = new HashMap<>();
		// The key is the current poiId cast to int, the same key type that addMarker uses for POI
		// ids.
		poiGeometryMap.put((int) poiId, mpo);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Map layers are offered only in the show-all mode.
		setMenuLayersVisible(poiId == -1 && lat == -1);
	}

	@Override
	public void contentChanged() {
		// Clears all markers and circles, reloads the POI list and runs the mode selection in
		// onMapReady again. Without a map, only the list is refreshed.
		removeMarkers();
		circleMap.clear();
		pois = DBHelper.POI_DB_HELPER.getPoiByFilter(getActivity());
		if(getMap()==null) return;
		onMapReady(getMap());
	}
}
