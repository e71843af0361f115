/*
 * Callbacks for worker actions: add, delete, attach an existing worker, or create one.
 */
package com.lanvilin.task_manager.tasks;

import com.alvorix.lanvilin.objects.response.WorkerEntity;

public interface WorkerClickListener {
    void onAddWorkerClick();
    void onWorkerDelete();
    void onAddExistingWorkerClick(WorkerEntity workerEntity);
    void onCreateNewWorker(WorkerEntity workerEntity);
}
