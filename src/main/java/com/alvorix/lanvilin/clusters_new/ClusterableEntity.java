/*
 * Map cluster item built from one database row. The constructor reads an id, a title, a centroid
 * and a bounds geometry by column name, and it decodes both geometries from WKB blobs. Subclasses
 * read further columns and can override the title or the icon. A renderer chooses the makeIcon
 * overload by the type of icon generator it holds.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvilin.task_manager.maps.RoundIconGenerator;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.ui.IconGenerator;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;

public class ClusterableEntity implements ClusterItem {
    /**
     * Column names that the cursor must contain; the constructor looks each one up by name.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CENTROID = "centroid";
    public static final String BOUNDS = "bounds";

    private final long id;
    private final String title;
    private final LatLng position;

    private final LatLngBounds bounds;

    /**
     * getColumnIndex returns -1 for an absent column, so the query must select all four columns; a
     * blob that cannot be decoded raises ParseException.
     */
    public ClusterableEntity(Cursor cursor) throws ParseException {
        id = cursor.getLong(cursor.getColumnIndex(ID));
        title = cursor.getString(cursor.getColumnIndex(TITLE));
        // The marker position is the first coordinate of the decoded centroid geometry.
        position = Utils.toLatLng(SpatialUtils.fromWKB(cursor.getBlob(cursor.getColumnIndex(CENTROID))).getCoordinate());
        final Geometry boundsGeometry = SpatialUtils.fromWKB(cursor.getBlob(cursor.getColumnIndex(BOUNDS)));
        bounds = Utils.envelopeToBounds(boundsGeometry);
    }

    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return null;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * The label comes from getTitle, so a subclass that overrides the title also changes this text
     * icon.
     */
    public Bitmap makeIcon(IconGenerator iconGenerator) {
        return iconGenerator.makeIcon(getTitle());
    }

    /**
     * Uses the generator as it is and sets no icon on it; ClusterableTaskFieldEntity sets one
     * before making the bitmap.
     */
    public Bitmap makeIcon(RoundIconGenerator roundIconGenerator) {
        return roundIconGenerator.makeIcon();
    }
}
