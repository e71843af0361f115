/*
 * Finds the four views of a track row by id, each required to exist with the given type, and
 * stores them in the TaskTrackRowHolder; unbind clears them again.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class TaskTrackRowHolder_ViewBinding implements Unbinder {
    private TaskTrackRowHolder target;

    public TaskTrackRowHolder_ViewBinding(TaskTrackRowHolder target, View source) {
        this.target = target;

        target.ivTrack = Utils.findRequiredViewAsType(source, R.id.iv_track_preview, "field 'ivTrack'", ImageView.class);
        target.tvAllTracks = Utils.findRequiredViewAsType(source, R.id.tv_all_tracks, "field 'tvAllTracks'", TextView.class);
        target.llTrackRow = Utils.findRequiredViewAsType(source, R.id.ll_track_row, "field 'llTrackRow'", LinearLayout.class);
        target.llTrackAddRow = Utils.findRequiredViewAsType(source, R.id.ll_track_add_row, "field 'llTrackAddRow'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TaskTrackRowHolder target = this.target;
        // A second unbind throws, since the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder no longer references any view of the row.
        target.ivTrack = null;
        target.tvAllTracks = null;
        target.llTrackRow = null;
        target.llTrackAddRow = null;
    }
}
