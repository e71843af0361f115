/*
 * Callback through which the field list passes its selection summary text.
 */
package com.lanvilin.task_manager.fields;

public interface FieldsListListener {
    void onFieldSelectAdd(String selectedArea);
}
