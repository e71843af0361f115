/*
 * Holds one row of the task track list, which has a track row and an add-track row in the same
 * layout. Both get the listener passed in, so the listener tells them apart by view id.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvorix.lanvilin.R;

public class TaskTrackRowHolder extends RecyclerView.ViewHolder {

    private final View.OnClickListener onClickListener;

    @BindView(R.id.iv_track_preview)
    public ImageView ivTrack;
    @BindView(R.id.tv_all_tracks) public TextView tvAllTracks;
    @BindView(R.id.ll_track_row) public LinearLayout llTrackRow;
    @BindView(R.id.ll_track_add_row) public RelativeLayout llTrackAddRow;

    public TaskTrackRowHolder(View view, View.OnClickListener onClickListener) {
        super(view);
        ButterKnife.bind(this, view);
        this.onClickListener = onClickListener;
        // Listeners are attached only after the bind call, because the layout fields are null
        // until ButterKnife sets them.
        llTrackAddRow.setOnClickListener(onClickListener);
        llTrackRow.setOnClickListener(onClickListener);
    }

}
