/*
 * Lets the host react to a fetched worker name and close requests.
 */
package com.lanvilin.task_manager.workers.worker_detail

interface WorkerDetailCallback {
    fun onWorkerNameFetched(name: String)
    fun onWorkerDetailClose()
}
