/*
 * Room entity for one map layer row in field_map_layers, owned by an organisation and optionally
 * tied to a field. LayerLegend and TaskFieldLayers rows refer to its id through their
 * fieldMapLayerId.
 */
package com.lanvilin.datastore.model.field_layer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "field_map_layers")
data class FieldMapLayers(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val uri: String = "",
    val orgId: Int,
    val name: String,
    @ColumnInfo(defaultValue = "-1") val fieldId: Int = -1,
    val isShowOnMap: Int = 0,
    val importedDate: Long? = null,
    val layerType: LayerType? = null,
    val layerSubType: LayerSubType? = null,
    val status: Int = 0,
    val bbox: String? = null,
    val measurment: String? = null,
    @ColumnInfo(defaultValue = "") val valueName: String = ""
) {

    companion object {
        const val TABLE_NAME = "field_map_layers"
        const val COLUMN_ID = "id"
        const val COLUMN_FIELD_ID = "field_id"
    }
}
