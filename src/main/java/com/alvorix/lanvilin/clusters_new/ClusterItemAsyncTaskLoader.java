/*
 * Loader that, on a background thread, refills a cluster manager with those entities whose
 * positions lie inside the given map bounds. Its result tells whether at least one entity was
 * added. It starts a fresh load every time it is started.
 */
package com.alvorix.lanvilin.clusters_new;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

public class ClusterItemAsyncTaskLoader<T extends ClusterableEntity> extends AsyncTaskLoader<Boolean> {
    private ClusterManager<T> fieldClusterManager;
    private List<T> clusterableFieldEntities;
    private LatLngBounds latLngBounds;

    public ClusterItemAsyncTaskLoader(Context context, ClusterManager<T> fieldClusterManager, LatLngBounds latLngBounds, List<T> clusterableFieldEntities) {
        super(context);
        this.fieldClusterManager = fieldClusterManager;
        this.latLngBounds = latLngBounds;
        this.clusterableFieldEntities = clusterableFieldEntities;
    }

    @Override
    protected void onStartLoading() {
        // Forces a new load on each start; no earlier result is kept or delivered first.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        boolean wasFieldEntityAdded = false;
        // With no manager there is nothing to fill, so the result is false.
        if (fieldClusterManager == null) {
            return wasFieldEntityAdded;
        }
        // The items are cleared only when bounds are given; with null bounds the manager keeps its
        // current items and the result is false.
        if (latLngBounds != null) {
            fieldClusterManager.clearItems();
        } else {
            return wasFieldEntityAdded;
        }
        // A null list after clearing leaves the manager empty and gives false.
        if (clusterableFieldEntities == null) {
            return wasFieldEntityAdded;
        }
        for (T clusterableFieldEntity : clusterableFieldEntities) {
            // Only entities whose position is inside the bounds are added; for example, three
            // entities with one inside give one item and true.
            if (latLngBounds.contains(clusterableFieldEntity.getPosition())) {
                fieldClusterManager.addItem(clusterableFieldEntity);
                wasFieldEntityAdded = true;
            }
        }
        return wasFieldEntityAdded;
    }
}
