package com.lanvilin.task_manager.fields;

import com.alvorix.lanvilin.db.entity.FieldEntity;

/**
 * Callback call when user change field selection state
 */
public interface OnFieldSelectChangeListener {
    /**
     * Called with the field whose selection state changed.
     */
    void onFieldSelectChange(FieldEntity fieldEntity);

    void onTaskFieldDelete(FieldEntity field);
}
