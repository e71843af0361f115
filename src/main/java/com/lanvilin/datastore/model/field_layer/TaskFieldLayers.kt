/*
 * Room entity joining a task to a field map layer, with its own zIndex (default 1). taskId and
 * fieldMapLayerId default to -1.
 */
package com.lanvilin.datastore.model.field_layer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "task_field_layers")
data class TaskFieldLayers(
        @PrimaryKey(autoGenerate = true) val id: Int = 0,
        var uri: String = "",
        val orgId: Int,
        var taskId: Int = -1,
        @ColumnInfo(name = "field_map_layer_id") val fieldMapLayerId: Int = -1,
        val zIndex: Int = 1
) {
    companion object {
        const val TABLE_NAME = "task_field_layers"
        const val COLUMN_TASK_ID = "task_id"
        const val COLUMN_FIELD_MAP_LAYER_ID = "field_map_layer_id"
    }
}
