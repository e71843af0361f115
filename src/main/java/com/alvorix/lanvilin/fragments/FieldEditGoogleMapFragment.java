/*
 * Map fragment for drawing or previewing a field's geometry. Created with a field id, it runs in
 * preview mode: it loads that field's geometry at once in onCreate and, on resume, turns static
 * mode on and hides the map controls. Without an id it retains its instance, and onViewCreated
 * starts a field-cluster loader and the geometry loader for editing. Drawn shapes live in a
 * DrawingGeometryOverlay built in onMapReady and go to the host activity through
 * FieldEditGoogleMapFragmentCallbacks on save. The resetGeometryLoader methods destroy and restart
 * the geometry loader with fresh arguments.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.EditFieldGeometryLoaderCallbacks;
import com.alvorix.lanvilin.loader.FieldClusterLoaderCallbacks;
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks;
import com.alvorix.lanvilin.maps.model.DrawingGeometryOverlay;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.maps.model.utils.GeometryEditClickListener;

public class FieldEditGoogleMapFragment extends GoogleMapEditGeometry {

    /**
     * LoaderManager ids; the geometry loader id is destroyed and reused on every reset.
     */
    private static final int FIELD_CLUSTER_LOADER_ID = 100;
    private static final int FIELD_GEOMETRY_LOADER_ID = 101;

    private FieldEditGoogleMapFragmentCallbacks callbacks;
    private FieldGeometryLoaderCallbacks fieldGeometryLoaderCallbacks;
    private FieldClusterLoaderCallbacks fieldClusterLoaderCallbacks;
    /**
     * Id of the field being previewed; -1 means none, which also hides the layers menu item.
     */
    private long fieldId = -1L;
    /**
     * Cleared after the first geometry load, so later reloads outside preview mode do not reveal
     * fields again.
     */
    private boolean shouldRevealFields = true;

    public static FieldEditGoogleMapFragment newInstance(long fieldId) {
        FieldEditGoogleMapFragment fragment = new FieldEditGoogleMapFragment();
        // With -1 no arguments are set, so onCreate takes the editing branch.
        if (fieldId != -1L) {
            Bundle args = new Bundle();
            args.putLong(FieldGeometryLoaderCallbacks.ARG_FIELD_ID, fieldId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the callbacks interface; tryToSaveFieldGeometry calls
        // it without a null check.
        if (!(activity instanceof FieldEditGoogleMapFragmentCallbacks)) {
            throw new RuntimeException(String.format("%s must implement %s",
                    activity.getClass().getSimpleName(), "FieldEditGoogleMapFragment"));
        }
        callbacks = (FieldEditGoogleMapFragmentCallbacks) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(FieldGeometryLoaderCallbacks.ARG_FIELD_ID)) {
            fieldId = arguments.getLong(FieldGeometryLoaderCallbacks.ARG_FIELD_ID, -1L);
            // Whether fields are filled follows the CROPS preference (default true) and reaches
            // the loader as the "SHOW_FILL_COLOR" argument.
            boolean showFillColor = PreferenceManager
                    .getDefaultSharedPreferences(getActivity())
                    .getBoolean(MapTileExtraType.CROPS.getName(), true);
            arguments.putBoolean("SHOW_FILL_COLOR", showFillColor);
            previewMode = true;
            loadFields(arguments);
        } else {
            // Only the editing case retains the fragment instance across configuration changes,
            // which is why onViewCreated may find an existing drawing overlay.
            setRetainInstance(true);
        }
    }

    private void loadFields(Bundle args) {

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // A new callbacks object is made for each load and replaces the previous reference, which
        // onDestroyView and removeFieldGeometryFromMap use.
        fieldGeometryLoaderCallbacks = new EditFieldGeometryLoaderCallbacks(getActivity(), this);
        loaderManager.initLoader(FIELD_GEOMETRY_LOADER_ID, args, fieldGeometryLoaderCallbacks);
        // A preview always reveals the loaded fields; in editing mode only the first load does.
        fieldGeometryLoaderCallbacks.setShouldRevealFields(previewMode || shouldRevealFields);

        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener(new Loader.OnLoadCompleteListener<MapOverlayGroup<MultiPolygonOverlay>>() {
            @Override
            public void onLoadComplete(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader, MapOverlayGroup<MultiPolygonOverlay> multiPolygonOverlayMapOverlayGroup) {
                shouldRevealFields = false;
                // A load that finds fields while selectionBounds is null sets it to their bounds;
                // otherwise, outside preview mode, the location gets locked.
                if (selectionBounds == null && multiPolygonOverlayMapOverlayGroup != null && multiPolygonOverlayMapOverlayGroup.size() > 0) {
                    selectionBounds = multiPolygonOverlayMapOverlayGroup.getBounds();
                } else if (!previewMode) {
                    setLocationLocked(true);
                }
            }
        });
    }

    private void loadFields(Bundle args, int geometryId) {

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Same as the other overload, except that the loader callbacks also receive geometryId.
        fieldGeometryLoaderCallbacks = new EditFieldGeometryLoaderCallbacks(getActivity(), geometryId, this);
        loaderManager.initLoader(FIELD_GEOMETRY_LOADER_ID, args, fieldGeometryLoaderCallbacks);
        fieldGeometryLoaderCallbacks.setShouldRevealFields(previewMode || shouldRevealFields);

        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener((loader, multiPolygonOverlayMapOverlayGroup) -> {
            shouldRevealFields = false;
            if (selectionBounds == null && multiPolygonOverlayMapOverlayGroup != null && multiPolygonOverlayMapOverlayGroup.size() > 0) {
                selectionBounds = multiPolygonOverlayMapOverlayGroup.getBounds();
            } else if (!previewMode) {
                setLocationLocked(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!previewMode) {
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            fieldClusterLoaderCallbacks = new FieldClusterLoaderCallbacks(getActivity(), this);
            loaderManager.initLoader(FIELD_CLUSTER_LOADER_ID, null, fieldClusterLoaderCallbacks);
            // Null arguments: in editing mode neither a field id nor the fill-colour flag is
            // passed to the loader.
            loadFields(null);
            // Non-null only when this retained instance already ran onMapReady; drawing statistics
            // are re-reported and the selected marker reselected for the new view.
            if (drawingGeometryOverlay != null) {
                final PolygonBuilder polygonBuilder = drawingGeometryOverlay.getPolygonBuilder();
                onDrawingChanged(polygonBuilder.getLineSequence().size(),
                        polygonBuilder.getLength(), polygonBuilder.getArea());
                Marker selectedMarker = drawingGeometryOverlay.getSelectedMarker();
                if (selectedMarker != null) {
                    drawingGeometryOverlay.select(selectedMarker);
                }
            }
        }

        setToolbarOverlayed(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (fieldClusterLoaderCallbacks != null) {
            fieldClusterLoaderCallbacks.removeFromMap();
        }

        if (fieldGeometryLoaderCallbacks != null) {
            fieldGeometryLoaderCallbacks.removeFromMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (previewMode) {
            setStaticModeEnabled(true);
            setMapControlsVisible(false);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Static mode swallows every marker click. Otherwise the drawing overlay gets the first
        // chance and the cluster markers the second, and returning true stops the map's default
        // marker behaviour.
        return staticMode || drawingGeometryOverlay.onMarkerClick(marker) || (fieldClusterLoaderCallbacks != null &&
                fieldClusterLoaderCallbacks.onMarkerClick(marker));
    }

    public boolean tryToSaveFieldGeometry() {
        // Records the drawn geometry's bounds as the selection, then hands the polygon builder to
        // the host activity; always returns true.
        selectionBounds = drawingGeometryOverlay.getBounds();
        callbacks.onSaveFieldGeometry(drawingGeometryOverlay.getPolygonBuilder());
        return true;
    }

    @Override
    public void onCameraIdle() {
        if (fieldClusterLoaderCallbacks != null) {
            fieldClusterLoaderCallbacks.onCameraIdle();
        }
    }

    public void resetGeometryLoader() {

        boolean showFillColor = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getBoolean(MapTileExtraType.CROPS.getName(), true);

        // Cleared so the restarted load sets the bounds again from the loaded fields.
        selectionBounds = null;
        final Bundle arguments = new Bundle();
        arguments.putBoolean("SHOW_FILL_COLOR", showFillColor);

        if (fieldId != -1L) {
            arguments.putLong(FieldGeometryLoaderCallbacks.ARG_FIELD_ID, fieldId);
        }
        // initLoader would reuse an existing loader with this id, so destroying it first forces a
        // fresh load with the new arguments.
        getLoaderManager().destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        loadFields(arguments);
    }

    /**
     * Same reset as above, but passes geometryId through to the loader callbacks.
     */
    public void resetGeometryLoader(int geometryId) {

        boolean showFillColor = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getBoolean(MapTileExtraType.CROPS.getName(), true);

        selectionBounds = null;
        final Bundle arguments = new Bundle();
        arguments.putBoolean("SHOW_FILL_COLOR", showFillColor);

        if (fieldId != -1L) {
            arguments.putLong(FieldGeometryLoaderCallbacks.ARG_FIELD_ID, fieldId);
        }
        getLoaderManager().destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        loadFields(arguments, geometryId);
    }

    @Override
    protected void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Points of interest are added unless the POI preference is turned off; it defaults to
        // true.
        boolean showPoi = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(MapTileExtraType.POI.getName(), true);
        if (showPoi)
            addPois(googleMap);

        // Each time the map is ready, a new drawing overlay is created, zero points, length and
        // area are reported, and edit mode is switched on.
        drawingGeometryOverlay = new DrawingGeometryOverlay(getActivity());
        drawingGeometryOverlay.add(googleMap);
        drawingGeometryOverlay.setListener(this);
        onDrawingChanged(0,0,0);
        setEditMode(true);
    }

    public void removeFieldGeometryFromMap() {
        // Leaving preview mode here means onMapClick no longer opens the geometry type selector.
        previewMode = false;
        fieldGeometryLoaderCallbacks.removeFromMap();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // Only a preview in static edit mode, hosted by a GeometryEditClickListener activity,
        // opens the geometry type selector dialog.
        if (previewMode && staticMode && editMode) {
            if (getActivity() instanceof GeometryEditClickListener) {
                new TypesSelectorDialog(getActivity(),
                        FloatingMenuLoader.createGeometryMeasure(getActivity()), LocalizationUtilKt.translate(getString(R.string.geometry_type)))
                        .create();
            }
        }
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map_layers, menu);
        menu.findItem(R.id.menu_layers).setVisible(fieldId != -1L);
    }

    public interface FieldEditGoogleMapFragmentCallbacks {

        void onSaveFieldGeometry(PolygonBuilder polygonBuilder);
    }
}
