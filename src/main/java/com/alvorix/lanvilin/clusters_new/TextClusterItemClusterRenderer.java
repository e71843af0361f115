/*
 * Cluster renderer that draws each single item as a text bubble labelled with the item's title. It
 * draws groups of two or more as clusters and gives every cluster the same colour, whatever its
 * size.
 */
package com.alvorix.lanvilin.clusters_new;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class TextClusterItemClusterRenderer<T extends ClusterableEntity> extends DefaultClusterRenderer<T> {
    private IconGenerator iconGenerator;
    private Context context;

    public TextClusterItemClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
        // One IconGenerator per renderer, shared by all items.
        iconGenerator = new IconGenerator(context);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        // Calls the IconGenerator overload of makeIcon, so the label is getTitle, which for field
        // items includes the area.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.makeIcon(iconGenerator)));
    }

    @Override
    public int getColor(int clusterSize) {
        // clusterSize is ignored, so clusters of any size have the same colour.
        return Color.parseColor("#333333");
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // Two or more items form a cluster, while a single item keeps its text marker.
        return cluster.getSize() > 1;
    }
}
