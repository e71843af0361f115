/*
 * Looks up the field nearest to a location fixed at construction, running the query in the
 * background and handing the result to the loader's callbacks.
 */
package com.lanvilin.gps_guidance.loader;

import android.content.Context;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;

/**
 * Loads the field closest to a location, or null when there is none.
 */
public class ClosestFieldLoader extends AsyncTaskLoader<FieldEntity.WithDistance> {

    private final Location location;

    public ClosestFieldLoader(Context context, Location location) {
        super(context);
        this.location = location;
    }

    @Override
    protected void onStartLoading() {
        // Reloads on every start and keeps no earlier result, so each start runs the database
        // query again.
        forceLoad();
    }

    @Override
    public FieldEntity.WithDistance loadInBackground() {
        return DBHelper.FIELD_DB_HELPER.getClosestField(getContext(), location);
    }
}
