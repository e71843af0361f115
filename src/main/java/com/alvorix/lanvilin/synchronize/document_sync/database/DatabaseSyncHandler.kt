/*
 * Applies one incoming sync document change at a time to the local database, with one method per
 * entity kind. Each method turns the document's URI references into local integer ids, maps the
 * sync object to a database entity, and then chooses insert, update or delete from the
 * DocumentChange.Status. Some references are resolved through SynchronizeDBHelper and the content
 * resolver, and others through a DAO lookup by table name. The class keeps no mutable state beyond
 * the shared context and database. Rows that others point to must already be stored, or the
 * lookups cannot find them: stock before installations and settings, installations before
 * adjustments, and map layers before legends and task layers.
 */
package com.alvorix.lanvilin.synchronize.document_sync.database

import android.content.ContentResolver
import android.content.Context
import android.icu.util.Calendar
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.converter.EntityStatuses
import com.lanvilin.gps_guidance.data.mapper.toAsbAdjustmentDb
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettingsDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentStockDb
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayersDB
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientDB
import com.lanvilin.gps_guidance.data.mapper.toDictionaryTranslationDB
import com.lanvilin.gps_guidance.data.mapper.toRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toSection
import com.lanvilin.gps_guidance.data.mapper.toTrackUTurnParametersDB
import com.lanvilin.gps_guidance.data.mapper.toTramLineDB
import com.lanvilin.gps_guidance.data.mapper.toVehicleRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendDB
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.utils.mapToNtripPresetDB
import com.alvorix.lanvilin.db.entity.layers.MapLayerPolygonEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES

import mobi.lanvilin.sync.data.AsbAdjustmentSync
import mobi.lanvilin.sync.data.AsbInstallationSync
import mobi.lanvilin.sync.data.EquipmentSettingsSync
import mobi.lanvilin.sync.data.EquipmentStockSync
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.data.ImplementVehicleCoefficientSync
import mobi.lanvilin.sync.data.ImplementsDictionarySync
import mobi.lanvilin.sync.data.LayerLegendSync
import mobi.lanvilin.sync.data.NtripPresetsSync
import mobi.lanvilin.sync.data.RefbookSync
import mobi.lanvilin.sync.data.SectionEntitySync
import mobi.lanvilin.sync.data.TaskFieldLayersSync
import mobi.lanvilin.sync.data.TrackUTurnParametersSync
import mobi.lanvilin.sync.data.TramLineSync
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.steer_ready.VehicleRefbookSync

import org.json.JSONArray

/**
 * Callers pick the method that matches the document's data type. Each method runs synchronously
 * and does its work through DAO calls and content resolver calls.
 */
