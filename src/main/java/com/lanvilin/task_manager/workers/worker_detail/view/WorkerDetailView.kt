/*
 * Callbacks a worker-detail presenter uses to push worker fields and photos into the screen, to
 * warn about names, and to report add, update, delete or close.
 */
package com.lanvilin.task_manager.workers.worker_detail.view

import com.lanvilin.gps_guidance.view.MVPView

interface WorkerDetailView : MVPView {
    fun updateWorker(id: Int, name: String, position: String, description: String)
    fun updateWorkerPhotoByName(photoName: String?)
    fun updateWorkerPhotoByUrl(photoURL:String)
    fun showEnterWorkerNameMessage()
    fun showWorkerNameEmptyWarning()
    fun onWorkerAdded()
    fun onWorkerUpdated()
    fun onWorkerDeleted()
    fun onAvatarDeleted()
    fun close()
}
