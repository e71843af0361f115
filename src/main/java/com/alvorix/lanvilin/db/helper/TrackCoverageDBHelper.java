/*
 * Loads the coverage rows stored for one track by filtering the track-coverages table on its track
 * id. The DBHelper base class builds each row into an entity through makeEntity and picks the
 * table through getTable.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.TrackCoverageEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.vividsolutions.jts.io.ParseException;

import java.util.List;

public class TrackCoverageDBHelper extends DBHelper<TrackCoverageEntity> {

    protected TrackCoverageDBHelper() {
    }

    @Override
    protected TrackCoverageEntity makeEntity(Cursor cursor) {
        // A geometry parse failure while reading a row is rethrown as an unchecked error, so it
        // propagates out of the list query instead of the row being skipped.
        try {
            return new TrackCoverageEntity(cursor);
        } catch (ParseException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    protected TABLES getTable() {
        return TABLES.TRACK_COVERAGES;
    }

    public List<TrackCoverageEntity> getTrackCoverage(ContentResolver contentResolver, TrackEntity track) {
        return getTrackCoverage(contentResolver, track.getFoId());
    }

    public List<TrackCoverageEntity> getTrackCoverage(ContentResolver contentResolver, long track_id) {
        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
        selectionQueryBuilder.expr(lanviLinDBMetadata.TRACK_COVERAGES_TABLE.TRACK_ID.getName(), " = ", String.valueOf(track_id));
        return getEntityList(contentResolver, selectionQueryBuilder);
    }

}
