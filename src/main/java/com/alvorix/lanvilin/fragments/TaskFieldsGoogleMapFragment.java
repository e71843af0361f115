/*
 * Shows task fields on a map using two loaders, one that clusters field markers and one that draws
 * field geometry. onCreate starts both loaders, passes the fill-colour preference to the geometry
 * loader, and wires cluster clicks. A cluster click unlocks the location, and an item click
 * notifies the host and places a rotated title marker for the selected field. Tapping that marker
 * opens the field editor, and tapping empty map clears it. The saved fieldsRevealed flag lets the
 * geometry loader reveal fields only until the first onMapLoaded, and content changes reported
 * while paused wait for onResume.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.loader.app.LoaderManager;

import com.lanvilin.task_manager.fields.FieldEditActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterableTaskFieldEntity;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks;
import com.alvorix.lanvilin.loader.TaskFieldClusterLoaderCallbacks;
import com.alvorix.lanvilin.loader.TaskFieldGeometryLoaderCallbacks;

public class TaskFieldsGoogleMapFragment extends GoogleMapFragment implements GoogleMap.OnMapLoadedCallback {

    /**
     * The host activity may implement this to receive item clicks and map clicks; a deselection
     * arrives as an item click with null.
     */
    public interface TaskFieldsGoogleMapFragmentCallbacks extends
            ClusterManager.OnClusterItemClickListener<ClusterableTaskFieldEntity>,
            GoogleMap.OnMapClickListener {
    }

    /**
     * Loader ids within this fragment's LoaderManager; reloadContent, resetGeometryLoader and
     * onDestroy find the loaders again by these values.
     */
    private static final int FIELD_CLUSTER_LOADER_ID = 100;
    private static final int FIELD_GEOMETRY_LOADER_ID = 101;
    private static final String SAVED_STATE_FIELDS_REVEALED = "fields_revealed";

    private TaskFieldsGoogleMapFragmentCallbacks callback;

    /**
     * Set when contentChanged() is called while the fragment is not resumed, and cleared by
     * reloadContent once onResume runs it.
     */
    private boolean contentChanged;
    /**
     * Saved in instance state so that a recreated fragment does not reveal the fields a second
     * time.
     */
    private boolean fieldsRevealed = false;

    private TaskFieldClusterLoaderCallbacks taskFieldClusterLoaderCallbacks;
    private FieldGeometryLoaderCallbacks taskfieldGeometryLoaderCallbacks;

    /**
     * The single marker for the current selection; selectedFieldId keeps its entity id for opening
     * the editor from onMarkerClick.
     */
    private Marker selectedField;
    private long selectedFieldId;
    private IconGenerator iconGenerator;

    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement the interface, callback stays null, and every use
        // checks for that.
        if (activity instanceof TaskFieldsGoogleMapFragmentCallbacks) {
            callback = (TaskFieldsGoogleMapFragmentCallbacks) activity;
        }
        super.onAttach(activity);

        // The two rotations cancel for the label, so the title text reads upright while the bubble
        // itself is turned a quarter turn.
        iconGenerator = new IconGenerator(activity);
        iconGenerator.setContentRotation(-90);
        iconGenerator.setRotation(90);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            fieldsRevealed = savedInstanceState.getBoolean(SAVED_STATE_FIELDS_REVEALED);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Fill colour defaults to on when the TASKS preference has never been set.
        final boolean SHOW_FILL_COLOR = preferences.getBoolean(MapTileExtraType.TASKS.getName(), true);

        Bundle args = new Bundle();
        args.putBoolean("SHOW_FILL_COLOR", SHOW_FILL_COLOR);

        // On recreation, initLoader reconnects an existing loader with this id to the new
        // callbacks object instead of building another loader.
        LoaderManager.getInstance(this).initLoader(FIELD_CLUSTER_LOADER_ID, null,
                taskFieldClusterLoaderCallbacks = new TaskFieldClusterLoaderCallbacks(getActivity(), this));

        // The args bundle is used only when the loader is first created; an existing loader keeps
        // its original arguments.
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, args,
                taskfieldGeometryLoaderCallbacks = new TaskFieldGeometryLoaderCallbacks(getActivity(), this));

        taskFieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableTaskFieldEntity>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterableTaskFieldEntity> cluster) {
                // Returning true marks the click as handled, so the only effect of a cluster tap
                // is unlocking the location.
                setLocationLocked(false);
                return true;
            }
        });

        taskFieldClusterLoaderCallbacks.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterableTaskFieldEntity>() {
            @Override
            public boolean onClusterItemClick(ClusterableTaskFieldEntity farmField) {

                if (callback != null) {
                    callback.onClusterItemClick(farmField);
                }

                // Removing the old marker first keeps at most one selection marker on the map.
                if (selectedField != null) {
                    selectedField.remove();
                }

                // An anchor of (0, 1) pins the icon's bottom-left corner to the field position.
                selectedField = getMap().addMarker(
                        new MarkerOptions()
                                .anchor(0, 1.0f)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(farmField.getTitle())))
                                .position(farmField.getPosition()));
                selectedFieldId = farmField.getId();
                // selectionBounds is inherited; it is set here to the tapped field's bounds.
                selectionBounds = farmField.getBounds();
                return true;
            }
        });

        taskfieldGeometryLoaderCallbacks.setOnMapLoadedCallback(this);

        // Reveal only if no earlier onMapLoaded has happened. For example, after a rotation with
        // fieldsRevealed restored as true, this passes false.
        taskfieldGeometryLoaderCallbacks.setShouldRevealFields(!fieldsRevealed);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a reload that was deferred while the fragment was not resumed.
        if (contentChanged) {
            reloadContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(FIELD_CLUSTER_LOADER_ID);
        getLoaderManager().destroyLoader(FIELD_GEOMETRY_LOADER_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarOverlayed(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_FIELDS_REVEALED, fieldsRevealed);
    }

    @Override
    public void onCameraIdle() {
        taskFieldClusterLoaderCallbacks.onCameraIdle();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing a selection also tells the host, by passing a null item.
        if (selectedField != null) {
            selectedField.remove();
            selectedField = null;
            if (callback != null) {
                callback.onClusterItemClick(null);
            }
        }

        if (callback != null) {
            callback.onMapClick(latLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // When selectedField is null, equals returns false, so no editor opens.
        if (marker.equals(selectedField)) {
            Intent intent = new Intent(getActivity(), FieldEditActivity.class);
            // The long id is narrowed to int for the editor extra.
            intent.putExtra("EXTRA_FIELD_ID", (int) selectedFieldId);
            startActivity(intent);
        }
        // Every marker click is also passed to the cluster callbacks, and their result decides
        // whether the map consumes it.
        return taskFieldClusterLoaderCallbacks.onMarkerClick(marker);
    }

    @Override
    public void onMapLoaded() {
        // reveal the map (once) only after all the fields are drawn
        fieldsRevealed = true;
        // From now on geometry reloads draw without revealing.
        taskfieldGeometryLoaderCallbacks.setShouldRevealFields(false);
    }

    /**
     * Called from outside when the data changes; it reloads now if resumed, otherwise it sets a
     * flag that onResume checks.
     */
    public void contentChanged() {
        if (isResumed()) {
            reloadContent();
        } else {
            contentChanged = true;
        }
    }

    private void reloadContent() {
        // getLoader returns null for an unknown id, so this relies on both loaders having been
        // started in onCreate.
        getLoaderManager().getLoader(FIELD_CLUSTER_LOADER_ID).onContentChanged();
        getLoaderManager().getLoader(FIELD_GEOMETRY_LOADER_ID).onContentChanged();
        contentChanged = false;
    }

    @Override
    protected void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The POI layer is also on by default.
        boolean showPois = preferences.getBoolean(MapTileExtraType.POI.getName(), true);

        if (showPois) {
            addPois(map);
        }
    }

    /**
     * Rebuilds the geometry loader so that a changed fill preference takes effect; destroying it
     * first is needed because initLoader would otherwise keep the old loader and its old bundle.
     */
    public void resetGeometryLoader() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final boolean SHOW_FILL_COLOR = preferences.getBoolean(MapTileExtraType.TASKS.getName(), true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_FILL_COLOR", SHOW_FILL_COLOR);
        LoaderManager.getInstance(this).destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, bundle,
                taskfieldGeometryLoaderCallbacks = new TaskFieldGeometryLoaderCallbacks(getActivity(), this));
        taskfieldGeometryLoaderCallbacks.setOnMapLoadedCallback(this);
        taskfieldGeometryLoaderCallbacks.setShouldRevealFields(!fieldsRevealed);

        // Installs the same cluster-click behaviour as onCreate again.
        taskFieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableTaskFieldEntity>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterableTaskFieldEntity> cluster) {
                setLocationLocked(false);
                return true;
            }
        });
    }

    public void checkOnDeletedFields() {
        // The field is declared with the general callbacks type, so it is cast to reach
        // isHasDeletedField.
        if (taskfieldGeometryLoaderCallbacks != null) {
            if (((TaskFieldGeometryLoaderCallbacks) taskfieldGeometryLoaderCallbacks).isHasDeletedField()) {
                MessageToast.showToastWarning(getContext(), getContext().getString(R.string.task_field_deleted_err));
            }
        }
    }

    @Override
    public void onBottomSheetSlide(float slideOffset) {
        super.onBottomSheetSlide(slideOffset);

    }
}
