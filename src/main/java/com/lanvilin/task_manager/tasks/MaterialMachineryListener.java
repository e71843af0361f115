package com.lanvilin.task_manager.tasks;

import com.alvorix.lanvilin.db.entity.FieldEntity;

import java.util.List;

/**
 * What TaskMaterialMachineryFragment asks of the task screen hosting it.
 */
public interface MaterialMachineryListener {
    /**
     * Saves the task first if it is new; false when that save fails.
     */
    boolean checkIsTaskSave();

    double getTotalArea();

    void onMaterialAdd(List<FieldEntity> materialFields);
}
