/*
 * Cluster item for a field that has a task. Besides the base columns, it reads a task id and a
 * task operation type name. The type name is mapped once, when the object is built, to an int icon
 * value, and the round marker icon shows that value.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvilin.task_manager.maps.RoundIconGenerator;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.vividsolutions.jts.io.ParseException;

public class ClusterableTaskFieldEntity extends ClusterableEntity {
    public static final String TASK_ID = "task_id";

    public static final String TASK_OPERATION_TYPE_NAME = "task_operation_type_name";

    private final long taskId;
    private final int taskOperationIcon;

    public ClusterableTaskFieldEntity(Cursor cursor) throws ParseException {
        super(cursor);
        taskId = cursor.getLong(cursor.getColumnIndex(TASK_ID));
        // The icon value is fixed when the object is built; to reflect a new operation type, the
        // row must be read again.
        taskOperationIcon = EntityType.getFieldOperationIconTask(cursor.getString(cursor.getColumnIndex(TASK_OPERATION_TYPE_NAME)));
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTaskOperationIcon() {
        return taskOperationIcon;
    }

    @Override
    public Bitmap makeIcon(RoundIconGenerator roundIconGenerator) {
        // The round renderer shares one generator among all items, so the icon is set on every
        // call before the bitmap is made; otherwise another item's icon could carry over.
        roundIconGenerator.setIcon(taskOperationIcon);
        return roundIconGenerator.makeIcon();
    }
}
