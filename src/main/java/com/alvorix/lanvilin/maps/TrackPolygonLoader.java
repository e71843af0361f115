/*
 * Background loader that returns the stored track buffer geometries for a task as one multipolygon
 * map overlay. The query always filters on taskId; a fieldId or trackId of -1 leaves that filter
 * out. When the local query finds nothing, it syncs geometry from the server and queries again. It
 * syncs the single track if trackId is set, otherwise every track of the task if taskId is set.
 * Each failed sync sends an ERR_MSG message to the Handler given through setHandler, if one was
 * set.
 */
package com.alvorix.lanvilin.maps;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import com.crashlytics.android.Crashlytics;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.SyncTracks;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

public class TrackPolygonLoader extends AsyncTaskLoader<MultiPolygonOverlay> {

    /**
     * Bundle key set to true in the data of each error message.
     */
    public static String LOAD_ERR = "LOAD_ERR";
    /**
     * Message.what value used for error messages sent to the handler.
     */
    public static int ERR_MSG = 2;
    public static int LOADER_ID = 1001;

    private Handler mHandler;

    private int taskId;
    private int trackId;
    private int fieldId;
    public TrackPolygonLoader(Context act, int taskId, int fieldId, int trackId) {
        super(act);
        this.taskId = taskId;
        this.fieldId = fieldId;
        this.trackId = trackId;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels the running load, and starting always forces a new one, so each start
        // reloads from scratch.
        cancelLoad();
    }

    @Override
    public MultiPolygonOverlay loadInBackground() {
        LOG.e("loadTrack", "START");
        MultiPolygonOverlay result = getOverlay();
        // A null result means no stored buffer matches the filters, so geometry has to be fetched
        // first.
        if (result == null){
            if (trackId != -1){
                TrackEntity nTrack = TrackDBHelper.TRACK_DB_HELPER.getEntity(getContext().getContentResolver(), trackId);
                if (null != nTrack){
                    // A non-null return from the sync counts as success; the overlay is re-queried
                    // either way.
                    boolean loadSuccess = SyncTracks.syncTrackGeometryToDevice(getContext(), nTrack) != null;
                    result = getOverlay();
                    if (!loadSuccess){
                        publishMessageErr();
                    }
                }
            } else if (taskId != -1){
                // Every track of the task is synced before one combined query, and each failure
                // posts its own message, so two failures post two messages.
                for (TrackEntity nTrack : TrackDBHelper.TRACK_DB_HELPER.getTrackByTaskId(getContext().getContentResolver(), taskId)){
                    boolean loadSuccess = SyncTracks.syncTrackGeometryToDevice(getContext(), nTrack) != null;
                    if (!loadSuccess){
                        publishMessageErr();
                    }
                }
                result = getOverlay();
            }
        }
        if (result != null)
            result.getBounds();
        return result;
    }

    private MultiPolygonOverlay getOverlay(){
        // The status filter keeps only rows with STATUS 0 or 2; String.format yields the literal
        // text (0,2).
        SelectionQueryBuilder builder = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName(), " = ", taskId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " IN " +
                        String.format("(%d,%d)", 0, 2));
        if (fieldId != -1) {
            builder.expr(lanviLinDBMetadata.TRACKS_TABLE.FIELD_ID.getName(), " = ", fieldId);
        }

        if (trackId != -1){
            builder.expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " = ", trackId);
        }

        // The projection merges the BUFFER column of all matching rows with ST_Collect, casts the
        // result to a MultiPolygon and requests it as WKB. Because ST_Collect is an aggregate, the
        // query returns one row holding one blob.
        return SimpleDBHelper.getEntity(DBHelper.TRACK_DB_HELPER.query(getContext().getContentResolver(),
                new String[]{
                        String.format(
                                lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(%1$s))", "%1$s"),
                                lanviLinDBMetadata.TRACKS_TABLE.BUFFER.getName())
                },
                builder.toString(), builder.getArgsArray(), null), new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {
            @Override
            public MultiPolygonOverlay makeEntity(Cursor cursor) {
                try {
                    // A null blob means no rows matched; this case, and a WKB parse failure (which
                    // is also sent to Crashlytics), both give a null overlay.
                    if (!cursor.isNull(0)) {
                        return new MultiPolygonOverlay(MapOptionsFactory.newTrackCoverageOptions(),
                                (MultiPolygon) SpatialUtils.fromWKB(cursor.getBlob(0)));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                return null;
            }
        });
    }

    /**
     * If no handler is set, sync failures are not reported anywhere.
     */
    public void setHandler(Handler handler){
        mHandler = handler;
    }

    private void publishMessageErr() {
        if (mHandler != null) {
            Bundle data = new Bundle();
            data.putBoolean(LOAD_ERR, true);
            Message msg = new Message();
            msg.setData(data);
            msg.what = ERR_MSG;
            mHandler.sendMessage(msg);
        }
    }
}
