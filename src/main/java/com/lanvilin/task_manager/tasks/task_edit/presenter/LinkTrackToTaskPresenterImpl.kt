/*
 * Reads tracks through getTrackNoTask on the database read scheduler, then hands the list to the
 * attached view on the main thread.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.tasks.task_edit.view.LinkTrackToTaskView
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TrackDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class LinkTrackToTaskPresenterImpl(val taskId: Int) :
    BasePresenter<LinkTrackToTaskView>(), LinkTrackToTaskPresenter {
    override fun loadTracks(context: Context) {
        // The subscription is kept in the presenter's disposables, and the result goes through the
        // nullable mvpView, so nothing is posted if no view is attached.
        disposables.add(
            Single.fromCallable { TrackDBHelper.TRACK_DB_HELPER.getTrackNoTask(context.contentResolver) }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.postTrackList(it)
                }, {
                    // A failed read is only logged, and the view gets no callback.
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }
}
