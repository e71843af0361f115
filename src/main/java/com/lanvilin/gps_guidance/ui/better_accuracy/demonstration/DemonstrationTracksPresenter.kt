/*
 * Presenter contract for the demo track screen: one load call and three handlers for user actions.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface DemonstrationTracksPresenter : MVPPresenter<DemonstrationTracksView> {
    fun loadTracks()
    fun onDemoTrackSelected(demoTrack: DemonstrationTrack)
    fun onAddedManually(ip: String, port: String)
    fun onAddNewClicked()
}
