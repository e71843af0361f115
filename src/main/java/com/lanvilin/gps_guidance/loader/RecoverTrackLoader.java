package com.lanvilin.gps_guidance.loader;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

/**
 * Loader that returns temp operation and track ids of recovering current track. If id of track not
 * found will be returned a null
 */
@Deprecated
public class RecoverTrackLoader extends AsyncTaskLoader<RecoverTrackLoader.RecoveredTrackInfo> {

    /**
     * Tables whose rows left in status 101 are reset to 0 by validateTempEntities.
     */
    private final TABLES[] TEMP_TABLES = new TABLES[]{
            TABLES.ORDER_OPERATIONS,
            TABLES.TRACKS,
            TABLES.ROUTES,
            TABLES.ROUTE_MAPS
    };

    public RecoverTrackLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public RecoveredTrackInfo loadInBackground() {

        // Looks for an order operation still in the temporary status 101.
        ContentValues tempOrderOperation = SimpleDBHelper.getEntityContentValues(
                getContext().getContentResolver(), TABLES.ORDER_OPERATIONS,
                lanviLinDBMetadata.ORDER_OPERATIONS_TABLE.STATUS, String.valueOf(101)
        );
        if (tempOrderOperation != null) {
            long operationId = tempOrderOperation.getAsLong(lanviLinDBMetadata.ORDER_OPERATIONS_TABLE.ID_COLUMN.getName());
            // The track must also be in status 101 and belong to that operation.
            SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder()
                    .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " = ", 101)
                    .expr(lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID.getName(), " = ", operationId);
            // if we have an operation ID. Trying to find recovering track
            ContentValues tempTrack = SimpleDBHelper.getEntityContentValues(
                    getContext().getContentResolver(), TABLES.TRACKS, selectionQueryBuilder
            );
            // clean possible temp entities
            validateTempEntities();
            // The reset ran after both lookups, so these ids were found first; their rows are now
            // status 0.
            if (tempTrack != null) {
                // If we had an operation and track then return them
                return new RecoveredTrackInfo(
                        operationId, tempTrack.getAsLong(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName())
                );
            }
        } else {
            // If we had not an operation then clean possible temp entities
            validateTempEntities();
        }
        // If we did not have an operation and track then returns null
        return null;
    }

    /**
     * Moves every status 101 row in TEMP_TABLES back to 0, recovered or not; each table is updated
     * separately.
     */
    private void validateTempEntities() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SynchronizableTable.STATUS.getName(), 0);
        String where = SynchronizableTable.STATUS.getName() + " = ?";
        String[] whereArgs = {String.valueOf(101)};
        ContentResolver contentResolver = getContext().getContentResolver();
        for (TABLES tables : TEMP_TABLES) {
            contentResolver.update(tables.getUri(), contentValues, where, whereArgs);
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its loader.
     */
    public class RecoveredTrackInfo {

        public final long operationId, trackId;

        public RecoveredTrackInfo(long operationId, long trackId) {
            this.operationId = operationId;
            this.trackId = trackId;
        }
    }
}
