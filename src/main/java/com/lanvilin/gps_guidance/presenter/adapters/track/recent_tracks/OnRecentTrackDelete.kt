/*
 * Callback contract that hands over the RecentTrack chosen for deletion.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel

interface OnRecentTrackDelete {
    fun onRecentTrackDeleteClick(recentTrack: RecentTracksViewModel.RecentTrack)
}
