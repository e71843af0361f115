/*
 * Plugs points of interest into the generic cluster callbacks: it supplies a renderer that draws
 * clusters with text and a POIClusterLoader as the data source. Loading, clustering and map
 * handling are left to ClusterLoaderCallbacks.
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
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;

import java.util.List;

public class POIClusterLoaderCallbacks extends ClusterLoaderCallbacks<ClusterableEntity> {

	public POIClusterLoaderCallbacks(Activity context, SupportMapFragment fragment) {
		super(context, fragment);
	}

	@Override
	protected ClusterRenderer<ClusterableEntity> createClusterRenderer(Context context, GoogleMap map,
																	   ClusterManager<ClusterableEntity> clusterManager) {
		return new TextClusterItemClusterRenderer<>(context, map, clusterManager);
	}

	@Override
	public Loader<List<ClusterableEntity>> onCreateLoader(int id, Bundle args) {
		// The loader id and arguments are ignored; every call makes a fresh loader over all active
		// points of interest.
		return new POIClusterLoader(context);
	}
}
