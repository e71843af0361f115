/*
 * Plugs fields with tasks into the generic cluster callbacks, supplying a renderer that draws
 * round cluster items and a TaskFieldClusterLoader as the data source. It keeps a reference to the
 * loader it created, so that after the base class has handled the data it can ask whether the
 * current filter left nothing and show a long toast if so.
 */
package com.alvorix.lanvilin.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterableTaskFieldEntity;
import com.alvorix.lanvilin.clusters_new.RoundClusterItemClusterRenderer;

import java.util.List;

public class TaskFieldClusterLoaderCallbacks extends ClusterLoaderCallbacks<ClusterableTaskFieldEntity> {
    /**
     * Set in onCreateLoader; onLoadFinished reads it, so it must run after the loader has been
     * created here.
     */
    private TaskFieldClusterLoader taskFieldClusterLoader;

    public TaskFieldClusterLoaderCallbacks(Activity context, SupportMapFragment fragment) {
        super(context, fragment);
    }

    @Override
    protected ClusterRenderer<ClusterableTaskFieldEntity> createClusterRenderer(Context context, GoogleMap map,
                                                                                ClusterManager<ClusterableTaskFieldEntity> clusterManager) {
        return new RoundClusterItemClusterRenderer<>(context, map, clusterManager);
    }

    @Override
    public Loader<List<ClusterableTaskFieldEntity>> onCreateLoader(int id, Bundle args) {
        // A new loader replaces the stored reference, so the alert check always asks the loader
        // created most recently.
        taskFieldClusterLoader = new TaskFieldClusterLoader(context);
        return taskFieldClusterLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<ClusterableTaskFieldEntity>> loader, List<ClusterableTaskFieldEntity> data) {
        // The base class handles the data first, and only then is the empty-filter message shown.
        super.onLoadFinished(loader, data);
        // isFilterAlert is true only when a narrowed filter produced no fields, so an empty map
        // with the default filters shows no message.
        if (taskFieldClusterLoader.isFilterAlert()) {
            MessageToast.showToastMessage(context, context.getString(R.string.empty_filter_result_msg), Toast.LENGTH_LONG);
        }
    }
}
