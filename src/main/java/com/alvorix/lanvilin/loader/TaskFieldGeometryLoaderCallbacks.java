/*
 * Creates a TaskFieldGeometryLoader for each load. After the base callbacks handle the result, it
 * copies the loader's deleted-field flag so callers can read it from here.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.SupportMapFragment;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;

/**
 * Loader callbacks for the Task fields geometry. Remembers whether
 * the last load found a deleted field.
 */
public class TaskFieldGeometryLoaderCallbacks extends FieldGeometryLoaderCallbacks {

    private TaskFieldGeometryLoader taskFieldGeometryLoader;
    private boolean isHasDeletedField;

    public TaskFieldGeometryLoaderCallbacks(Context context, SupportMapFragment map) {
        super(context, map);
    }

    @Override
    public Loader<MapOverlayGroup<MultiPolygonOverlay>> onCreateLoader(int id, Bundle bundle) {
        // The bundle must be non-null. A missing SHOW_FILL_COLOR key gives false, so fields are
        // drawn unfilled.
        taskFieldGeometryLoader = new TaskFieldGeometryLoader(context, bundle.getBoolean(TaskFieldGeometryLoader.SHOW_FILL_COLOR));
        return taskFieldGeometryLoader;
    }

    @Override
    public void onLoadFinished(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader, MapOverlayGroup<MultiPolygonOverlay> groupOfFields) {
        super.onLoadFinished(loader, groupOfFields);
        taskFieldGeometryLoader = (TaskFieldGeometryLoader) loader;
        // Read after super so that the flag matches the load just delivered.
        isHasDeletedField = taskFieldGeometryLoader.isHasDeletedField();
    }

    public boolean isHasDeletedField() {
        return isHasDeletedField;
    }
}
