/*
 * Room reads of map layers attached to fields: all layers for one field as a list, or a single
 * layer by id, which comes back null when absent.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.field_layer.FieldMapLayers

@Dao
abstract class FieldMapLayersDao : BaseDao<FieldMapLayers>() {

    @Query(
        "SELECT * FROM ${FieldMapLayers.TABLE_NAME}"
                + " WHERE ${FieldMapLayers.COLUMN_FIELD_ID}=:fieldId"
    )
    abstract fun getFieldMapLayersByField(fieldId: Int): List<FieldMapLayers>

    @Query(
        "SELECT * FROM ${FieldMapLayers.TABLE_NAME}"
                + " WHERE ${FieldMapLayers.COLUMN_ID}=:layerId"
    )
    abstract fun getFieldMapLayersById(layerId: Int): FieldMapLayers?
}
