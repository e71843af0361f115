/*
 * Callbacks from CheckListAdapter to its host for video, try and package button clicks, added to
 * the YouTube player's initialization callbacks.
 */
package com.lanvilin.task_manager.checklist;

import com.google.android.youtube.player.YouTubePlayer;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.entity.checklist.ChecklistEntity;

public interface YoutubeListener extends YouTubePlayer.OnInitializedListener{
    void onVideoChange(ChecklistEntity checklistEntity);
    void onTryClick(ChecklistEntity checklistEntity);
    void onButton1Click(ServicePackageEntity servicePackageEntity);
    void onButton2Click(ServicePackageEntity servicePackageEntity);
}
