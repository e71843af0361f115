/*
 * Loads, off the main thread, the combined coverage area of one field's tracks within one task as
 * a single map overlay. Track rows are matched on task ID, field ID and status 0 or 2. The
 * database merges their buffer geometries into one multipolygon returned as WKB, which is decoded
 * into an overlay with track coverage styling. The result is null when no geometry comes back or
 * decoding fails.
 */
package com.lanvilin.gps_guidance.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

public class ContinueTrackLoader extends AsyncTaskLoader<MultiPolygonOverlay> {

    private long taskId, fieldId;

    public ContinueTrackLoader(Context context, long taskId, long fieldId) {
        super(context);
        this.taskId = taskId;
        this.fieldId = fieldId;
    }

    @Override
    protected void onStartLoading() {
        // Runs a fresh query each time loading starts instead of reusing an earlier result.
        forceLoad();
    }

    @Override
    public MultiPolygonOverlay loadInBackground() {
        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName(), " = ", taskId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName(), " = ", fieldId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " IN " +
                        String.format("(%d,%d)",
                                0,
                                2)
                );
        // Builds the WKB-format select expression that collects the buffer column and casts it to
        // a multipolygon; %1$s receives the column name.
        String geomQueryParam = String.format(lanviLinDBProvider.GeomFormat.WKB.geomQuery(
                "CastToMultiPolygon(ST_Collect(%1$s))", "%1$s"), lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName());
        Cursor cursor = DBHelper.TRACK_DB_HELPER.query(getContext().getContentResolver(),
                new String[]{geomQueryParam},
                selectionQueryBuilder.toString(), selectionQueryBuilder.getArgsArray(), null);
        return SimpleDBHelper.getEntity(cursor, new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {
            @Override
            public MultiPolygonOverlay makeEntity(Cursor cursor) {
                try {
                    // A NULL geometry, as when no track matched, yields no overlay.
                    if (!cursor.isNull(0)) {
                        MultiPolygon multiPolygon = (MultiPolygon) SpatialUtils.fromWKB(cursor.getBlob(0));
                        return new MultiPolygonOverlay(MapOptionsFactory.newTrackCoverageOptions(), multiPolygon);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    CrashlyticsUtils.logThrowable(e);
                }
                return null;
            }
        });
    }
}
