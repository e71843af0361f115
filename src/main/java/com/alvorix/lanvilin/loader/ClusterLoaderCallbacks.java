/*
 * Shows a list of clusterable entities on a Google map and keeps the clusters in step with the
 * camera. When the list loader delivers, old markers are removed and, once the map is ready, a new
 * ClusterManager is built with a subclass-supplied renderer and click handlers that animate the
 * camera to the clicked cluster or item bounds. Marker clicks and camera-idle events are passed to
 * whichever manager is current, and clusterManager is null before the first map-ready callback and
 * after removeFromMap. Each camera stop restarts a second loader with the visible bounds and the
 * stored list, and a true result from it re-clusters.
 */
package com.alvorix.lanvilin.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterItemAsyncTaskLoader;
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;

import java.util.List;

public abstract class ClusterLoaderCallbacks<T extends ClusterableEntity> implements
        LoaderManager.LoaderCallbacks<List<T>>,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraIdleListener {
    /**
     * Fixed id for the viewport loader, so restartLoader with this id makes each camera stop
     * supersede the previous viewport request.
     */
    private static final int CLUSTER_LOADER_ID = 103;

    protected ClusterManager<T> clusterManager;
    protected Activity context;
    protected SupportMapFragment mapFragment;
    protected ClusterManager.OnClusterClickListener<T> clusterListener;
    protected ClusterManager.OnClusterItemClickListener<T> clusterItemListener;

    /**
     * Set together with googleMap inside the map-ready callback, so both stay null until the first
     * result has been delivered and the map is ready.
     */
    private List<T> clusterableFieldEntities;
    private GoogleMap googleMap;

    public ClusterLoaderCallbacks(Activity context, SupportMapFragment mapFragment) {
        this.context = context;
        this.mapFragment = mapFragment;
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, final List<T> data) {
        // Markers from the previous result are cleared before the asynchronous map callback runs,
        // and clusterManager stays null until it does.
        removeFromMap();
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {
                googleMap = map;
                clusterableFieldEntities = data;

                // A new manager is created for every delivered list, so listeners and the renderer
                // are attached again each time.
                clusterManager = new ClusterManager<>(context, map);
                clusterManager.setRenderer(createClusterRenderer(context, map, clusterManager));
                clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<T>() {
                    @Override
                    public boolean onClusterClick(Cluster<T> cluster) {
                        // The external listener is notified first and its return value is ignored,
                        // so the zoom below always happens.
                        if (clusterListener != null) {
                            clusterListener.onClusterClick(cluster);
                        }

                        // Grows one box over every item's own bounds, for example items spanning
                        // (10,20)-(11,21) and (12,22)-(13,23) give (10,20)-(13,23).
                        LatLngBounds.Builder clusterBounds = LatLngBounds.builder();
                        for (T item : cluster.getItems()) {
                            LatLngBounds itemBounds = item.getBounds();
                            clusterBounds.include(itemBounds.southwest)
                                    .include(itemBounds.northeast);
                        }
                        // Padding comes from a dimension resource in pixels, truncated to int.
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                clusterBounds.build(),
                                (int) context.getResources().getDimension(R.dimen.dp32_64)));

                        // Reports the click as handled.
                        return true;
                    }
                });
                clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<T>() {
                            @Override
                            public boolean onClusterItemClick(T item) {
                                if (clusterItemListener != null) {
                                    clusterItemListener.onClusterItemClick(item);
                                }

                                // Zooms to the item's own bounds, not just its position, with the
                                // same padding as clusters.
                                map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                        item.getBounds(),
                                        (int) context.getResources().getDimension(R.dimen.dp32_64)));

                                return true;
                            }
                        }

                );
            }
        });
    }

    /**
     * Called once for each new ClusterManager, so it must return a fresh renderer bound to the
     * given manager.
     */
    protected abstract ClusterRenderer<T> createClusterRenderer(Context context,
                                                                GoogleMap map,
                                                                ClusterManager<T> clusterManager);

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
        removeFromMap();
    }

    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> clusterListener) {
        this.clusterListener = clusterListener;
    }

    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> clusterItemListener) {
        this.clusterItemListener = clusterItemListener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false while no manager exists, leaving the click unhandled.
        return clusterManager != null && clusterManager.onMarkerClick(marker);
    }

    @Override
    public void onCameraIdle() {
        if (clusterManager != null) {
            // Forwarded before the viewport reload so the manager reacts to the new camera first.
            clusterManager.onCameraIdle();
        }

        if (googleMap != null) {
            // Captured at idle time as a final value, so the loader works on the region seen when
            // the camera stopped.
            final LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

            // Requires the Activity passed in to be a FragmentActivity, otherwise this cast
            // throws.
            LoaderManager manager = ((FragmentActivity) context).getSupportLoaderManager();
            manager.restartLoader(CLUSTER_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Boolean>() {
                @Override
                public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                    return new ClusterItemAsyncTaskLoader<>(context,
                            clusterManager, latLngBounds, clusterableFieldEntities);
                }

                @Override
                public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
                    // Re-clusters only when the loader reports true and a manager still exists,
                    // since removeFromMap may have nulled it meanwhile.
                    if (data && clusterManager != null) {
                        clusterManager.cluster();
                    }
                }

                @Override
                public void onLoaderReset(Loader<Boolean> loader) {
                }
            });
        }
    }

    /**
     * Clearing items and then clustering takes the markers off the map, and nulling the manager
     * makes the forwarding methods no-ops until the next map-ready callback.
     */
    public void removeFromMap() {
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager.cluster();
            clusterManager = null;
        }
    }
}
