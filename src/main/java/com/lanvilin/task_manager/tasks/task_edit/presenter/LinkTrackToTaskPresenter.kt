/*
 * Presenter contract for a track-linking view, adding a loadTracks request that takes an Android
 * Context.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_edit.view.LinkTrackToTaskView

interface LinkTrackToTaskPresenter: MVPPresenter<LinkTrackToTaskView> {
    fun loadTracks(context: Context)
}
