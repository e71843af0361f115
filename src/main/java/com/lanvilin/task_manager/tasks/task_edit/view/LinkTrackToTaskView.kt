/*
 * Declares the view contract, extending MVPView, through which a list of TrackEntity objects is
 * delivered.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.TrackEntity

interface LinkTrackToTaskView : MVPView {
    fun postTrackList(tracks: List<TrackEntity>)
}
