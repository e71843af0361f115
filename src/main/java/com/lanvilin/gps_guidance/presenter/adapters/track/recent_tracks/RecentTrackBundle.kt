/*
 * Holds a mutable list of recent tracks plus a flag for showing the pagination loader.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel

class RecentTrackBundle(val data: MutableList<RecentTracksViewModel.RecentTrack>,
                        val showPaginationLoad: Boolean)
