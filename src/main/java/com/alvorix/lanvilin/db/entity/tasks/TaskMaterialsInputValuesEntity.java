/*
 * Holds one row from the task input-value queries: a material value row of a task with its display
 * name, ids and actual amount.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class TaskMaterialsInputValuesEntity extends CommonEntity {

    private int taskMaterialValueId;
    private int taskMaterialId;
    private int materialId;
    private int taskMaterialUmId;
    private int fieldId;
    /**
     * Holds the actual amount as the query returns it, which is rounded in some queries and summed
     * across worker rows in another.
     */
    private double taskOperationParameterValueActual;
    private String materialName;

    /**
     * The first two columns are read by position, so each query that feeds this constructor must
     * select the display name first and the value row id second. The other values are found by the
     * column names from the metadata, so the query aliases must match those names.
     */
    public TaskMaterialsInputValuesEntity(Cursor cursor) {
        materialName = cursor.getString(0);
        taskMaterialValueId = cursor.getInt(1);
        taskMaterialId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName());
        taskMaterialUmId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_UM_ID.getName());
        taskOperationParameterValueActual = getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName());
        materialId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName());
        fieldId = getIntByName(cursor,  lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName());
    }

    /**
     * Leaves every field at its default, for callers that fill the entity through setters.
     */
    public TaskMaterialsInputValuesEntity() {

    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getTaskMaterialValueId() {
        return taskMaterialValueId;
    }

    public void setTaskMaterialValueId(int taskMaterialValueId) {
        this.taskMaterialValueId = taskMaterialValueId;
    }

    public int getTaskMaterialId() {
        return taskMaterialId;
    }

    public void setTaskMaterialId(int taskMaterialId) {
        this.taskMaterialId = taskMaterialId;
    }

    public int getTaskMaterialUmId() {
        return taskMaterialUmId;
    }

    public void setTaskMaterialUmId(int taskMaterialUmId) {
        this.taskMaterialUmId = taskMaterialUmId;
    }

    public double getTaskOperationParameterValueActual() {
        return taskOperationParameterValueActual;
    }

    public void setTaskOperationParameterValueActual(double taskOperationParameterValueActual) {
        this.taskOperationParameterValueActual = taskOperationParameterValueActual;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }
}
