/*
 * Declares the actions a recent-track entry can trigger; each passes the chosen
 * RecentTracksViewModel.RecentTrack to whoever implements it, so one implementer handles restore,
 * save, rename, continue and show-task.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel

interface RecentTracksCallbacks {
    fun onRecentTrackRestoreClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRestoreTrackClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackSaveClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackRenameClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackContinueClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackShowTaskClick(recentTrack: RecentTracksViewModel.RecentTrack)
}
