/*
 * Stores field map layers, their legend entries and task-to-layer links in the local spatial
 * database, and queues matching document changes for synchronization. The write methods build sync
 * documents from two lookups through the content resolver: the main organization and the field's
 * entity. They offer a creation, modification or deletion change next to each DAO write, and
 * insert and delete then start a sync run. The read methods combine layer rows with an attachment
 * URL found by the layer's uri, and with legend rows found by layer id. A deleted layer stays in
 * the table with status 1, and task layer loading skips such layers.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayerDB
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayerEntity
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayersSync
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendDB
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendEntity
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendSync
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersEntity
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersSync
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.sync.document.DocumentChange

class FieldMapLayerRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : FieldMapLayerRepository {

    /**
     * The DAO returns the generated row id as a Long, which is narrowed to Int and used as the
     * parent id for every legend row. The sync document is built from `map` before the row holds
     * that id. The row is then updated with the id and the sync uri, and that uri is returned.
     */
    override suspend fun insertFieldLayerData(fieldLayerData: FieldLayerData): String {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        val organizationEntity = DBHelper.FIELD_DB_HELPER.getEntity(
            context.contentResolver,
            fieldLayerData.fieldMapLayer.fieldId
        )

        // Save FieldMapLayers
        val map = fieldLayerData.fieldMapLayer.toFieldMapLayerDB(organization.foId, 0)
        val idLayer = database.fieldMapLayersDao().insert(map).toInt()
        val mapSync = map.toFieldMapLayersSync(organization.uri, organizationEntity.uri)
        DocumentSync.offer(DocumentChange.creation(mapSync))
        // `map` has neither the generated id nor the sync uri, so both are written back with this
        // update.
        val mapNew = map.copy(id = idLayer, uri = mapSync.syncUri)
        database.fieldMapLayersDao().update(mapNew)

        // Save LayerLegend
        fieldLayerData.layerLegend.forEach {
            val legend = it.toLayerLegendDB(organization.foId, idLayer)
            val idLegend = database.layerLegendDao().insert(legend).toInt()
            // The legend's sync document points to its parent through mapNew.uri, so legends are
            // saved only after the layer's uri is known.
            val legendSync = legend.toLayerLegendSync(mapNew.uri)
            DocumentSync.offer(DocumentChange.creation(legendSync))

            // Only the generated id is written back for a legend row; it gets no sync uri.
            val legendNew = legend.copy(id = idLegend)
            database.layerLegendDao().update(legendNew)
        }

        // The sync runs once, after the layer change and all legend changes are queued, so they go
        // out in the same run.
        DocumentSync.runSync(context)

        return mapNew.uri
    }

    /**
     * Returns the row count reported by the DAO update. The change is only offered here; no sync
     * run is started, unlike insert and delete.
     */
    override suspend fun updateFieldLayerEntity(fieldMapLayerEntity: FieldMapLayerEntity): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val organizationEntity = DBHelper.FIELD_DB_HELPER.getEntity(
            context.contentResolver,
            fieldMapLayerEntity.fieldId
        )

        // The stored row is read before the update so that the modification change starts from the
        // old state. When no row has this id, the source document is null.
        val fieldMapLayerSource =
            database.fieldMapLayersDao().getFieldMapLayersById(fieldMapLayerEntity.id)
        val fieldMapLayerSourceSync =
            fieldMapLayerSource?.toFieldMapLayersSync(organization.uri, organizationEntity.uri)

        val fieldMapLayerUpdated =
            fieldMapLayerEntity.toFieldMapLayerDB(organization.foId, 0)
        val fieldMapLayerUpdatedSync =
            fieldMapLayerUpdated.toFieldMapLayersSync(organization.uri, organizationEntity.uri)

        // The old document has to be captured before the new one, which is why the update comes
        // after the change is queued.
        val change = DocumentChange.startModification(fieldMapLayerSourceSync)
        change.endModification(fieldMapLayerUpdatedSync)
        DocumentSync.offer(change)

        return database.fieldMapLayersDao()
            .update(fieldMapLayerUpdated)
    }

    /**
     * Throws through `!!` when no layer has this id. The attachment URL is null when the layer has
     * no attachment.
     */
    override suspend fun loadFieldLayerDataByLayerId(layerId: Int): FieldLayerData {
        val fieldMapLayer = database.fieldMapLayersDao().getFieldMapLayersById(layerId)
        val attAttachmentEntity =
            DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(
                context.contentResolver,
                fieldMapLayer!!.uri
            )
        val fieldMapLayerEntity = fieldMapLayer.toFieldMapLayerEntity(attAttachmentEntity?.url)

        val layerLegend = database.layerLegendDao().getLayerLegendByLayerId(layerId)
            .map { it.toLayerLegendEntity() }

        return FieldLayerData(fieldMapLayerEntity, layerLegend)
    }

    /**
     * Runs one attachment lookup per layer row.
     */
    override suspend fun getFieldLayers(fieldId: Int): List<FieldMapLayerEntity> {
        val fieldMapLayers = database.fieldMapLayersDao().getFieldMapLayersByField(fieldId)
        return fieldMapLayers.map { map ->
            val attAttachmentEntity =
                DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, map.uri)
            map.toFieldMapLayerEntity(attAttachmentEntity?.url)
        }
    }

    override suspend fun getLayerLegend(layerId: Int): List<LayerLegendEntity> {
        val legend = database.layerLegendDao().getLayerLegendByLayerId(layerId)
        return legend.map { it.toLayerLegendEntity() }
    }

    /**
     * Does nothing when the layer does not exist. Task links to the layer are removed from the
     * table, each with a deletion change. The layer itself is only marked with status 1, and its
     * legend rows are left untouched.
     */
    override suspend fun deleteLayer(layerId: Int) {
        val layer = database.fieldMapLayersDao().getFieldMapLayersById(layerId)

        if (layer != null) {
            val taskLayers = database.taskFieldLayersDao().getTaskFieldLayersByFieldMapLayerId(layerId)
            val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
            val field = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, layer.fieldId)
            taskLayers.forEach { taskLayer ->
                val taskEntity = TaskDBHelper.getTaskEntitiesById(context.contentResolver, taskLayer.taskId)
                val taskLayerSync = taskLayer.toTaskFieldLayersSync(organization.uri, field.uri, taskEntity.uri)
                DocumentSync.offer(DocumentChange.deletion(taskLayerSync))
                database.taskFieldLayersDao().delete(taskLayer)
            }

            // Логическое удаление
            database.fieldMapLayersDao().update(layer.copy(status = 1))
            // The deletion document is built from the row as it was read, not from the copy with
            // status 1.
            val layerSync = layer.toFieldMapLayersSync(organization.uri, field.uri)
            DocumentSync.offer(DocumentChange.deletion(layerSync))
            DocumentSync.runSync(context)
        }
    }

    override suspend fun loadFieldLayersDataByFieldId(fieldId: Int): List<FieldLayerData> {
        val fieldMapLayers = database.fieldMapLayersDao().getFieldMapLayersByField(fieldId)
        return fieldMapLayers.map { map ->
            val attAttachmentEntity =
                DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, map.uri)
            val mapEntity = map.toFieldMapLayerEntity(attAttachmentEntity?.url)
            // Legends are looked up by the entity's id, which relies on the mapper keeping the row
            // id.
            val layerLegend = database.layerLegendDao().getLayerLegendByLayerId(mapEntity.id)
                .map { it.toLayerLegendEntity() }
            FieldLayerData(mapEntity, layerLegend)
        }
    }

    /**
     * A link is dropped when its layer row is missing or marked deleted with status 1. Each kept
     * link takes its fieldId from the layer row.
     */
    override suspend fun loadTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayerEntity> {
        val taskFieldLayers = database.taskFieldLayersDao().getTaskFieldLayersByTask(taskId)
        return taskFieldLayers.mapNotNull { layer ->
            val layerMap =
                database.fieldMapLayersDao().getFieldMapLayersById(layer.fieldMapLayerId)
            layerMap?.takeIf { it.status != 1 }?.let { layer.toTaskFieldLayersEntity(it.fieldId) }
        }
    }

    /**
     * Returns the inserted row id narrowed to Int. No document change is offered for this insert.
     */
    override suspend fun saveTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        return database.taskFieldLayersDao()
            .insert(taskFieldLayerEntity.toTaskFieldLayersDB(organization.foId)).toInt()

    }

    /**
     * Removes the row by id with no document change offered.
     */
    override suspend fun deleteTaskFieldLayer(id: Int) {
        database.taskFieldLayersDao().deleteTaskFieldLayersById(id)
    }
}
