/*
 * Room entity for one legend entry of a map layer, holding a color string and a description and
 * linked to its layer by fieldMapLayerId.
 */
package com.lanvilin.datastore.model.field_layer

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LayerLegend.TABLE_NAME)
data class LayerLegend(
        @PrimaryKey(autoGenerate = true) val id: Int = 0,
        val fieldMapLayerId: Int = -1,
        val color: String = "00ECECEC",
        val description: String? = null
) {

    fun descriptionToValueRate(): Double {
        return try {
            description?.toDouble() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    companion object {
        const val TABLE_NAME = "layer_legend"
        const val COLUMN_FIELD_MAP_LAYER_ID = "field_map_layer_id"
    }
}
