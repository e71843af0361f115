/*
 * Immutable event for one track save: a STARTED job holds only the track, while a FINISHED job
 * holds the SaveTrackResult and copies its track from it. Both constructors leave exception null.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvorix.lanvilin.db.entity.TrackEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SaveTrackJob {

    /**
     * Source-only marker so lint limits status to STARTED or FINISHED; nothing checks it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STARTED, FINISHED})
    @interface StatusDef {
    }

    @StatusDef
    public final int status;

    public static final int STARTED = 0;

    public static final int FINISHED = 1;

    @Nullable
    public final SaveTrackResult saveTrackResult;

    @NonNull
    public final TrackEntity track;

    @Nullable
    public final Throwable exception;

    public SaveTrackJob(@NonNull TrackEntity track) {
        this.track = track;
        this.status = STARTED;
        this.saveTrackResult = null;
        this.exception = null;
    }

    /**
     * This is the only constructor that sets saveTrackResult, so FINISHED jobs are the ones
     * carrying a result.
     */
    public SaveTrackJob(@NonNull SaveTrackResult saveTrackResult) {
        this.track = saveTrackResult.track;
        this.saveTrackResult = saveTrackResult;
        this.status = FINISHED;
        this.exception = null;
    }
}
