/*
 * Holds one operation parameter row, which links an operation id to a parameter type id, on top of
 * the synchronizable fields handled by its base class. An instance is built either from plain ids
 * or from a cursor whose shared columns the superclass reads. getContentValues adds the two ids to
 * the base values so the helper can insert the row.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

public class OperationParametersEntity extends SynchronizableEntity {

    private int operationId;
    private int operationParameterTypeId;

    public OperationParametersEntity(int operationId, int operationParameterTypeId) {
        this.operationId = operationId;
        this.operationParameterTypeId = operationParameterTypeId;
    }

    /**
     * Base fields come from the cursor, but both ids come from the arguments rather than from
     * cursor columns.
     */
    public OperationParametersEntity(Cursor cursor, int operationId, int operationParameterTypeId) {
        super(cursor);
        this.operationId = operationId;
        this.operationParameterTypeId = operationParameterTypeId;
    }

    /**
     * Both id columns are looked up by name only when the cursor is non-null and open; otherwise
     * the ids keep their default value of 0.
     */
    public OperationParametersEntity(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setOperationId(getIntByName(cursor, lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_ID.getName()));
            setOperationParameterTypeId(getIntByName(cursor, lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_PARAMETER_TYPE_ID.getName()));
        }
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public ContentValues getContentValues() {
        // Starting from the superclass values means the shared synchronizable columns are written
        // together with the two ids in a single insert.
        ContentValues values = super.getContentValues();
        values.put(lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_ID.getName(), getOperationId());
        values.put(lanviLinDBMetadata.OPERATION_PARAMETERS_TABLE.OPERATION_PARAMETER_TYPE_ID.getName(), getOperationParameterTypeId());
        return values;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public int getOperationParameterTypeId() {
        return operationParameterTypeId;
    }

    public void setOperationParameterTypeId(int operationParameterTypeId) {
        this.operationParameterTypeId = operationParameterTypeId;
    }
}
