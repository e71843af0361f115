/*
 * Immutable pair of the task and track that one finished save produces; its constructor is
 * package-private, so only this package creates results.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import androidx.annotation.NonNull;

import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;

public final class SaveTrackResult {

    @NonNull
    public final TaskEntity task;

    @NonNull
    public final TrackEntity track;

    SaveTrackResult(@NonNull TaskEntity task, @NonNull TrackEntity track) {
        this.task = task;
        this.track = track;
    }
}
