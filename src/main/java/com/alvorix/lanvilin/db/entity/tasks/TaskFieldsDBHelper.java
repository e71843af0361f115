/*
 * Reads and removes the links between tasks and fields stored in the task-fields table, going
 * through a content resolver. The removal path first checks that the task exists. It then refuses
 * if any material recorded for the field, or the field's operation parameter value, has an actual
 * amount above zero. Only after both checks pass does it delete the materials, the parameter value
 * and the link row, offering a sync deletion for each. Results are string resource ids, so callers
 * get a message to show rather than a boolean.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE.STATUS;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;

import io.reactivex.Single;

import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class TaskFieldsDBHelper extends DBHelper<TaskFieldsEntity> {

    @Override
    protected TaskFieldsEntity makeEntity(Cursor cursor) {
        return new TaskFieldsEntity(cursor);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.TASK_FIELDS;
    }

    /**
     * Builds the entity list from the cursor through getEntityList, keeping only the task's links
     * that are not marked removed.
     */
    public List<TaskFieldsEntity> getTaskFieldEntitiesByTaskId(ContentResolver contentResolver, long taskId) {

        // status 1 marks removed rows
        Cursor cursor = contentResolver.query(TABLES.TASK_FIELDS.getUri(), null, TASK_ID.getName() + " = ? and " + STATUS.getName()
                + " <> ?", new String[]{String.valueOf(taskId), String.valueOf(1)}, null);

        return getEntityList(cursor);
    }

    public Single<Integer> tryToDeleteTaskFieldsObservable(ContentResolver resolver, int taskFoId, FieldEntity field) {
        // The deletion runs only when the Single is subscribed, and a thrown
        // DocumentProccessException reaches the subscriber as an error.
        return Single.fromCallable(() -> tryToDeleteTaskFields(resolver, taskFoId, field));
    }

    public int tryToDeleteTaskFields(ContentResolver resolver, int taskFoId, FieldEntity field) throws DocumentProccessException {

        TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(resolver, taskFoId);
        // A task that cannot be found counts as nothing to delete, so the success message is
        // returned.
        if (taskEntity == null) {
            return R.string.common_ok;
        }

        List<TaskMaterialsEntity> taskMaterialsList = TaskMaterialsDBHelper.getTaskMaterialsListByField(resolver, taskFoId, taskEntity.getUri(), field.getFoId());

        // Both refusal checks finish before any row is deleted, so a refusal leaves everything in
        // place; for example, one material with an actual value of 0.5 returns the material error
        // and removes nothing.
        for (TaskMaterialsEntity taskMaterial : taskMaterialsList) {
            if (taskMaterial.getTaskOperationParameterValueActual() > 0) {
                return R.string.task_fields_material_input_error;
            }
        }

        TaskOperationParameterValueEntity taskOerationParValue = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(resolver, field.getUri(), taskFoId);

        if (taskOerationParValue != null) {
            if (taskOerationParValue.getTasksOperationParameterValueActual() > 0) {
                return R.string.task_fields_covered_area_error;
            }
        }

        // Child rows are deleted and announced for sync before the link row itself.
        for (TaskMaterialsEntity taskMaterial : taskMaterialsList) {
            lanviLinDBHelper.deleteRowTableByFoID(resolver, TABLES.TASK_MATERIALS, taskMaterial.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMaterial));
        }

        if (taskOerationParValue != null) {
            lanviLinDBHelper.deleteRowTableByFoID(resolver, TABLES.TASK_OPERATION_PARAMETER_VALUE, taskOerationParValue.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskOerationParValue));
        }

        // Matches the live link for this task and field, excluding rows with status 1.
        SelectionQueryBuilder selectionQuery = new SelectionQueryBuilder()
                .expr(TASK_ID.getName(), " = ", taskFoId)
                .and()
                .expr(FIELD_ID.getName(), " = ", field.getFoId())
                .and()
                .expr(STATUS.getName(), " <> ", 1);

        TaskFieldsEntity taskFieldsEntity = TASK_FIELD_DB_HELPER.getEntity(resolver, selectionQuery);
        // The sync deletion is offered before the local row is deleted, using the entity just
        // loaded.
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskFieldsEntity));
        TASK_FIELD_DB_HELPER.delete(resolver, taskFieldsEntity);

        return R.string.common_ok;
    }

    public boolean isTaskHaveField(ContentResolver resolver, long taskId, long fieldId) {

        // No status condition is applied here, so a link already marked removed still counts as
        // present.
        Cursor cursor = query(resolver, new SelectionQueryBuilder()
                .expr(TASK_ID.getName(), " = ", taskId)
                .expr(FIELD_ID.getName(), " = ", fieldId));

        // The count is read before closing, since a closed cursor can no longer be queried.
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

}