class DatabaseSyncHandler(
    val context: Context,
    val database: SelriVelSpatiaDatabase
) {

    /**
     * Looks up a local id for rows that live behind the content resolver, such as organizations,
     * vehicles, fields, tracks and tasks, rather than in the Room DAOs.
     */
    private fun getIdByUri(table: TABLES, uri: String): Int {
        return SynchronizeDBHelper.getFoIdEntityByUri(context.contentResolver, table, uri)
    }

    /**
     * The stock id found by URI decides the write: a result of 0 is treated as a new row and
     * inserted, and anything else is updated. For a delete of an unknown URI, a row is still
     * inserted, carrying the deleted status code. For a known row, only its id is passed to
     * updateForDelete.
     */
    fun syncEquipmentStock(stockSync: EquipmentStockSync, status: DocumentChange.Status) {
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, stockSync.orgUri)

        val dbEntity = stockSync.toEquipmentStockDb(orgId)
        val dao = database.equipmentStockDao()
        val existingId = dao.getIdByUri("equipment_stock", stockSync.uri)

        // The mapped entity's id is replaced with the stored one, so the later id == 0 checks
        // reflect what is in the table.
        val entity = dbEntity.copy(id = existingId)
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> if (entity.id == 0) dao.insert(entity) else dao.update(entity)
            DocumentChange.Status.DELETED -> if (entity.id == 0) dao.insert(
                entity.copy(status = EntityStatuses.DELETED.statusCode)
            ) else dao.updateForDelete(entity.id)
        }
    }

    /**
     * The stock id is resolved through this DAO's own lookup against the "equipment_stock" table.
     * The vehicle and organization ids come through the content resolver.
     */
    fun syncASBInstallation(installationSync: AsbInstallationSync, status: DocumentChange.Status) {
        val dbEntity = installationSync.toAsbInstallationDB()
        val dao = database.asbInstallationDao()

        val stockId = dao.getIdByUri("equipment_stock", installationSync.equipmentStockUri)
        val vehicleId = getIdByUri(TABLES.RB_VEHICLES, installationSync.vehicleUri)

        Log.d("syncASBInstallation_U", installationSync.orgUri)
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, installationSync.orgUri)
        Log.d("syncASBInstallation_I", orgId.toString())
        val id = dao.getIdByUri("asb_installation", installationSync.uri)
        val entity = dbEntity.copy(
            id = id,
            orgId = orgId,
            vehicleId = vehicleId,
            equipmentStockId = stockId
        )

        // NEW and MODIFIED both go through insert, using the id already found by URI. The DAO's
        // insert behaviour therefore decides how an existing row is handled.
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> dao.insert(entity)
            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    /**
     * Before anything else, it looks for stored settings with the same name and provider type.
     */
    fun syncEquipmentSettings(equipmentSettingsSync: EquipmentSettingsSync, status: DocumentChange.Status) {
        val dbEntity = equipmentSettingsSync.toEquipmentSettingsDB()

        val dao = database.equipmentSettingsDao()
        val prevInstalledEquipmentSettings =
            dao.getPrevInstalledEquipment(dbEntity.name, dbEntity.providerType)
        // Only a NEW change is dropped when such settings exist. For example, a MODIFIED change
        // for the same name and provider type still proceeds to the insert below.
        if (prevInstalledEquipmentSettings != null) {
            if (status == DocumentChange.Status.NEW) return
        }

        val stockId = dao.getIdByUri("equipment_stock", equipmentSettingsSync.equipmentStockUri)
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, equipmentSettingsSync.orgUri)
        val id = dao.getIdByUri("equipment_settings", equipmentSettingsSync.uri)

        val entity = dbEntity.copy(
            id = id,
            orgId = orgId,
            equipmentStockId = stockId
        )
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> dao.insert(entity)

            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    fun syncAsbAdjustmentPresets(asbAdjustmentSync: AsbAdjustmentSync, status: DocumentChange.Status) {
        val dao = database.asbAdjustmentDao()

        val orgId = getIdByUri(TABLES.ORGANIZATIONS, asbAdjustmentSync.orgUri)
        // A blank installation URI skips the lookup, and -1 is passed to the mapper as the
        // installation id.
        val installId = if (asbAdjustmentSync.asbInstallationUri.isNotBlank()) {
            dao.getIdByUri("asb_installation", asbAdjustmentSync.asbInstallationUri)
        } else -1
        val dbEntity = asbAdjustmentSync.toAsbAdjustmentDb(orgId, installId)

        val id = dao.getIdByUri("asb_adjustment", asbAdjustmentSync.uri)

        val entity = dbEntity.copy(
            id = id,
        )
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> dao.insert(entity)

            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    fun syncImplementsDictionary(implementsDictionarySync: ImplementsDictionarySync, status: DocumentChange.Status) {
        val dao = database.implementsDictionaryDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, implementsDictionarySync.orgUri)
        Log.e("DetailsStepDirection", "$implementsDictionarySync")
        val dbEntity = implementsDictionarySync.toDictionaryTranslationDB(orgId)

        val id = dao.getIdByUri("implements_dictionary", implementsDictionarySync.uri)

        val entity = dbEntity.copy(
            id = id,
        )
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> dao.insert(entity)

            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    /**
     * The preset is found by URI. When it exists, the mapped entity takes over the stored id and
     * the stored password. Without this step, a NEW or MODIFIED change would overwrite the local
     * password with the value from the sync object.
     */
    fun syncNripPreset(ntripPresetSync: NtripPresetsSync, status: DocumentChange.Status) {
        val dao = database.ntripProvidersDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, ntripPresetSync.orgUri)
        var dbEntity = ntripPresetSync.mapToNtripPresetDB(orgId)
        val existingPreset = dao.getByUri(ntripPresetSync.uri)
        if(existingPreset != null) {
            dbEntity = dbEntity.copy(
                id = existingPreset.id,
                password = existingPreset.password
            )
        }

        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> dao.insert(dbEntity)

            DocumentChange.Status.DELETED -> dao.delete(dbEntity)
        }
    }

    fun syncTrackUTurnParameters(trackUTurnParametersSync: TrackUTurnParametersSync, status: DocumentChange.Status) {
        val dao = database.trackUTurnParametersDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, trackUTurnParametersSync.orgUri)
        val trackId = getIdByUri(TABLES.TRACKS, trackUTurnParametersSync.trackUri)
        val dbEntity = trackUTurnParametersSync.toTrackUTurnParametersDB(orgId, trackId)

        // The match uses syncUri, not uri. When no row is found, the entity keeps whatever id the
        // mapper gave it.
        val existingItem = dao.getByUri(trackUTurnParametersSync.syncUri)
        val entity = if (existingItem != null) {
            dbEntity.copy(
                id = existingItem.id
            )
        } else dbEntity
        // Unlike the insert-for-both methods above, MODIFIED here calls update. A modification for
        // a row that was never stored therefore relies on the mapper's id.
        when (status) {
            DocumentChange.Status.NEW -> dao.insert(entity)
            DocumentChange.Status.MODIFIED -> dao.update(entity)
            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    /**
     * The route is resolved through the caller's ContentResolver, not the context's. The route id
     * is the foId of the entity returned by ROUTE_DB_HELPER, and -1 is passed as the third mapper
     * argument.
     */
    fun syncTramLine(cr: ContentResolver, tramLineSync: TramLineSync, status: DocumentChange.Status) {
        val dao = database.tramLineDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, tramLineSync.orgUri)
        val routeId = DBHelper.ROUTE_DB_HELPER.getEntity(cr, tramLineSync.routeUri).foId
        val dbEntity = tramLineSync.toTramLineDB(orgId, routeId, -1)

        val id = dao.getIdByUri("tram_line", tramLineSync.uri)

        val entity = dbEntity.copy(
            id = id
        )
        when (status) {
            DocumentChange.Status.NEW -> dao.insert(entity)
            DocumentChange.Status.MODIFIED -> dao.update(entity)
            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    @Throws(DocumentProccessException::class)
    fun syncFieldMapLayers(fieldMapLayersSync: FieldMapLayersSync, status: DocumentChange.Status) {
        val dao = database.fieldMapLayersDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, fieldMapLayersSync.orgUri)
        val fieldId = getIdByUri(TABLES.FIELDS, fieldMapLayersSync.fieldUri)
        // 1 marks the layer as deleted, 0 keeps it active
        val deleted = when (status) {
            DocumentChange.Status.DELETED -> 1
            else -> 0
        }
        val dbEntity = fieldMapLayersSync.toFieldMapLayersDB(orgId, fieldId, deleted)

        val id = dao.getIdByUri("field_map_layers", fieldMapLayersSync.uri)

        val entity = dbEntity.copy(
            id = id
        )

        // Only the NEW branch's result is used later. It is the value returned by insert, which
        // becomes the polygons' fieldMapLayerId.
        val layerInsertResultId = when (status) {
            DocumentChange.Status.NEW -> dao.insert(entity)
            DocumentChange.Status.MODIFIED -> dao.update(entity)
            DocumentChange.Status.DELETED -> dao.update(entity)
        }

        if(status == DocumentChange.Status.NEW) {
            // Each legend gets an empty syncUri and this layer's URI, then is synced as NEW.
            // syncLayerLegend finds the parent by that URI, so the layer insert above must run
            // first.
            fieldMapLayersSync.layerLegend?.map { it.copy(syncUri = "", fieldMapLayerUri = fieldMapLayersSync.uri) }?.forEach {
                syncLayerLegend(it, status)
            }

            fieldMapLayersSync.vectorLayer?.let {
                // Each JSON object in the vector layer becomes one polygon, filled by
                // updateFromJson and stamped with the organization and the new layer id. It is
                // then inserted through the content resolver helper. A null array adds no
                // polygons.
                for (i in 0 until it.length()) {
                    val layerGeoData = it.getJSONObject(i)
                    val layerPolygon = MapLayerPolygonEntity().apply { updateFromJson(layerGeoData) }
                    layerPolygon.orgId = orgId
                    layerPolygon.fieldMapLayerId = layerInsertResultId.toInt()
                    DBHelper.MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER.insert(context.contentResolver, layerPolygon)
                }
            }
        }
    }

    /**
     * The parent layer id is looked up by fieldMapLayerUri. The legend's own id is looked up only
     * for MODIFIED and DELETED, while NEW keeps the mapper's id.
     */
    fun syncLayerLegend(layerLegendSync: LayerLegendSync, status: DocumentChange.Status) {
        val dao = database.layerLegendDao()
        val mapLayerId = dao.getIdByUri("field_map_layers", layerLegendSync.fieldMapLayerUri)
        val dbEntity = layerLegendSync.toLayerLegendDB(mapLayerId)

        val entity = when (status) {
            DocumentChange.Status.NEW -> dbEntity
            DocumentChange.Status.MODIFIED, DocumentChange.Status.DELETED -> {
                val legendId = dao.getIdByUri("layer_legend", layerLegendSync.uri)
                dbEntity.copy(
                    id = legendId
                )
            }
        }

        when (status) {
            DocumentChange.Status.NEW -> dao.insert(entity)
            DocumentChange.Status.MODIFIED -> dao.update(entity)
            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    /**
     * The map layer id comes from the DAO's "field_map_layers" lookup. The organization and task
     * ids come through the content resolver, so the layer must be synced before the task layer.
     */
    fun syncTaskFieldLayers(taskFieldLayersSync: TaskFieldLayersSync, status: DocumentChange.Status) {
        val dao = database.taskFieldLayersDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, taskFieldLayersSync.orgUri)
        val mapLayerId = dao.getIdByUri("field_map_layers", taskFieldLayersSync.mapLayerUri)
        val taskId = getIdByUri(TABLES.TASK, taskFieldLayersSync.taskUri)

        val dbEntity = taskFieldLayersSync.toTaskFieldLayersDB(orgId, mapLayerId, taskId)

        val id = dao.getIdByUri("task_field_layers", taskFieldLayersSync.uri)

        val entity = dbEntity.copy(
            id = id
        )
        when (status) {
            DocumentChange.Status.NEW -> dao.insert(entity)
            DocumentChange.Status.MODIFIED -> dao.update(entity)
            DocumentChange.Status.DELETED -> dao.delete(entity)
        }
    }

    fun syncSection(sectionEntitySync: SectionEntitySync, status: DocumentChange.Status) {
        val dao = database.sectionDao()

        val vehicleId = getIdByUri(TABLES.RB_VEHICLES, sectionEntitySync.vehicleUri)
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, sectionEntitySync.orgUri)

        val dbEntity = sectionEntitySync.toSection(orgId, vehicleId)

        // The existing section is fetched as a whole row, because its status is checked below as
        // well as its id.
        val existingSection = dao.getSectionByUri(sectionEntitySync.uri)

        // A missing section gives id 0, which later selects insert for NEW or MODIFIED and skips
        // DELETED entirely.
        val id = existingSection?.id ?: 0
        val entity = dbEntity.copy(
            id = id,
            orgId = orgId,
            vehicleId = vehicleId,
        )
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> {
                // With no stored row, id is 0, so insert runs. A stored row whose status is the
                // deleted code is left unchanged, so a later modification does not bring it back.
                if (existingSection == null) {
                    if (entity.id == 0) dao.insert(entity) else dao.update(entity)
                } else if (existingSection.status != EntityStatuses.DELETED.statusCode)
                    dao.update(entity)
            }

            DocumentChange.Status.DELETED -> if (entity.id != 0) dao.delete(entity)
        }
    }

    @Throws(DocumentProccessException::class)
    fun syncRefbook(refbookSync: RefbookSync, status: DocumentChange.Status) {
        val dao = database.refbookDao()

        val existingRefbook = dao.getRefbookByType(refbookSync.refbookType)

        if (status == DocumentChange.Status.DELETED) {
            // The vehicle refbook rows tied to the refbook are deleted before the refbook itself.
            // A delete for a type that is not stored does nothing.
            database.vehicleRefbookDao().apply {
                existingRefbook?.let {
                    deleteVehicleRefbookByRefbook(it.id)
                    dao.delete(it)
                }
            }
        } else {
            // A new refbook takes its id from insert. An existing one keeps its id and is updated
            // with lastUpdateDate set to the current time in milliseconds.
            val refbookId = when {
                existingRefbook == null -> dao.insert(refbookSync.toRefbookDb())
                else -> existingRefbook.id.toLong()
                    .also {
                        dao.update(
                            refbookSync.toRefbookDb().copy(
                                id = existingRefbook.id,
                                lastUpdateDate = Calendar.getInstance().timeInMillis
                            )
                        )
                    }
            }
            // Only the STEER_READY_TRACTOR type carries vehicle rows. Its data string is parsed as
            // a JSON array, and the JSONArray constructor throws JSONException if the text is not
            // a valid array.
            if (refbookSync.refbookType == "STEER_READY_TRACTOR") {
                val dataValueArray = JSONArray(refbookSync.data)
                syncVehicleRefbook(dataValueArray, refbookId.toInt())
            }
        }
    }

    @Throws(DocumentProccessException::class)
    fun syncVehicleRefbook(jsonArray: JSONArray, refbookId: Int) {
        val dao = database.vehicleRefbookDao()

        dao.deleteVehicleRefbookByRefbook(refbookId)
        for (i in 0 until jsonArray.length()) {
            val vehicleRefbookData = jsonArray.getJSONObject(i)
            val vehicleRefbookSync = VehicleRefbookSync().apply { updateFromJson(vehicleRefbookData) }
            dao.insert(vehicleRefbookSync.toVehicleRefbookDb(refbookId))
        }
    }

    /**
     * The stored id is found by syncUri and passed into the mapper, and its value of 0 selects
     * insert over update. Both the vehicle URI and the implement URI are resolved against the
     * RB_VEHICLES table.
     */
    fun syncImplementVehicleCoefficient(
        coefficientSync: ImplementVehicleCoefficientSync,
        status: DocumentChange.Status
    ) {
        val dao = database.implementVehicleCoefficientDao()
        val id = dao.getIdByUri("implement_vehicle_coefficient", coefficientSync.syncUri)
        val vehicleId = getIdByUri(TABLES.RB_VEHICLES, coefficientSync.vehicleUri)
        val implementId = getIdByUri(TABLES.RB_VEHICLES, coefficientSync.implementUri)
        val dbEntity = coefficientSync.toImplementVehicleCoefficientDB(id, implementId, vehicleId)
        when (status) {
            DocumentChange.Status.NEW,
            DocumentChange.Status.MODIFIED -> if (dbEntity.id == 0) dao.insert(dbEntity) else dao.update(dbEntity)

            // DELETED removes the row directly, passing the entity that carries the looked-up id.
            DocumentChange.Status.DELETED -> dao.delete(dbEntity)
        }
    }
}
