/*
 * Declares what the worker-detail screen asks of its presenter. It loads a worker by id, edits,
 * saves and deletes that worker, and adds a photo from a gallery Uri or through an activity, or
 * removes it. Results come back through WorkerDetailView.
 */
package com.lanvilin.task_manager.workers.worker_detail.presenter

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.workers.worker_detail.view.WorkerDetailView

interface WorkerDetailMvpPresenter : MVPPresenter<WorkerDetailView> {
    fun saveWorker(isKeepScreen: Boolean = false)
    fun fetchInitialData(workerId: Int)
    fun updateWorkerName(name: String)
    fun updateWorkerData(name: String, position: String, additionalInfo: String)
    fun deleteWorker()
    fun saveWorkerImageFromGallery(requireContext: Context, uri: Uri)
    fun saveWorkerPhoto(activity: FragmentActivity)
    fun onUnsavedWorkerPhotoFabClick()
    fun onDeletePhoto()
    fun isWorkerSaved(): Boolean
    fun getWorkerUri():String
}
