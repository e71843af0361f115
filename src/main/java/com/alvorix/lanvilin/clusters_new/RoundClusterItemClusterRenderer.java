/*
 * Cluster renderer that draws each single item as a round icon made by the item itself, centred on
 * the item's position. It draws a cluster marker whenever two or more items are grouped together.
 */
package com.alvorix.lanvilin.clusters_new;

import android.content.Context;

import com.lanvilin.task_manager.maps.RoundIconGenerator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class RoundClusterItemClusterRenderer<T extends ClusterableEntity> extends DefaultClusterRenderer<T> {
    /**
     * One generator per renderer, reused for every item; items that need a particular icon set it
     * before drawing.
     */
    private RoundIconGenerator roundIconGenerator;

    public RoundClusterItemClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
        roundIconGenerator = new RoundIconGenerator(context);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.makeIcon(roundIconGenerator)));
        // The anchor 0.5, 0.5 centres the image on the position instead of using the default
        // bottom-centre anchor.
        markerOptions.anchor(0.5f, 0.5f);// Set the center for the image
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // Replaces the library's threshold: a group of 2 is drawn as a cluster, and a group of 1
        // as the item's own marker.
        return cluster.getSize() > 1;
    }
}
