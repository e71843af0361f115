/*
 * Room access to links between tasks and field map layers, queried by layer, by task or by both,
 * plus a bulk delete keyed on the layer.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers

@Dao
abstract class TaskFieldLayersDao : BaseDao<TaskFieldLayers>() {

    @Query(
        "SELECT * FROM ${TaskFieldLayers.TABLE_NAME}"
                + " WHERE ${TaskFieldLayers.COLUMN_FIELD_MAP_LAYER_ID}=:fieldLayerId"
    )
    abstract fun getTaskFieldLayersByFieldMapLayerId(fieldLayerId: Int): List<TaskFieldLayers>


    @Query("SELECT * FROM ${TaskFieldLayers.TABLE_NAME}"
           + " WHERE ${TaskFieldLayers.COLUMN_TASK_ID}=:taskId")
    abstract fun getTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayers>

    @Query("SELECT * FROM ${TaskFieldLayers.TABLE_NAME}"
           + " WHERE ${TaskFieldLayers.COLUMN_FIELD_MAP_LAYER_ID}=:fieldMapLayerId"
           + " AND ${TaskFieldLayers.COLUMN_TASK_ID}=:taskId")
    /**
     * Returns a list, so every link that shares the same layer and task comes back.
     */
    abstract fun getSavedTaskFieldLayersByIdAndTaskId(
        fieldMapLayerId: Int,
        taskId: Int
    ): List<TaskFieldLayers>

    @Query("DELETE FROM ${TaskFieldLayers.TABLE_NAME}"
           + " WHERE ${TaskFieldLayers.COLUMN_FIELD_MAP_LAYER_ID}=:id")
    /**
     * The id matched here is the field map layer column, not the row key, so this clears that
     * layer's links for every task.
     */
    abstract fun deleteTaskFieldLayersById(id: Int)
}
