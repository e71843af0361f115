package com.lanvilin.task_manager.fields;

/**
 * Callback for update crop rotation
 */
public interface UpdateCropHistoryListener {
    /**
     * Handle event of crop rotation changing.
     */
    void onFieldCropHistoryAdd();
}
