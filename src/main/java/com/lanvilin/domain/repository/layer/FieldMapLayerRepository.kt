/*
 * Stores and reads a field's map layers, their legends, layer data and the links between tasks and
 * field layers. Lookups go by field, layer or task id.
 */
package com.lanvilin.domain.repository.layer

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity

interface FieldMapLayerRepository {

    suspend fun getFieldLayers(fieldId: Int): List<FieldMapLayerEntity>

    suspend fun deleteLayer(layerId: Int)

    /**
     * The update and save calls return Int while insertFieldLayerData returns a String, so the two
     * results are different kinds of value.
     */
    suspend fun updateFieldLayerEntity(fieldMapLayerEntity: FieldMapLayerEntity): Int

    suspend fun deleteTaskFieldLayer(id: Int)

    suspend fun saveTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity): Int

    suspend fun insertFieldLayerData(fieldLayerData: FieldLayerData): String

    suspend fun getLayerLegend(layerId: Int): List<LayerLegendEntity>

    /**
     * The return type is non-null, so a missing layer cannot come back as null and can only
     * surface as an exception.
     */
    suspend fun loadFieldLayerDataByLayerId(layerId: Int): FieldLayerData

    suspend fun loadFieldLayersDataByFieldId(fieldId: Int): List<FieldLayerData>

    suspend fun loadTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayerEntity>

}
