/*
 * Shows fields on a Google map using two loaders in this fragment's LoaderManager: one feeds
 * clustered field markers, and the other draws field geometry with a fill-colour flag taken from
 * the CROPS preference. onCreate starts both loaders and wires their listeners. onResume and
 * contentChanged mark or force reloads, and resetGeometryLoader rebuilds the geometry loader with
 * a freshly read preference. Camera-idle and marker events go to the cluster callbacks, and
 * fieldsRevealed survives recreation so the reveal is requested only until the map has loaded
 * once.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.FieldClusterLoaderCallbacks;
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks;

public class FieldsGoogleMapFragment extends GoogleMapFragment implements GoogleMap.OnMapLoadedCallback {

    private static final String SAVED_STATE_FIELDS_REVEALED = "fields_revealed";
    /**
     * These IDs pick the two loaders out of this fragment's LoaderManager, so they must stay
     * distinct.
     */
    private static final int FIELD_CLUSTER_LOADER_ID = 100;
    private static final int FIELD_GEOMETRY_LOADER_ID = 101;

    protected FieldGeometryLoaderCallbacks fieldGeometryLoaderCallbacks;
    private FieldClusterLoaderCallbacks fieldClusterLoaderCallbacks;
    private OnClusterableFieldEntityClickListener callback;

    /**
     * Set true by onMapLoaded and saved in instance state, so a recreated fragment passes false to
     * setShouldRevealFields.
     */
    protected boolean fieldsRevealed = false;

    @Override
    public void onAttach(final Activity activity) {
        // If the activity does not implement the interface, callback stays null and that null is
        // later handed to the cluster callbacks.
        if (activity instanceof OnClusterableFieldEntityClickListener) {
            this.callback = (OnClusterableFieldEntityClickListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null on first creation, which leaves fieldsRevealed false.
        if (null != savedInstanceState) {
            fieldsRevealed = savedInstanceState.getBoolean(SAVED_STATE_FIELDS_REVEALED);
        }

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference defaults to true when it has never been set.
        final boolean showFillColor = sharedPreferences.getBoolean(MapTileExtraType.CROPS.getName(), true);
        final Bundle bundleShowFillColor = new Bundle();
        bundleShowFillColor.putBoolean("SHOW_FILL_COLOR", showFillColor);

        fieldClusterLoaderCallbacks = new FieldClusterLoaderCallbacks(getActivity(), this);
        // When a loader with this ID already exists, initLoader reuses it and ignores the
        // arguments, so the fill-colour bundle only counts when the loader is first created.
        LoaderManager.getInstance(this).initLoader(FIELD_CLUSTER_LOADER_ID, null, fieldClusterLoaderCallbacks);
        fieldGeometryLoaderCallbacks = new FieldGeometryLoaderCallbacks(getActivity(), this);
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, bundleShowFillColor, fieldGeometryLoaderCallbacks);

        // A cluster tap unlocks the location and returns true, which consumes the click.
        fieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableFieldEntity>() {
            @Override
            public boolean onClusterClick(final Cluster<ClusterableFieldEntity> clusterItemCluster) {
                setLocationLocked(false);
                return true;
            }
        });
        fieldClusterLoaderCallbacks.setOnClusterItemClickListener(callback);
        fieldGeometryLoaderCallbacks.setOnMapLoadedCallback(this);
        // Example: on a fresh start fieldsRevealed is false, so reveal is true; after the map has
        // loaded and the screen rotates, the saved true gives reveal false.
        fieldGeometryLoaderCallbacks.setShouldRevealFields(!fieldsRevealed);
        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener((loader, data) -> {
            // The location is locked when the load returns null or an empty list. The clusters are
            // then refreshed for the current camera.
            setLocationLocked(data == null || data.size() == 0);
            this.onCameraIdle();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        final Loader clusterLoader = LoaderManager.getInstance(this).getLoader(FIELD_CLUSTER_LOADER_ID);
        final Loader geometryLoader = LoaderManager.getInstance(this).getLoader(FIELD_GEOMETRY_LOADER_ID);
        // takeContentChanged returns the flag set by onContentChanged while the loader was
        // stopped, and clears it, so each pending change reloads once.
        if (clusterLoader.takeContentChanged()) {
            clusterLoader.forceLoad();
        }
        if (geometryLoader.takeContentChanged()) {
            geometryLoader.forceLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This detaches the markers and shapes that both callbacks drew on the map.
        fieldClusterLoaderCallbacks.removeFromMap();
        fieldGeometryLoaderCallbacks.removeFromMap();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_FIELDS_REVEALED, fieldsRevealed);
    }

    @Override
    public void onCameraIdle() {
        fieldClusterLoaderCallbacks.onCameraIdle();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true only when the cluster layer handled the marker; otherwise false allows the
        // map's default marker handling.
        if (fieldClusterLoaderCallbacks.onMarkerClick(marker)) {
            return true;
        }
        return false;
    }

    @Override
    public void onMapLoaded() {
        fieldsRevealed = true;
    }

    public void contentChanged() {
        // A fragment that is not added gets no LoaderManager work.
        if (!isAdded()) {
            return;
        }

        final Loader clusterLoader = LoaderManager.getInstance(this).getLoader(FIELD_CLUSTER_LOADER_ID);
        final Loader geometryLoader = LoaderManager.getInstance(this).getLoader(FIELD_GEOMETRY_LOADER_ID);
        if (null != clusterLoader) {
            // onContentChanged loads right away if the loader is started; otherwise it only sets
            // the flag that onResume checks.
            clusterLoader.onContentChanged();
        }
        if (null != geometryLoader) {
            geometryLoader.onContentChanged();
        }
    }

    public void resetGeometryLoader() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final boolean showFillColor = sharedPreferences.getBoolean(MapTileExtraType.CROPS.getName(), true);
        final Bundle bundleShowFillColor = new Bundle();
        bundleShowFillColor.putBoolean("SHOW_FILL_COLOR", showFillColor);

        // Destroying the loader first makes initLoader build a new one with the new bundle instead
        // of reusing the old one.
        LoaderManager.getInstance(this).destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        fieldGeometryLoaderCallbacks = new FieldGeometryLoaderCallbacks(getActivity(), this);
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, bundleShowFillColor, fieldGeometryLoaderCallbacks);
        // Unlike onCreate, the new callbacks get no map-loaded callback and no reveal flag, and on
        // completion they only refresh the clusters.
        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener((loader, data) -> FieldsGoogleMapFragment.this.onCameraIdle());

        fieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableFieldEntity>() {
            @Override
            public boolean onClusterClick(final Cluster<ClusterableFieldEntity> clusterItemCluster) {
                setLocationLocked(false);
                return true;
            }
        });
        fieldClusterLoaderCallbacks.setOnClusterItemClickListener(callback);

        // The cluster loader is forced to reload so its markers are rebuilt as well.
        getLoaderManager().getLoader(FIELD_CLUSTER_LOADER_ID).forceLoad();
    }

    @Override
    protected void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // POIs are added only when this preference is enabled, and it defaults to true.
        boolean isShowPoiEnabled = sharedPreferences.getBoolean(MapTileExtraType.POI.getName(), true);
        if (isShowPoiEnabled) {
            addPois(googleMap);
        }
    }

    /**
     * Activities that implement this receive field-marker clicks through onAttach.
     */
    public interface OnClusterableFieldEntityClickListener extends ClusterManager.OnClusterItemClickListener<ClusterableFieldEntity> {

    }

}
