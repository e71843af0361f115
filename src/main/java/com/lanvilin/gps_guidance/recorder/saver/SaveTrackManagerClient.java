/*
 * Read-only access to the saver's streams: recovered pending tracks, the job stream of each track
 * as it starts saving, and all finished results.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import androidx.annotation.NonNull;

import com.alvorix.lanvilin.db.entity.TrackEntity;

import io.reactivex.Observable;

import java.util.List;

public interface SaveTrackManagerClient {

    @NonNull
    Observable<List<TrackEntity>> getPendingTracks();

    @NonNull
    Observable<Observable<SaveTrackJob>> getSaveTrackJobs();

    @NonNull
    Observable<List<SaveTrackResult>> getSavedTracks();
}
