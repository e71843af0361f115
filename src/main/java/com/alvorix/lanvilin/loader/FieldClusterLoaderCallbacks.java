/*
 * Ties the generic cluster callbacks to fields: the LoaderManager gets a FieldClusterLoader for
 * this activity, and each new ClusterManager draws its clusters with a
 * TextClusterItemClusterRenderer.
 */
package com.alvorix.lanvilin.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;

import java.util.List;

public class FieldClusterLoaderCallbacks extends ClusterLoaderCallbacks<ClusterableFieldEntity> {

    public FieldClusterLoaderCallbacks(Activity context, SupportMapFragment mapFragment) {
        super(context, mapFragment);
    }

    @Override
    protected ClusterRenderer<ClusterableFieldEntity> createClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterableFieldEntity> clusterManager) {
        // A new renderer is returned for each call because the base class builds a new manager for
        // every delivered list.
        return new TextClusterItemClusterRenderer<>(context, map, clusterManager);
    }

    @Override
    public Loader<List<ClusterableFieldEntity>> onCreateLoader(int id, Bundle args) {
        // id and args are ignored, since the loader reads its filters from preferences.
        return new FieldClusterLoader(context);
    }
}
