/*
 * Runs on the IntentService worker thread and does not read the intent's contents. For each stored
 * track whose geometry is null, it asks SyncTracks to fetch that geometry to the device.
 */
package com.lanvilin.gps_guidance.synchronize;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.synchronize.SyncTracks;

import java.util.List;

public class SyncTracksService extends IntentService {

    public SyncTracksService() {
        super(SyncTracksService.class.getSimpleName());
    }

    public SyncTracksService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        List<TrackEntity> entities = DBHelper.TRACK_DB_HELPER.getEntityList(getContentResolver());
        for (TrackEntity entity : entities) {
            // Tracks that already hold geometry are skipped, so a repeated start only fetches what
            // is still missing.
            if (entity.getTrack() == null) {
                SyncTracks.syncTrackGeometryToDevice(this,entity);
            }
        }
    }
}
