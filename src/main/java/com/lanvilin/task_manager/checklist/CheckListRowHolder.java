/*
 * Caches the views of one checklist row so that CheckListAdapter can fill them on each bind
 * without searching the layout again.
 */
package com.lanvilin.task_manager.checklist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CheckListRowHolder extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvDescription;
    public final LinearLayout llPlayVideo;
    public final AppCompatImageView tivPlayVideoFlag;
    public final YouTubeThumbnailView youTubeThumbnailView;
    public final LinearLayout llTry;
    public final ProgressWheel progress;
    public final TextView tvNoInternetConnection;

    public CheckListRowHolder(View itemView) {
        super(itemView);
        // Each lookup is cast without checks, so the inflated layout must hold these ids with
        // matching view types. An id that is not found leaves its field null, and the first use of
        // that field then fails.
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        llPlayVideo = (LinearLayout) itemView.findViewById(R.id.ll_play_video);
        tivPlayVideoFlag = (AppCompatImageView) itemView.findViewById(R.id.tiv_play_video_flag);
        youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.thumbnailview);
        llTry = (LinearLayout) itemView.findViewById(R.id.ll_try);
        progress = (ProgressWheel) itemView.findViewById(R.id.progress);
        tvNoInternetConnection = (TextView) itemView.findViewById(R.id.tv_no_internet_connection);

    }
}
