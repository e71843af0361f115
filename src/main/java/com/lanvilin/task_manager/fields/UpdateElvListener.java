/*
 * Adds a callback for a new crop history entry to UpdateCropHistoryListener.
 */
package com.lanvilin.task_manager.fields;

public interface UpdateElvListener extends UpdateCropHistoryListener {
    void onFieldCropHistoryAdd();
}
