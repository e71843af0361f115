/*
 * Room access to legend entries, reading every legend row that belongs to one field map layer; an
 * unknown layer id gives an empty list.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.field_layer.LayerLegend

@Dao
abstract class LayerLegendDao : BaseDao<LayerLegend>() {

    @Query(
        "SELECT * FROM ${LayerLegend.TABLE_NAME}"
                + " WHERE ${LayerLegend.COLUMN_FIELD_MAP_LAYER_ID}=:layerId"
    )
    abstract fun getLayerLegendByLayerId(layerId: Int): List<LayerLegend>
}
