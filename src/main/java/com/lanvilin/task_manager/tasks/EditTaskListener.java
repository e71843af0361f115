package com.lanvilin.task_manager.tasks;

import com.alvorix.lanvilin.db.entity.FieldEntity;

/**
 * Implemented by the activity hosting the task edit screens: TaskEditFragment reports the field
 * picked for the task progress (null when the selection is cleared), and TaskTrackFragment asks
 * for a new track to be added.
 */
public interface EditTaskListener {
    void onTaskFieldSelect(FieldEntity selectedField);

    void onAddTrack();
}
