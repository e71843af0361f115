/*
 * Screen contract for listing demonstration tracks, closing the screen, and opening manual entry.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import com.lanvilin.gps_guidance.view.MVPView

interface DemonstrationTracksView : MVPView {

    fun setData(demoTracks: List<DemonstrationTrack>)

    fun finishActivity()

    fun showAddManually()
}
