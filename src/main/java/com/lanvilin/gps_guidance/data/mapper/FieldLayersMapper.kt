/*
 * Converts field map layers, their legends and task-to-layer links between three shapes: sync
 * payloads, database rows and domain entities. Sync objects refer to orgs, fields, layers and
 * tasks by URI, while rows and entities use integer ids, so each conversion takes the ids or URIs
 * of its target from the caller. Layer type and subtype are strings outside the database and are
 * parsed into enums on the way in. Legend values are turned into fixed two-decimal text by the
 * shared df formatter before they are stored.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerLegend
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity

import java.text.DecimalFormat

import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.data.LayerLegendSync
import mobi.lanvilin.sync.data.TaskFieldLayersSync

/**
 * Org, field and status come from the caller, and isShowOnMap is copied unchanged. A null type or
 * subtype string stays null, but a non-null string with no matching enum constant makes valueOf
 * throw IllegalArgumentException.
 */
fun FieldMapLayersSync.toFieldMapLayersDB(orgId: Int, fieldId: Int, status: Int): FieldMapLayers {
    return FieldMapLayers(
        uri = syncUri,
        orgId = orgId,
        name = name,
        fieldId = fieldId,
        isShowOnMap = isShowOnMap,
        importedDate = imported,
        layerType = layerType?.let { LayerType.valueOf(it) },
        layerSubType = layerSubtype?.let { LayerSubType.valueOf(it) },
        status = status,
        bbox = bbox,
        valueName = valueName,
        measurment = valueMeasurement
    )
}

/**
 * Reverses toFieldMapLayersDB: enums become their constant names, status is dropped, and the
 * caller passes the org and field URIs that match the row's ids.
 */
fun FieldMapLayers.toFieldMapLayersSync(orgUri: String, fieldUri: String): FieldMapLayersSync {
    return FieldMapLayersSync(
        syncUri = uri,
        orgUri = orgUri,
        name = name,
        fieldUri = fieldUri,
        isShowOnMap = isShowOnMap,
        imported = importedDate,
        layerType = layerType?.name,
        layerSubtype = layerSubType?.name,
        bbox = bbox,
        valueName = valueName,
        valueMeasurement = measurment
    )
}

/**
 * The numeric valueRate is stored as text through df, so 2.0 becomes "2.00" and 3.14159 becomes
 * "3.14".
 */
fun LayerLegendSync.toLayerLegendDB(fieldLayerId: Int): LayerLegend {
    return LayerLegend(
        fieldMapLayerId = fieldLayerId,
        color = color,
        description = df.format(valueRate)
    )
}

/**
 * The rate is read back from the stored description text, so digits that df dropped when the
 * legend was stored are not recovered.
 */
fun LayerLegend.toLayerLegendSync(fieldLayerUri: String): LayerLegendSync {
    return LayerLegendSync(
        fieldMapLayerUri = fieldLayerUri,
        color = color,
        valueRate = descriptionToValueRate()
    )
}

/**
 * Only the URI and zIndex come from the payload; the caller maps the layer and task URIs to local
 * ids.
 */
fun TaskFieldLayersSync.toTaskFieldLayersDB(orgId: Int, fieldLayerId: Int, taskId: Int): TaskFieldLayers {
    return TaskFieldLayers(
        uri = syncUri,
        orgId = orgId,
        zIndex = zIndex,
        fieldMapLayerId = fieldLayerId,
        taskId = taskId
    )
}

/**
 * The layer URI passed in is written to mapLayerUri.
 */
fun TaskFieldLayers.toTaskFieldLayersSync(orgUri: String, fieldLayerUri: String, taskUri: String): TaskFieldLayersSync {
    return TaskFieldLayersSync(
        syncUri = uri,
        orgUri = orgUri,
        zIndex = zIndex,
        taskUri = taskUri,
        mapLayerUri = fieldLayerUri
    )
}

/**
 * Every legend conversion in this file shares this formatter, which always writes two decimals.
 * DecimalFormat rounds half-even by default, so 0.125 becomes "0.12" and 0.135 becomes "0.14".
 */
private val df = DecimalFormat("0.00")

/**
 * The id is carried over so the row can match an existing record. The boolean isShowOnMap becomes
 * 1 or 0, and type strings follow the same valueOf rule as toFieldMapLayersDB.
 */
fun FieldMapLayerEntity.toFieldMapLayerDB(orgId: Int, status: Int): FieldMapLayers {
    return FieldMapLayers(
        id = id,
        uri = uri,
        fieldId = fieldId,
        isShowOnMap = if (isShowOnMap) 1 else 0,
        importedDate = importedDate,
        name = name,
        layerType = layerType?.let { LayerType.valueOf(it) },
        layerSubType = layerSubType?.let { LayerSubType.valueOf(it) },
        orgId = orgId,
        status = status,
        bbox = bbox,
        valueName = valueName,
        measurment = valueMeasurement
    )
}

/**
 * Any stored isShowOnMap value other than 1 reads as false, and a null measurement becomes an
 * empty string. The image URL is not part of the row, so the caller supplies it.
 */
fun FieldMapLayers.toFieldMapLayerEntity(layerImageUrl: String?): FieldMapLayerEntity {
    return FieldMapLayerEntity(
        id = id,
        uri = uri,
        fieldId = fieldId,
        isShowOnMap = isShowOnMap == 1,
        importedDate = importedDate,
        name = name,
        layerType = layerType?.name,
        layerSubType = layerSubType?.name,
        layerImageURL = layerImageUrl,
        bbox = bbox,
        valueName = valueName,
        valueMeasurement = measurment.orEmpty()
    )
}

/**
 * The description is copied as stored text and is not parsed back into a number.
 */
fun LayerLegend.toLayerLegendEntity(): LayerLegendEntity {
    return LayerLegendEntity(
        fieldMapLayerId = fieldMapLayerId,
        color = color,
        description = description
    )
}

/**
 * The layer id comes from the argument, not from the entity's own fieldMapLayerId.
 */
fun LayerLegendEntity.toLayerLegendDB(orgId: Int, fieldMapLayerId: Int): LayerLegend {
    return LayerLegend(
        id = id,
        fieldMapLayerId = fieldMapLayerId,
        color = color,
        description = description
    )
}

/**
 * The entity carries no org, so the caller provides orgId.
 */
fun TaskFieldLayerEntity.toTaskFieldLayersDB(orgId: Int): TaskFieldLayers {
    return TaskFieldLayers(
        id = id,
        uri = uri,
        fieldMapLayerId = fieldMapLayerId,
        taskId = taskId,
        orgId = orgId,
        zIndex = zIndex
    )
}

/**
 * The row links only a layer and a task, so the caller provides fieldId.
 */
fun TaskFieldLayers.toTaskFieldLayersEntity(fieldId: Int): TaskFieldLayerEntity {
    return TaskFieldLayerEntity(
        id = id,
        uri = uri,
        fieldId = fieldId,
        taskId = taskId,
        fieldMapLayerId = fieldMapLayerId,
        zIndex = zIndex
    )
}
