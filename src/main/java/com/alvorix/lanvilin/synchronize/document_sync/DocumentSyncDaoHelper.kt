/*
 * Turns incoming sync documents into rows of the local database, acting as the DocumentSyncDao
 * that the sync client calls back into. The client first asks createDocument for an empty instance
 * of each document type to deserialize into. One of the two save overloads then walks
 * documentSyncEntries in order and routes each entry through the matching saveEntry overload by
 * its EntityTypes value. The ContentResolver path hands each entry to the entity's own sync method
 * or to DatabaseSyncHandler. The SQLiteDatabase path runs inside one runInTransaction block,
 * inserts rows directly and resolves foreign keys by server uri through a fresh SyncDependency
 * whose maps fill as parents are inserted, so parents must precede children or the child's id
 * falls back to -1.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.ContentResolver
import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.gps_guidance.data.mapper.toAsbAdjustmentDb
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettingsDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentStockDb
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayersDB
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendDB
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientDB
import com.lanvilin.gps_guidance.data.mapper.toDictionaryTranslationDB
import com.lanvilin.gps_guidance.data.mapper.toRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toSection
import com.lanvilin.gps_guidance.data.mapper.toTrackUTurnParametersDB
import com.lanvilin.gps_guidance.data.mapper.toTramLineDB
import com.lanvilin.gps_guidance.data.repository.RefbookRepositoryImpl
import com.lanvilin.gps_guidance.utils.mapToNtripPresetDB
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.UserDeviceEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.converter.ConverterSettings
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverter
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadlandEntity
import com.alvorix.lanvilin.db.entity.layers.MapLayerPolygonEntity
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypes
import com.alvorix.lanvilin.db.entity.poi.POICategory
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.property.EntityProperty
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.Property
import com.alvorix.lanvilin.db.entity.property.PropertyType
import com.alvorix.lanvilin.db.entity.property.PropertyValues
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.alvorix.lanvilin.db.entity.track.TrackSegment
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLClient
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.objects.response.WorkerEntity
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.document_sync.database.DatabaseSyncHandler
import com.alvorix.lanvilin.synchronize.document_sync.transaction.SyncDependency
import com.maximchuk.rest.api.client.http.HttpException

import java.io.IOException

import mobi.lanvilin.sync.client.DocumentSyncDao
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
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.exception.SyncSystemException

import org.json.JSONArray
import org.json.JSONException
import org.spatialite.database.SQLiteDatabase

/**
 * Bridges the sync client documents and the local lanviLin database entities.
 */
class DocumentSyncDaoHelper(private val context: Context) : DocumentSyncDao() {

    /**
     * Set by the first TRACK entry handled by the transactional save, so the TRACK_LEARN_SHOW
     * preference is written false only once per helper instance. Neither save method resets it, so
     * later saves on the same instance skip that write unless a caller clears the flag.
     */
    var trackSyncFlag = false
    /**
     * Holds "name,providerType" keys of equipment settings already inserted by this instance, and
     * a later settings document with the same pair is dropped. It is never cleared, so the keys
     * last for the helper's whole lifetime and span several saves.
     */
    private val equipmentSet = HashSet<String>()

    /**
     * Assigned only at the start of save(SQLiteDatabase, Int). The transactional saveEntry and
     * every insert* helper read it, so calling them before that save throws
     * UninitializedPropertyAccessException. The ContentResolver path never touches it. Its maps
     * link a document uri to the local row id returned by the insert.
     */
    lateinit var syncDependency: SyncDependency
    /**
     * Holds "TYPE (STATUS)" for the entry being saved, e.g. "TASK (NEW)". Both save methods reset
     * it to empty, and it keeps the last entry's text after a save returns or throws, so a caller
     * can show which entry a failed save stopped on. Only this class can write it.
     */
    var currentSyncEntity = ""
        private set

    /**
     * Optional progress callback. The plain save reports the running count after every entry,
     * while the transactional save reports every tenth entry with loadProgress added. A null
     * listener just means no progress is reported.
     */
    var documentLoadListener: LoadDocumentsProgressListener? = null
    /**
     * Database sync handler
     */
    private val dbSyncHelper = DatabaseSyncHandler(
        context,
        SelriVelSpatiaDatabase.getInstance(context)
    )

    /**
     * Reports a constant build version string to the sync client base class; the same value is
     * returned on every call.
     */
    override fun buildVersion(): String {
        return "20260315"
    }

    /**
     * Create empty syncDocument instance for deserialized data binding.
     */
    @Throws(SyncSystemException::class)
    override fun createDocument(documentType: String): SyncDocument? {
        // enumValueOf throws IllegalArgumentException for a name that has no EntityTypes constant.
        // The catch turns that, and any failure inside a constructor, into SyncSystemException
        // after logging. So an unknown name aborts deserialization instead of returning null.
        return try {
            // A known EntityTypes constant without a branch here reaches else and returns null,
            // which differs from an unknown name: unmapped-but-known gives null, unknown throws.
            when (enumValueOf<EntityTypes>(documentType)) {
                // The branches down to TRACK_SEGMENT build local entity classes that carry their
                // own sync and insert methods, used by both save paths.
                EntityTypes.TRACK -> TrackEntity()
                EntityTypes.TASK -> TaskEntity()
                EntityTypes.TASK_FIELDS -> TaskFieldsEntity()
                EntityTypes.TASK_WORKERS -> TaskWorkersEntity()
                EntityTypes.RB_WORKER -> WorkerEntity()
                EntityTypes.OPERATION -> HandbookOperationEntity()
                EntityTypes.ORGANIZATION_FIELD -> FieldEntity()
                EntityTypes.ENTITY_TYPE -> EntityType()
                EntityTypes.PROPERTY_TYPE -> PropertyType()
                EntityTypes.PROPERTY -> Property()
                EntityTypes.PROPERTY_VALUES -> PropertyValues()
                EntityTypes.ENTITY_PROPERTY -> EntityProperty()
                EntityTypes.ORGANIZATION -> OrganizationEntity()

                EntityTypes.TASK_MATERIAL -> TaskMaterialsEntity()
                EntityTypes.TASK_MATERIAL_VALUES -> TaskMaterialsValuesEntity()
                EntityTypes.TASK_OPERATION_PARAMETER_VALUE -> TaskOperationParameterValueEntity()
                EntityTypes.MEASURE_UNIT -> MeasureUnit()
                EntityTypes.MEASURE_UNIT_TYPE -> MeasureUnitTypes()
                EntityTypes.TASK_MATERIAL_RATE -> TaskMaterialRateEntity()

                // All five material kinds deserialize into CommonMaterialEntity with type preset
                // to FERTILIZER. The transactional save later overwrites type from the document
                // uri. The resolver path passes the object on to
                // CommonMaterialEntity.syncFromDocument as built here.
                EntityTypes.FERTILIZER,
                EntityTypes.NWR,
                EntityTypes.POL,
                EntityTypes.SEED,
                EntityTypes.PRODUCT -> CommonMaterialEntity().apply { type = "FERTILIZER" }

                EntityTypes.CROP -> CropEntity()
                EntityTypes.USER -> UserEntity()
                EntityTypes.USER_DEVICE -> UserDeviceEntity()
                EntityTypes.VEHICLE -> GlVehicleEntity()
                EntityTypes.RB_VEHICLE -> RbVehicleEntity()
                EntityTypes.CATEGORY -> HandbookCategoryEntity()
                EntityTypes.TASK_RB_VEHICLE -> TaskMachineryEntity()
                EntityTypes.GEO_POI_CATEGORY -> POICategory()
                EntityTypes.GEO_POI -> PointOfInterest()
                EntityTypes.MEASURE_UNIT_CONVERTER -> MeasureUnitConverter()
                EntityTypes.ORGANIZATION_SETTING -> ConverterSettings()
                EntityTypes.DOCUMENT_ATTACHMENT -> DocumentAttachmentEntity()
                EntityTypes.SEASON -> SeasonsEntity()
                EntityTypes.CROP_HISTORY -> FieldsCropHistory()
                EntityTypes.ROUTE -> RouteEntity()
                EntityTypes.ROUTE_MAP -> RouteMapEntity()
                EntityTypes.TRACK_SEGMENT -> TrackSegment()
                // Many types from here on are plain sync data classes with no insert method of
                // their own. The insert* helpers below or DatabaseSyncHandler convert them into
                // DAO rows through the mapper extension functions.
                EntityTypes.EQUIPMENT_STOCK -> EquipmentStockSync()
                EntityTypes.EQUIPMENT_SETTINGS -> EquipmentSettingsSync()
                EntityTypes.ASB_INSTALLATION -> AsbInstallationSync()
                EntityTypes.ASB_ADJUSTMENT -> AsbAdjustmentSync()
                EntityTypes.NTRIP_PRESET -> NtripPresetsSync()
                EntityTypes.IMPLEMENT_TYPE -> ImplementsDictionarySync()
                EntityTypes.FIELD_HEAD_LAND -> FieldHeadLandsEntity()
                EntityTypes.UTURN_PARAMS -> TrackUTurnParametersSync()
                EntityTypes.TRACK_HEAD_LAND -> TrackHeadlandEntity()
                EntityTypes.TRAM_LINE -> TramLineSync()
                EntityTypes.MAP_LAYER -> FieldMapLayersSync()
                EntityTypes.LAYER_LEGEND -> LayerLegendSync()
                EntityTypes.MAP_LAYER_TASK -> TaskFieldLayersSync()
                EntityTypes.SECTION -> SectionEntitySync()
                EntityTypes.REFBOOK -> RefbookSync()
                EntityTypes.MAP_LAYER_POLYGON -> MapLayerPolygonEntity()
                EntityTypes.IMPLEMENT_VEHICLE_COEFFICIENT -> ImplementVehicleCoefficientSync()
                else -> null
            }
        } catch (e: Exception) {
            // The log line and the thrown exception carry the same text with the raw type string,
            // so the failing name shows in both.
            LOG.e(LOGTAG, "unsupported document type: $documentType")
            throw SyncSystemException("unsupported document type: $documentType")
        }
    }

    /**
     * Saves without an enclosing transaction. It hands each entry in documentSyncEntries, in list
     * order, to the ContentResolver saveEntry and reports the count after each one. An exception
     * stops the loop at the failing entry, and entries written before it stay stored. It neither
     * creates syncDependency nor reads the equipment keys, so it does not depend on the
     * transactional save.
     */
    @Throws(IOException::class, JSONException::class, HttpException::class, DocumentProccessException::class)
    fun save() {
        val cr = context.contentResolver
        // documentSyncEntries comes from the DocumentSyncDao base class; it is read once here and
        // iterated as it stands.
        val incomeDocEntries = documentSyncEntries
        var counter = 0
        // Cleared so a name left over from an earlier save isn't reported before the first entry
        // of this one.
        currentSyncEntity = ""
        for (entry in incomeDocEntries) {
            saveEntry(cr, entry)
            counter++
            documentLoadListener?.onCurrentProgressChanged(counter)
        }
    }

    /**
     * Saves every entry inside one runInTransaction block on dbSyncHelper.database, writing
     * through the passed SQLiteDatabase and resolving references through a fresh SyncDependency.
     * It then runs firstSyncRefbookVehicle(false) in the same block. loadProgress is only an
     * offset added to the counts sent to the listener, so a caller can continue a progress bar
     * from an earlier phase. The shown code opens no transaction on the passed SQLiteDatabase
     * itself.
     */
    @Throws(IOException::class, JSONException::class, HttpException::class)
    fun save(sqLiteDatabase: SQLiteDatabase, loadProgress: Int) {
        val cr = context.contentResolver
        val incomeDocEntries = documentSyncEntries
        var counter = 0
        // Counts down from 10, so the listener fires after entries 10, 20, 30 and so on. With
        // loadProgress 100 and 25 entries it receives 110 and 120, and the last five entries
        // produce no report.
        var partCounter = 10
        currentSyncEntity = ""
        // A new SyncDependency on every call means uri lookups only see rows inserted during this
        // same save. A child whose parent was saved by an earlier call gets -1 for that reference.
        syncDependency = SyncDependency()
        // Built on the same database object as dbSyncHelper, so its vehicle refbook pass sees the
        // rows this save has just inserted.
        val refbookRepository = RefbookRepositoryImpl(
            dbSyncHelper.database,
            context
        )

        // Everything below, including the refbook pass, runs as the block given to
        // runInTransaction. An exception from any entry leaves the loop and propagates out of this
        // call, skipping firstSyncRefbookVehicle.
        dbSyncHelper.database.runInTransaction {
            for (entry in incomeDocEntries) {
                saveEntry(cr, entry, sqLiteDatabase)
                // Incremented before the report, so the count sent already includes the entry just
                // saved.
                ++counter
                partCounter-- // чтобы не дергалось каждый раз
                if (partCounter == 0) {
                    documentLoadListener?.onCurrentProgressChanged(counter + loadProgress)
                    partCounter = 10
                }
            }

            // Placed after the loop so all REFBOOK and vehicle entries of this save are already
            // inserted when it runs; the false argument is passed through unchanged.
            with(refbookRepository) {
                firstSyncRefbookVehicle(false)
            }
        }
    }

    /**
     * Save document synchronization entry into database.
     */
    @Throws(IOException::class, JSONException::class, HttpException::class, DocumentProccessException::class)
    private fun saveEntry(cr: ContentResolver, entry: DocumentSyncEntry) {
        // Each branch delegates to the entity's own sync method or, for sync data classes, to
        // DatabaseSyncHandler together with entry.status. Handling of new, modified and deleted
        // documents therefore lives in those methods, not here.
        val syncDocument: SyncDocument = entry.document
        // Set before any work so that, if the branch throws, currentSyncEntity already names the
        // failing entry.
        currentSyncEntity = "${syncDocument.type} (${entry.status.name})"
        LOG.i("syncDocument.getType()", currentSyncEntity)

        // An unknown type string makes enumValueOf throw IllegalArgumentException, which escapes
        // save() even though it is not among the listed exceptions. Known types without a branch
        // fall to else and are skipped.
        when (enumValueOf<EntityTypes>(syncDocument.type)) {
            EntityTypes.TRACK -> TrackEntity.syncFromDocument(cr, entry)

            EntityTypes.TASK -> TaskEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.TASK_FIELDS -> TaskFieldsEntity.syncFromDocument(cr, syncDocument, entry)
            // TaskWorkersEntity and the EntityProperty call below each take one extra argument,
            // passed here as null.
            EntityTypes.TASK_WORKERS -> TaskWorkersEntity.syncTaskWorkerFromDocument(cr, syncDocument, entry, null)
            EntityTypes.RB_WORKER -> WorkerEntity.syncWorkerFromDocument(cr, syncDocument, entry)
            EntityTypes.OPERATION -> HandbookOperationEntity.syncOperationFromDocument(cr, syncDocument, entry)
            EntityTypes.ORGANIZATION_FIELD -> FieldEntity.syncFromDocument(cr, entry)

            EntityTypes.ENTITY_TYPE -> EntityType.syncEntityTypeFromDocument(cr, syncDocument, entry)
            EntityTypes.PROPERTY_TYPE -> PropertyType.syncPropertyTypeFromDocument(cr, syncDocument, entry)
            EntityTypes.PROPERTY -> Property.syncPropertyFromDocument(cr, syncDocument, entry)
            // PROPERTY_VALUES receives the Context rather than the ContentResolver, unlike the
            // neighbouring types.
            EntityTypes.PROPERTY_VALUES -> PropertyValues.syncFromDocument(context, syncDocument, entry)
            EntityTypes.ENTITY_PROPERTY -> EntityProperty.syncEntityPropertyFromDocument(cr, syncDocument, entry, null)

            EntityTypes.ORGANIZATION -> OrganizationEntity.syncFromDocument(cr, syncDocument, entry)

            EntityTypes.FERTILIZER,
            EntityTypes.NWR,
            EntityTypes.POL,
            EntityTypes.SEED,
            EntityTypes.PRODUCT -> CommonMaterialEntity.syncFromDocument(cr, syncDocument, entry)

            EntityTypes.TASK_MATERIAL -> TaskMaterialsEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.TASK_MATERIAL_VALUES -> TaskMaterialsValuesEntity.syncFromDocument(cr, syncDocument,
                    entry)
            EntityTypes.TASK_OPERATION_PARAMETER_VALUE -> TaskOperationParameterValueEntity.syncFromDocument(
                    cr, syncDocument, entry)
            EntityTypes.MEASURE_UNIT -> MeasureUnit.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.MEASURE_UNIT_TYPE -> MeasureUnitTypes.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.TASK_MATERIAL_RATE -> TaskMaterialRateEntity.syncFromDocument(cr, syncDocument, entry)

            EntityTypes.CROP -> CropEntity.syncFromDocument(cr, syncDocument, entry)

            EntityTypes.USER -> UserEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.USER_DEVICE -> UserDeviceEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.VEHICLE -> GlVehicleEntity.syncFromDocument(cr, syncDocument, entry)
            // This path keeps no uri-to-id maps, so the implement type id is read from dictionary
            // rows already in the database. The IMPLEMENT_TYPE document therefore has to be stored
            // before this vehicle, in this save or an earlier one.
            EntityTypes.RB_VEHICLE -> {
                val vehicle = syncDocument as RbVehicleEntity
                // Resolve the local implement type id from its uri, -1 when absent
                val implementTypeId = if (vehicle.implementTypeUri != null)
                    dbSyncHelper.database.implementsDictionaryDao()
                            .getIdByUri("implements_dictionary", vehicle.implementTypeUri)
                else -1
                RbVehicleEntity.syncFromDocument(cr, syncDocument, entry, implementTypeId)
            }
            EntityTypes.CATEGORY -> HandbookCategoryEntity.syncFromDocument(cr, syncDocument,
                    entry)
            EntityTypes.TASK_RB_VEHICLE -> TaskMachineryEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.GEO_POI_CATEGORY -> POICategory.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.GEO_POI -> PointOfInterest.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.MEASURE_UNIT_CONVERTER -> MeasureUnitConverter.syncFromDocument(cr, syncDocument,
                    entry)
            EntityTypes.ORGANIZATION_SETTING -> ConverterSettings.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.DOCUMENT_ATTACHMENT -> DocumentAttachmentEntity.syncFromDocument(cr, syncDocument,
                    entry)
            EntityTypes.SEASON -> SeasonsEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.CROP_HISTORY -> FieldsCropHistory.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.ROUTE -> RouteEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.ROUTE_MAP -> RouteMapEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.TRACK_SEGMENT -> TrackSegment.syncFromDocument(cr, syncDocument, entry)
            // For the sync data classes the is-check both smart-casts and guards. A document of
            // another class under this type is skipped silently instead of throwing
            // ClassCastException.
            EntityTypes.EQUIPMENT_STOCK -> if (syncDocument is EquipmentStockSync) {
                dbSyncHelper.syncEquipmentStock(syncDocument, entry.status)
            }
            EntityTypes.EQUIPMENT_SETTINGS -> if (syncDocument is EquipmentSettingsSync) {
                dbSyncHelper.syncEquipmentSettings(syncDocument, entry.status)
            }
            EntityTypes.ASB_INSTALLATION -> if (syncDocument is AsbInstallationSync) {
                dbSyncHelper.syncASBInstallation(syncDocument, entry.status)
            }
            EntityTypes.ASB_ADJUSTMENT -> if (syncDocument is AsbAdjustmentSync) {
                dbSyncHelper.syncAsbAdjustmentPresets(syncDocument, entry.status)
            }
            EntityTypes.NTRIP_PRESET -> if (syncDocument is NtripPresetsSync) {
                dbSyncHelper.syncNripPreset(syncDocument, entry.status)
            }
            EntityTypes.IMPLEMENT_TYPE -> if (syncDocument is ImplementsDictionarySync) {
                dbSyncHelper.syncImplementsDictionary(syncDocument, entry.status)
            }
            EntityTypes.FIELD_HEAD_LAND -> FieldHeadLandsEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.UTURN_PARAMS -> if (syncDocument is TrackUTurnParametersSync) {
                dbSyncHelper.syncTrackUTurnParameters(syncDocument, entry.status)
            }

            EntityTypes.TRACK_HEAD_LAND -> TrackHeadlandEntity.syncFromDocument(cr, syncDocument, entry)
            EntityTypes.TRAM_LINE -> if (syncDocument is TramLineSync) {
                // Among the DatabaseSyncHandler calls in this method, syncTramLine alone also
                // receives the ContentResolver.
                dbSyncHelper.syncTramLine(cr, syncDocument, entry.status)
            }

            EntityTypes.MAP_LAYER -> if (syncDocument is FieldMapLayersSync) {
                dbSyncHelper.syncFieldMapLayers(syncDocument, entry.status)
            }

            // MAP_LAYER_POLYGON does not go through DatabaseSyncHandler: the entity's own sync
            // method gets the handler's database as an extra argument.
            EntityTypes.MAP_LAYER_POLYGON -> MapLayerPolygonEntity.syncFromDocument(cr, syncDocument, entry,
                    dbSyncHelper.database
            )

            EntityTypes.MAP_LAYER_TASK -> if (syncDocument is TaskFieldLayersSync) {
                dbSyncHelper.syncTaskFieldLayers(syncDocument, entry.status)
            }
            EntityTypes.SECTION -> if (syncDocument is SectionEntitySync) {
                dbSyncHelper.syncSection(syncDocument, entry.status)
            }
            EntityTypes.REFBOOK -> {
                if (syncDocument is RefbookSync) {
                    dbSyncHelper.syncRefbook(syncDocument, entry.status)
                }
            }
            EntityTypes.IMPLEMENT_VEHICLE_COEFFICIENT -> {
                if (syncDocument is ImplementVehicleCoefficientSync) {
                    dbSyncHelper.syncImplementVehicleCoefficient(syncDocument, entry.status)
                }
            }
            else -> {}
        }
    }

    /**
     * Inserts one entry through the given SQLiteDatabase. It first fills each foreign-key id from
     * syncDependency by the referenced uri, then records the new row id under the document's uri
     * for types that later entries point at. A lookup miss gives -1, so list order decides the
     * links: a TASK_FIELDS entry seen before its TASK gets taskId -1. Several types skip DELETED
     * entries entirely, while others still insert them with status 1.
     */
    @Throws(IOException::class, JSONException::class, HttpException::class, DocumentProccessException::class)
    private fun saveEntry(cr: ContentResolver, entry: DocumentSyncEntry, database: SQLiteDatabase) {
        val syncDocument = entry.document
        currentSyncEntity = "${syncDocument.type} (${entry.status.name})"
        LOG.i("syncDocument.getType()", currentSyncEntity)

        // Unknown type names throw from enumValueOf here too, which ends the whole transactional
        // save; known types without a branch reach else and write nothing.
        when (enumValueOf<EntityTypes>(syncDocument.type)) {
            EntityTypes.TASK -> {
                val task = syncDocument as TaskEntity
                // Each reference uses the same pattern: containsKey, then get with toInt and ?:
                // -1. With orgs holding "o/1" to 7, an orgUri of "o/1" yields 7 and any other uri
                // yields -1.
                task.orgId = if (syncDependency.orgs.containsKey(task.orgUri))
                    syncDependency.orgs[task.orgUri]?.toInt() ?: -1 else -1
                // The operation id comes from OPERATION entries saved earlier in this same call.
                task.taskOperationType = if (syncDependency.operations.containsKey(task.taskOperationUri))
                    syncDependency.operations[task.taskOperationUri]?.toInt() else -1
                // DELETED stores status 1, NEW and MODIFIED both store 0. The task is still
                // inserted, so a deletion arrives as a row flagged 1.
                task.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                // The task id is kept for later TASK_FIELDS, TASK_WORKERS, TRACK, TASK_MATERIAL,
                // TASK_OPERATION_PARAMETER_VALUE, TASK_RB_VEHICLE, ROUTE and MAP_LAYER_TASK
                // entries.
                syncDependency.tasks[task.uri] = task.insert(cr, database)
            }
            // Links a task to a field and a crop, so all three parents must be saved earlier in
            // the list. No later branch looks this row up, so its id is not stored.
            EntityTypes.TASK_FIELDS -> {
                val taskField = syncDocument as TaskFieldsEntity
                taskField.taskId = if (syncDependency.tasks.containsKey(taskField.taskUri))
                    syncDependency.tasks[taskField.taskUri]?.toInt() ?: -1 else -1
                taskField.fieldId = if (syncDependency.fields.containsKey(taskField.fieldUri))
                    syncDependency.fields[taskField.fieldUri]?.toInt() ?: -1 else -1
                taskField.cropId = if (syncDependency.crops.containsKey(taskField.cropUri))
                    syncDependency.crops[taskField.cropUri]?.toInt() ?: -1 else -1
                taskField.insert(cr, database)
            }
            EntityTypes.TASK_WORKERS -> {
                val taskWorker = syncDocument as TaskWorkersEntity
                // Task workers find their task through sharedTaskUri, not taskUri; workers must be
                // saved before them.
                taskWorker.taskId = if (syncDependency.tasks.containsKey(taskWorker.sharedTaskUri))
                    syncDependency.tasks[taskWorker.sharedTaskUri]?.toInt() ?: -1 else -1
                taskWorker.workerId = if (syncDependency.workers.containsKey(taskWorker.workerUri))
                    syncDependency.workers[taskWorker.workerUri]?.toInt() ?: -1 else -1
                taskWorker.insert(cr, database)
            }
            EntityTypes.RB_WORKER -> {
                val worker = syncDocument as WorkerEntity
                worker.orgId = if (syncDependency.orgs.containsKey(worker.orgUri))
                    syncDependency.orgs[worker.orgUri]?.toInt() ?: -1 else -1
                worker.userId = if (syncDependency.users.containsKey(worker.userUri))
                    syncDependency.users[worker.userUri]?.toInt() ?: -1 else -1
                // Worker status uses a three-way code: NEW 0, DELETED 1, MODIFIED 2, unlike the
                // 0/1 used for tasks, fields, crops and vehicles. The when lists all three
                // statuses with no else.
                worker.setStatus(when (entry.status) {
                    DocumentChange.Status.NEW -> 0
                    DocumentChange.Status.MODIFIED -> 2
                    DocumentChange.Status.DELETED -> 1
                })
                // Worker ids are read back by TASK_WORKERS, TRACK and TASK_MATERIAL_VALUES.
                syncDependency.workers[worker.uri] = worker.insert(cr, database)
            }
            // Operations need orgs, entity types and measure units saved first, and their ids
            // serve TASK and TRACK.
            EntityTypes.OPERATION -> {
                val operation = syncDocument as HandbookOperationEntity
                operation.orgId = if (syncDependency.orgs.containsKey(operation.orgUri))
                    syncDependency.orgs[operation.orgUri]?.toInt() ?: -1 else -1
                operation.entityTypeId = if (syncDependency.entityTypes.containsKey(operation.entityTypeUri))
                    syncDependency.entityTypes[operation.entityTypeUri]?.toInt() ?: -1 else -1
                operation.measureUnitFoId = if (syncDependency.units.containsKey(operation.measureUnitUri))
                    syncDependency.units[operation.measureUnitUri]?.toInt() ?: -1 else -1
                // The first operation with a given uri wins. A repeated uri in the same save is
                // neither inserted again nor updated, although the id lookups above still run on
                // it.
                if (!syncDependency.operations.containsKey(operation.uri)) {
                    syncDependency.operations[operation.uri] = operation.insert(cr, database)
                }
            }
            // Fields need crops and categories (through groupUri) first. Their ids feed task
            // fields, tracks, task materials, POIs, crop history, routes, map layers and field
            // headlands.
            EntityTypes.ORGANIZATION_FIELD -> {
                val field = syncDocument as FieldEntity
                field.cropId = if (syncDependency.crops.containsKey(field.cropUri))
                    syncDependency.crops[field.cropUri]?.toInt() ?: -1 else -1
                field.groupId = if (syncDependency.categories.containsKey(field.groupUri))
                    syncDependency.categories[field.groupUri]?.toInt() ?: -1 else -1

                // Area is stored multiplied by 1,000,000, so a document area of 2.5 is written as
                // 2,500,000.0. The document object itself is modified, so saving the same instance
                // twice would scale it twice.
                field.area = (field.area * 1000000)
                field.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                // Inserted with the Context rather than the resolver, as are tracks, POIs, routes,
                // route maps, track segments and headlands.
                syncDependency.fields[field.uri] = field.insert(context, database)
            }
            // Tracks need tasks, fields, rb vehicles, operations, orgs and workers saved earlier
            // in the list.
            EntityTypes.TRACK -> {
                val track = syncDocument as TrackEntity
                track.taskId = if (syncDependency.tasks.containsKey(track.taskUri))
                    syncDependency.tasks[track.taskUri] ?: -1 else -1
                track.fieldId = if (syncDependency.fields.containsKey(track.fieldUri))
                    syncDependency.fields[track.fieldUri] ?: -1 else -1
                track.vehicleId = if (syncDependency.rbVehicles.containsKey(track.vehicleUri))
                    syncDependency.rbVehicles[track.vehicleUri]?.toInt() ?: -1 else -1
                // The implement is looked up in the same rbVehicles map as the vehicle, because
                // both come from RB_VEHICLE entries.
                track.implementId = if (syncDependency.rbVehicles.containsKey(track.implementUri))
                    syncDependency.rbVehicles[track.implementUri]?.toInt() ?: -1 else -1
                track.operationId = if (syncDependency.operations.containsKey(track.operationUri))
                    syncDependency.operations[track.operationUri] ?: -1 else -1
                track.orgId = if (syncDependency.orgs.containsKey(track.orgUri))
                    syncDependency.orgs[track.orgUri]?.toInt() ?: -1 else -1
                track.workerId = if (syncDependency.workers.containsKey(track.workerUri))
                    syncDependency.workers[track.workerUri]?.toInt() ?: -1 else -1
                // Same 1,000,000 scaling as field area: 0.75 becomes 750,000.0.
                track.area = (track.area * 1000000)
                track.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                // Track ids are kept in the map named traks for ROUTE, TRACK_SEGMENT,
                // TRACK_HEAD_LAND and UTURN_PARAMS lookups.
                syncDependency.traks[track.uri] = track.insert(context, database)
                // Only the first track seen by this helper writes the preference, which avoids a
                // settings write for every track.
                if (!trackSyncFlag) {
                    trackSyncFlag = true
                    lanviLinSettings.setPref(lanviLinSettings.TRACK_LEARN_SHOW, false)
                }

            }
            // Like operations and organizations, the first id inserted for an entity type uri is
            // kept. OPERATION, ENTITY_PROPERTY, RB_VEHICLE and GEO_POI resolve against this map.
            EntityTypes.ENTITY_TYPE -> {
                val entityType = syncDocument as EntityType
                if (!syncDependency.entityTypes.containsKey(entityType.uri)) {
                    syncDependency.entityTypes[entityType.uri] = entityType.insert(cr, database)
                }
            }
            // A repeated property type uri is inserted again, and the map keeps the latest id,
            // unlike entity types.
            EntityTypes.PROPERTY_TYPE -> syncDependency.propertyTypes[syncDocument.uri] = (syncDocument as PropertyType).insert(cr, database)
            EntityTypes.PROPERTY -> {
                // Properties need property types first; their ids serve PROPERTY_VALUES and
                // TASK_OPERATION_PARAMETER_VALUE.
                val propriety = syncDocument as Property
                propriety.propertyTypeId = if (syncDependency.propertyTypes.containsKey(propriety.propertyTypeUri))
                    syncDependency.propertyTypes[propriety.propertyTypeUri]?.toInt() ?: -1 else -1
                syncDependency.properties[propriety.uri] = propriety.insert(cr, database)
            }
            EntityTypes.ENTITY_PROPERTY -> {
                // DELETED entity properties are skipped, so nothing is written for them on this
                // path.
                if (entry.status != DocumentChange.Status.DELETED) {
                    val entityProperty = syncDocument as EntityProperty
                    entityProperty.propertyTypeId = if (syncDependency.propertyTypes.containsKey(entityProperty.propertyTypeUri))
                        syncDependency.propertyTypes[entityProperty.propertyTypeUri]?.toInt() ?: -1 else -1
                    entityProperty.entityTypeId = if (syncDependency.entityTypes.containsKey(entityProperty.entityTypeUri))
                        syncDependency.entityTypes[entityProperty.entityTypeUri]?.toInt() ?: -1 else -1
                    entityProperty.insert(cr, database)
                }
            }
            EntityTypes.ORGANIZATION -> {
                val organization = syncDocument as OrganizationEntity
                // Organizations are referenced by many of the types in this method, so they must
                // come before them in the list. Only the first row per uri is inserted.
                if (!syncDependency.orgs.containsKey(organization.uri)) {
                    syncDependency.orgs[organization.uri] = organization.insert(cr, database)
                }
            }
            EntityTypes.PROPERTY_VALUES -> {
                val propertyValues = syncDocument as PropertyValues
                propertyValues.propertyId = if (syncDependency.properties.containsKey(propertyValues.propertyUri))
                    syncDependency.properties[propertyValues.propertyUri]?.toInt() ?: -1 else -1
                propertyValues.insert(cr, database)
            }
            // The five material branches differ only in variable names. Type is overwritten with
            // index 2 of the uri split on "/", the unit is resolved, status is set to 0 or 1, and
            // the id is stored in materials. For "a/b/SEED/9" the split is [a, b, SEED, 9], so
            // type becomes SEED. A uri with fewer than three segments makes get(2) throw
            // IndexOutOfBoundsException, and a null uri leaves type null.
            EntityTypes.FERTILIZER -> {
                val fertiliser = syncDocument as CommonMaterialEntity
                fertiliser.type = syncDocument.uri?.split("/".toRegex())?.get(2)
                fertiliser.unitFoId = if (syncDependency.units.containsKey(fertiliser.unitUri))
                    syncDependency.units[fertiliser.unitUri]?.toInt() ?: -1 else -1
                fertiliser.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                // Material ids serve TASK_MATERIAL and the polUri reference of VEHICLE.
                syncDependency.materials[fertiliser.uri] = fertiliser.insert(cr, database)
            }
            EntityTypes.NWR -> {
                val plantProtectionElement = syncDocument as CommonMaterialEntity
                plantProtectionElement.type = syncDocument.uri?.split("/".toRegex())?.get(2)
                plantProtectionElement.unitFoId = if (syncDependency.units.containsKey(plantProtectionElement.unitUri))
                    syncDependency.units[plantProtectionElement.unitUri]?.toInt() ?: -1 else -1
                plantProtectionElement.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                syncDependency.materials[plantProtectionElement.uri] = plantProtectionElement.insert(cr,
                        database)
            }
            EntityTypes.POL -> {
                val polImage = syncDocument as CommonMaterialEntity
                polImage.type = syncDocument.uri?.split("/".toRegex())?.get(2)
                polImage.unitFoId = if (syncDependency.units.containsKey(polImage.unitUri))
                    syncDependency.units[polImage.unitUri]?.toInt() ?: -1 else -1
                polImage.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                syncDependency.materials[polImage.uri] = polImage.insert(cr, database)
            }
            EntityTypes.SEED -> {
                val seed = syncDocument as CommonMaterialEntity
                seed.type = syncDocument.uri?.split("/".toRegex())?.get(2)
                seed.unitFoId = if (syncDependency.units.containsKey(seed.unitUri))
                    syncDependency.units[seed.unitUri]?.toInt() ?: -1 else -1
                seed.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                syncDependency.materials[seed.uri] = seed.insert(cr, database)
            }
            EntityTypes.PRODUCT -> {
                val product = syncDocument as CommonMaterialEntity
                product.type = syncDocument.uri?.split("/".toRegex())?.get(2)
                product.unitFoId = if (syncDependency.units.containsKey(product.unitUri))
                    syncDependency.units[product.unitUri]?.toInt() ?: -1 else -1
                product.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                syncDependency.materials[product.uri] = product.insert(cr, database)
            }
            // Task materials find their task through fkURI. The stored id serves
            // TASK_MATERIAL_VALUES and TASK_MATERIAL_RATE.
            EntityTypes.TASK_MATERIAL -> {
                val taskMaterial = syncDocument as TaskMaterialsEntity
                taskMaterial.taskId = if (syncDependency.tasks.containsKey(taskMaterial.fkURI))
                    syncDependency.tasks[taskMaterial.fkURI]?.toInt() ?: -1 else -1
                taskMaterial.materialId = if (syncDependency.materials.containsKey(taskMaterial.materialUri))
                    syncDependency.materials[taskMaterial.materialUri]?.toInt() ?: -1 else -1
                taskMaterial.fieldId = if (syncDependency.fields.containsKey(taskMaterial.fieldUri))
                    syncDependency.fields[taskMaterial.fieldUri]?.toInt() ?: -1 else -1
                syncDependency.taskMaterials[taskMaterial.uri] = taskMaterial.insert(cr, database)
            }
            // Values hang off task materials, units and workers, so all three must be saved first;
            // the id is kept for TASK_MATERIAL_RATE.
            EntityTypes.TASK_MATERIAL_VALUES -> {
                val taskMaterialValue = syncDocument as TaskMaterialsValuesEntity
                taskMaterialValue.taskMaterialId = if (syncDependency.taskMaterials.containsKey(taskMaterialValue.taskMaterialURI))
                    syncDependency.taskMaterials[taskMaterialValue.taskMaterialURI]?.toInt() ?: -1 else -1
                taskMaterialValue.taskMaterialsValuesUmId = if (syncDependency.units.containsKey(taskMaterialValue.taskMaterialsValuesUmUri))
                    syncDependency.units[taskMaterialValue.taskMaterialsValuesUmUri]?.toInt() ?: -1 else -1
                taskMaterialValue.workerId = if (syncDependency.workers.containsKey(taskMaterialValue.workerUri))
                    syncDependency.workers[taskMaterialValue.workerUri]?.toInt() ?: -1 else -1
                syncDependency.taskMaterialValues[taskMaterialValue.uri] = taskMaterialValue.insert(cr, database)
            }
            // Needs the task and the property saved first; the id is kept for TASK_MATERIAL_RATE.
            EntityTypes.TASK_OPERATION_PARAMETER_VALUE ->{
                val taskParameter = syncDocument as TaskOperationParameterValueEntity
                taskParameter.taskId = if (syncDependency.tasks.containsKey(taskParameter.taskUri))
                    syncDependency.tasks[taskParameter.taskUri]?.toInt() ?: - 1 else -1
                taskParameter.propertyId = if (syncDependency.properties.containsKey(taskParameter.propertyUri))
                    syncDependency.properties[taskParameter.propertyUri]?.toInt() ?: - 1 else -1
                syncDependency.taskOperationParameterValues[taskParameter.uri] = taskParameter.insert(cr, database)
            }
            // Units need measure unit types first. The units map then serves operations,
            // materials, material values, rates, converters and organization settings.
            EntityTypes.MEASURE_UNIT -> {
                val measureUnit = syncDocument as MeasureUnit
                measureUnit.umTypeId = if (syncDependency.measureUnitTypes.containsKey(measureUnit.umTypeUri))
                    syncDependency.measureUnitTypes[measureUnit.umTypeUri]?.toInt() ?: -1 else -1
                syncDependency.units[measureUnit.uri] = measureUnit.insert(cr, database)
            }
            // A repeated measure unit type uri is inserted again, and the new id replaces the
            // earlier one in the map.
            EntityTypes.MEASURE_UNIT_TYPE -> syncDependency.measureUnitTypes[syncDocument.uri] = (syncDocument as MeasureUnitTypes).insert(cr, database)
            // Rates sit at the end of the task material chain. They need task materials, units,
            // operation parameter values and material values, each of which needs its own parents,
            // so a rate must come after all of them.
            EntityTypes.TASK_MATERIAL_RATE -> {
                val taskMaterialRate = syncDocument as TaskMaterialRateEntity
                taskMaterialRate.taskMaterialId = if (syncDependency.taskMaterials.containsKey(taskMaterialRate.taskMaterialURI))
                    syncDependency.taskMaterials[taskMaterialRate.taskMaterialURI]?.toInt() ?: -1 else -1
                taskMaterialRate.taskMaterialUmId = if (syncDependency.units.containsKey(taskMaterialRate.taskMaterialUmURI))
                    syncDependency.units[taskMaterialRate.taskMaterialUmURI]?.toInt() ?: -1 else -1
                taskMaterialRate.taskOperationParamaterValueId = if (syncDependency.taskOperationParameterValues.containsKey(taskMaterialRate.taskOperationParamaterValueURI))
                    syncDependency.taskOperationParameterValues[taskMaterialRate.taskOperationParamaterValueURI]?.toInt() ?: -1
                else -1
                taskMaterialRate.taskMaterialValueId = if (syncDependency.taskMaterialValues.containsKey(taskMaterialRate.taskMaterialValueURI))
                    syncDependency.taskMaterialValues[taskMaterialRate.taskMaterialValueURI]?.toInt() ?: -1 else -1
                taskMaterialRate.insert(cr, database)
            }
            // Crop ids are used by TASK_FIELDS, ORGANIZATION_FIELD and CROP_HISTORY, both for the
            // current and the previous crop.
            EntityTypes.CROP -> {
                val crop = syncDocument as CropEntity
                crop.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                syncDependency.crops[crop.uri] = crop.insert(cr, database)
            }
            // User ids are read back only by RB_WORKER.
            EntityTypes.USER -> syncDependency.users[syncDocument.uri] = (syncDocument as UserEntity).insert(cr, database)
            // Vehicles need categories and materials first. RB_VEHICLE resolves glVehicleUri
            // against the ids stored here.
            EntityTypes.VEHICLE -> {
                val gpsVehicle = syncDocument as GlVehicleEntity
                gpsVehicle.categoryFoId = if (syncDependency.categories.containsKey(gpsVehicle.categoryUri))
                    syncDependency.categories[gpsVehicle.categoryUri]?.toInt() ?: -1 else -1
                gpsVehicle.polFoId = if (syncDependency.materials.containsKey(gpsVehicle.polUri))
                    syncDependency.materials[gpsVehicle.polUri]?.toInt() ?: -1 else -1
                gpsVehicle.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                syncDependency.vehicles[gpsVehicle.uri] = gpsVehicle.insert(cr, database)
            }
            // Unlike the resolver path, the implement type id comes from the implementsDictionary
            // map filled by IMPLEMENT_TYPE entries of this save, not from a database query.
            EntityTypes.RB_VEHICLE -> {
                val vehicle = syncDocument as RbVehicleEntity
                vehicle.orgId = if (syncDependency.orgs.containsKey(vehicle.orgUri))
                    syncDependency.orgs[vehicle.orgUri]?.toInt() ?: -1 else -1
                vehicle.glVehicleFoId = if (syncDependency.vehicles.containsKey(vehicle.glVehicleUri))
                    syncDependency.vehicles[vehicle.glVehicleUri]?.toInt() ?: -1 else -1
                vehicle.status = if (entry.status == DocumentChange.Status.DELETED) 1 else 0
                // The operation type is resolved against the entity types map, not against
                // operations.
                vehicle.operationTypeId = if (syncDependency.entityTypes.containsKey(vehicle.operationTypeUri))
                    syncDependency.entityTypes[vehicle.operationTypeUri]?.toInt() else -1

                vehicle.implementTypeId = if (syncDependency.implementsDictionary.containsKey(vehicle.implementTypeUri)) {
                    syncDependency.implementsDictionary[vehicle.implementTypeUri]?.toInt()
                } else -1

                // rbVehicles ids serve tracks, task machinery, ASB installations, sections, tram
                // lines and implement coefficients, in both the vehicle and the implement role.
                syncDependency.rbVehicles[vehicle.uri] = vehicle.insert(cr, database)
            }
            // Category ids feed field groups and vehicle categories.
            EntityTypes.CATEGORY -> syncDependency.categories[syncDocument.uri] = (syncDocument as HandbookCategoryEntity).insert(cr, database)

            EntityTypes.TASK_RB_VEHICLE -> {
                val machinery = syncDocument as TaskMachineryEntity
                machinery.taskId = if (syncDependency.tasks.containsKey(machinery.taskUri))
                    syncDependency.tasks[machinery.taskUri]?.toInt() ?: -1 else -1
                machinery.vehicleId = if (syncDependency.rbVehicles.containsKey(machinery.vehicleUri))
                    syncDependency.rbVehicles[machinery.vehicleUri]?.toInt() ?: -1 else -1
                machinery.insert(cr, database)
            }
            // POI category ids are read back only by GEO_POI.
            EntityTypes.GEO_POI_CATEGORY -> syncDependency.poiCategories[syncDocument.uri] = (syncDocument as POICategory).insert(cr, database)

            // Deleted POIs are skipped. Other POIs need fields, entity types, POI categories and
            // orgs resolved first, and their ids are not kept.
            EntityTypes.GEO_POI -> {
                if (entry.status != DocumentChange.Status.DELETED) {
                    val poiEntity = syncDocument as PointOfInterest
                    poiEntity.fieldId = if (syncDependency.fields.containsKey(poiEntity.fieldUri))
                        syncDependency.fields[poiEntity.fieldUri]?.toInt() ?: -1 else -1
                    poiEntity.entityTypeId = if (syncDependency.entityTypes.containsKey(poiEntity.entityTypeUri))
                        syncDependency.entityTypes[poiEntity.entityTypeUri]?.toInt() ?: -1 else -1
                    poiEntity.poiCategoryFoId = if (syncDependency.poiCategories.containsKey(poiEntity.poiCategoryUri))
                        syncDependency.poiCategories[poiEntity.poiCategoryUri]?.toInt() ?: -1 else -1
                    poiEntity.orgId = if (syncDependency.orgs.containsKey(poiEntity.orgUri)) {
                        syncDependency.orgs[poiEntity.orgUri]?.toInt() ?: -1
                    } else -1
                    poiEntity.insert(context, database)
                }
            }
            // An attachment that arrives with a null or blank URL gets one fetched by uri. The
            // client for that is built on first need from the stored OAuth credentials and the
            // sync URL plus "/RESTService". It lives in the companion object, so every helper
            // instance shares it, keeping the credentials it was first built with.
            EntityTypes.DOCUMENT_ATTACHMENT -> {
                val documentAttachment = syncDocument as DocumentAttachmentEntity
                val documentUrl = documentAttachment.url
                if (documentUrl.isNullOrBlank()) {
                    if (attachmentClient == null) {
                        attachmentClient = ImageURLClient(
                            OAuthHelper.getInstance(
                                context
                            ).credentials!!,
                            ServerURLHelper.getSyncURL() + "/RESTService"
                        )
                    }
                    // The call goes through ?. because attachmentClient is a mutable nullable var
                    // that Kotlin cannot smart-cast; whatever load returns replaces url.
                    if (attachmentClient != null)
                        documentAttachment.url = attachmentClient?.load(documentAttachment.uri)
                }
                Log.i("SYNC_DOC_ATT", documentAttachment.toString())
                documentAttachment.insert(cr, database)
            }
            // Both ends of a conversion are resolved from the same units map, and a missing side
            // gets -1 without affecting the other.
            EntityTypes.MEASURE_UNIT_CONVERTER -> {
                val converter = syncDocument as MeasureUnitConverter
                converter.sourceUmId = if (syncDependency.units.containsKey(converter.sourceUmUri))
                    syncDependency.units[converter.sourceUmUri]?.toInt() ?: -1 else -1
                converter.targetUmId = if (syncDependency.units.containsKey(converter.targetUmUri))
                    syncDependency.units[converter.targetUmUri]?.toInt() ?: -1 else -1
                converter.insert(cr, database)

            }
            // User devices have no references to resolve here, and their id is not kept.
            EntityTypes.USER_DEVICE -> {
                val userDevice = syncDocument as UserDeviceEntity
                userDevice.insert(cr, database)
            }
            EntityTypes.ORGANIZATION_SETTING -> {
                val settings = syncDocument as ConverterSettings
                // fillFk receives the whole units map and resolves the settings' unit references
                // from it itself.
                settings.fillFk(syncDependency.units)
                settings.insert(cr, database)
            }
            // Season ids are read back only by CROP_HISTORY.
            EntityTypes.SEASON -> syncDependency.seasons[syncDocument.uri] = (syncDocument as SeasonsEntity).insert(cr, database)
            EntityTypes.CROP_HISTORY -> {
                val cropHistory = syncDocument as FieldsCropHistory
                cropHistory.seasonId = if (syncDependency.seasons.containsKey(cropHistory.seasonUri))
                    syncDependency.seasons[cropHistory.seasonUri]?.toInt() ?: -1 else -1
                cropHistory.cropId = if (syncDependency.crops.containsKey(cropHistory.cropUri))
                    syncDependency.crops[cropHistory.cropUri]?.toInt() ?: -1 else -1
                // The previous crop is looked up in the same crops map as the current crop.
                cropHistory.prevCropId = if (syncDependency.crops.containsKey(cropHistory.prevCropUri))
                    syncDependency.crops[cropHistory.prevCropUri]?.toInt() ?: -1 else -1
                cropHistory.fieldId = if (syncDependency.fields.containsKey(cropHistory.fieldUri))
                    syncDependency.fields[cropHistory.fieldUri]?.toInt() ?: -1 else -1
                cropHistory.insert(cr, database)
            }
            // Deleted routes are skipped. mainRouteUri is found in routes only if that main route
            // came earlier in the list. The id stored here also serves ROUTE_MAP and TRAM_LINE.
            EntityTypes.ROUTE -> {
                if (entry.status != DocumentChange.Status.DELETED) {
                    val routeEntity = syncDocument as RouteEntity
                    routeEntity.fieldId = if (syncDependency.fields.containsKey(routeEntity.fieldUri))
                        syncDependency.fields[routeEntity.fieldUri] ?: -1 else -1
                    routeEntity.taskId = if (syncDependency.tasks.containsKey(routeEntity.taskUri))
                        syncDependency.tasks[routeEntity.taskUri] ?: -1 else -1
                    routeEntity.trackId = if (syncDependency.traks.containsKey(routeEntity.trackUri))
                        syncDependency.traks[routeEntity.trackUri] ?: -1 else -1
                    routeEntity.mainRouteId = if (syncDependency.routes.containsKey(routeEntity.mainRouteUri))
                        syncDependency.routes[routeEntity.mainRouteUri] ?: -1 else -1
                    routeEntity.orgId = if (syncDependency.orgs.containsKey(routeEntity.orgUri))
                        syncDependency.orgs[routeEntity.orgUri]?.toInt() ?: -1 else -1
                    syncDependency.routes[routeEntity.uri] = routeEntity.insert(context, database)
                }
            }
            // Deleted route maps are skipped; the route must be saved earlier for routeId to
            // resolve.
            EntityTypes.ROUTE_MAP -> {
                if (entry.status != DocumentChange.Status.DELETED) {
                    val routeMapEntity = syncDocument as RouteMapEntity
                    routeMapEntity.routeId = if (syncDependency.routes.containsKey(routeMapEntity.routeUri))
                        syncDependency.routes[routeMapEntity.routeUri] ?: -1 else -1
                    routeMapEntity.orgId = if (syncDependency.orgs.containsKey(routeMapEntity.orgUri))
                        syncDependency.orgs[routeMapEntity.orgUri]?.toInt() ?: -1 else -1
                    routeMapEntity.insert(context, database)
                }
            }
            // Deleted segments are skipped; the track must come earlier in the list for trackId to
            // resolve.
            EntityTypes.TRACK_SEGMENT -> {
                if (entry.status != DocumentChange.Status.DELETED) {
                    val trackSegment = syncDocument as TrackSegment
                    trackSegment.orgId = if (syncDependency.orgs.containsKey(trackSegment.orgUri))
                        syncDependency.orgs[trackSegment.orgUri]?.toInt() ?: -1 else -1
                    trackSegment.trackId = if (syncDependency.traks.containsKey(trackSegment.trackUri))
                        syncDependency.traks[trackSegment.trackUri]?.toInt() ?: -1 else -1
                    trackSegment.insert(context, database)
                }
            }
            // Stock is inserted for every status, DELETED included; EQUIPMENT_SETTINGS and
            // ASB_INSTALLATION look up its id.
            EntityTypes.EQUIPMENT_STOCK -> {
                insertEquipmentStock(syncDocument as EquipmentStockSync)
            }
            // with only scopes the block to the document. The cast inside picks the concrete class
            // and throws ClassCastException if the document is of another class.
            EntityTypes.EQUIPMENT_SETTINGS -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertEquipmentSettings(this as EquipmentSettingsSync)
                }
            }
            EntityTypes.ASB_INSTALLATION -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertAsbInstallation(this as AsbInstallationSync)
                }
            }
            EntityTypes.ASB_ADJUSTMENT -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertAsbAdjustment(this as AsbAdjustmentSync)
                }
            }
            EntityTypes.NTRIP_PRESET -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertNtripPerset(this as NtripPresetsSync)
                }
            }
            // Dictionary entries are inserted for every status, DELETED included, so RB_VEHICLE
            // can resolve implementTypeUri.
            EntityTypes.IMPLEMENT_TYPE -> with(syncDocument) {
                insertImplementDictionary(this as ImplementsDictionarySync)
            }
            EntityTypes.FIELD_HEAD_LAND -> {
                if (entry.status != DocumentChange.Status.DELETED) {
                    // with on the cast entity makes orgUri, fieldUri, uri and the id setters refer
                    // to the headland itself.
                    with(syncDocument as FieldHeadLandsEntity) {
                        orgId =
                            if (syncDependency.orgs.containsKey(orgUri)) (syncDependency.orgs[orgUri])?.toInt()
                                    ?: -1
                            else -1
                        fieldId =
                            if (syncDependency.fields.containsKey(fieldUri)) syncDependency.fields[fieldUri]?.toInt()
                                    ?: -1
                            else -1
                        // Field headland ids are kept for TRACK_HEAD_LAND.
                        syncDependency.fieldHeadlands[uri] = insert(context, database)
                    }
                }
            }
            EntityTypes.UTURN_PARAMS -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertTrackUTurnParameters(this as TrackUTurnParametersSync)
                }
            }
            EntityTypes.TRACK_HEAD_LAND -> {
                if (entry.status != DocumentChange.Status.DELETED) {
                    with(syncDocument as TrackHeadlandEntity) {
                        orgId =
                            if (syncDependency.orgs.containsKey(orgUri)) syncDependency.orgs[orgUri]?.toInt()
                                    ?: -1
                            else -1
                        trackId =
                            if (syncDependency.traks.containsKey(trackUri)) syncDependency.traks[trackUri]?.toInt()
                                    ?: -1
                            else -1
                        // The headland reference resolves against fieldHeadlands, so
                        // FIELD_HEAD_LAND entries must come before track headlands.
                        headlandId =
                            if (syncDependency.fieldHeadlands.containsKey(headlandUri)) syncDependency.fieldHeadlands[headlandUri]?.toInt()
                                    ?: -1
                            else -1
                        insert(context, database)
                    }
                }

            }
            EntityTypes.TRAM_LINE -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertTramLine(this as TramLineSync)
                }
            }
            // Map layers are handled for every status, and the status is passed down, because the
            // layer row stores it.
            EntityTypes.MAP_LAYER -> with(syncDocument) {
                insertFieldMapLayersSync(this as FieldMapLayersSync, entry.status, database)
            }
            EntityTypes.MAP_LAYER_TASK -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertTaskFieldLayerSync(this as TaskFieldLayersSync)
                }
            }
            EntityTypes.SECTION -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertSection(this as SectionEntitySync)
                }
            }
            EntityTypes.REFBOOK -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertRefbook(this as RefbookSync)
                }
            }
            EntityTypes.IMPLEMENT_VEHICLE_COEFFICIENT -> with(syncDocument) {
                if (entry.status != DocumentChange.Status.DELETED) {
                    insertImplementCoefficient(this as ImplementVehicleCoefficientSync)
                }
            }
            else -> {}
        }
    }

    /**
     * Inserts the equipment stock and records its local id in the dependency map.
     */
    private fun insertEquipmentStock(syncDocument: EquipmentStockSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        // The org id is the only reference resolved for stock, and the mapper takes it as an
        // argument.
        val equipmentStockEntity = syncDocument.toEquipmentStockDb(orgId)
        syncDependency.stock[syncDocument.uri] =
            dbSyncHelper.database.equipmentStockDao().insert(equipmentStockEntity)
    }

    /**
     * Resolves org and stock ids, then inserts the settings unless this helper already inserted
     * settings with the same name and providerType. For example, a second "Base,NTRIP" document is
     * dropped while "Base,RADIO" is still written. The stock id comes from EQUIPMENT_STOCK entries
     * saved earlier in this call.
     */
    private fun insertEquipmentSettings(syncDocument: EquipmentSettingsSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        val stockId = if (syncDependency.stock.containsKey(syncDocument.equipmentStockUri))
            syncDependency.stock[syncDocument.equipmentStockUri]?.toInt() ?: -1 else -1

        // copy replaces the ids produced by the mapper with the resolved org and stock ids.
        val settings = syncDocument.toEquipmentSettingsDB().copy(orgId = orgId, equipmentStockId = stockId)
        // The key is built from the mapped settings, so it uses the mapper's name and providerType
        // values.
        val key = "${settings.name},${settings.providerType}"
        if (!equipmentSet.contains(key)) {
            equipmentSet.add(key)
            dbSyncHelper.database.equipmentSettingsDao().insert(settings)
        }
    }

    /**
     * Needs org, equipment stock and rb vehicle ids. Its own id is kept in installation for
     * ASB_ADJUSTMENT.
     */
    private fun insertAsbInstallation(syncDocument: AsbInstallationSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        val stockId = if (syncDependency.stock.containsKey(syncDocument.equipmentStockUri))
            syncDependency.stock[syncDocument.equipmentStockUri]?.toInt() ?: -1 else -1
        val vehicleId = if (syncDependency.rbVehicles.containsKey(syncDocument.vehicleUri))
            syncDependency.rbVehicles[syncDocument.vehicleUri]?.toInt() ?: -1 else -1

        val asbInstallation =
            syncDocument.toAsbInstallationDB().copy(orgId = orgId, equipmentStockId = stockId, vehicleId = vehicleId)
        syncDependency.installation[syncDocument.uri] =
            dbSyncHelper.database.asbInstallationDao().insert(asbInstallation)
    }

    /**
     * Resolves the installation through asbInstallationUri. The adjustment id is not stored, so no
     * later entry can reference an adjustment.
     */
    private fun insertAsbAdjustment(syncDocument: AsbAdjustmentSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        val installationId = if (syncDependency.installation.containsKey(syncDocument.asbInstallationUri))
            syncDependency.installation[syncDocument.asbInstallationUri]?.toInt() ?: -1 else -1
        val asbAdjustment = syncDocument.toAsbAdjustmentDb(orgId, installationId)
        dbSyncHelper.database.asbAdjustmentDao().insert(asbAdjustment)
    }

    /**
     * Keyed by dictionary.uri after mapping rather than by the document's uri; RB_VEHICLE later
     * looks up implementTypeUri in this map.
     */
    private fun insertImplementDictionary(syncDocument: ImplementsDictionarySync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        val dictionary = syncDocument.toDictionaryTranslationDB(orgId)

        syncDependency.implementsDictionary[dictionary.uri] =
            dbSyncHelper.database.implementsDictionaryDao().insert(dictionary)
    }

    /**
     * Only the org id is resolved, and the inserted preset's id is discarded.
     */
    private fun insertNtripPerset(syncDocument: NtripPresetsSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1

        val preset = syncDocument.mapToNtripPresetDB(orgId)
        dbSyncHelper.database.ntripProvidersDao().insert(preset)
    }

    /**
     * Needs the track saved earlier in this call; the DAO's returned id is discarded.
     */
    private fun insertTrackUTurnParameters(syncDocument: TrackUTurnParametersSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        val trackId = if (syncDependency.traks.containsKey(syncDocument.trackUri))
            syncDependency.traks[syncDocument.trackUri]?.toInt() ?: -1 else -1

        val uTurn = syncDocument.toTrackUTurnParametersDB(orgId, trackId)
        dbSyncHelper.database.trackUTurnParametersDao().insert(uTurn)
    }

    /**
     * Writes the layer row, then its legends, then one MapLayerPolygonEntity per object in
     * vectorLayer, all tied to the new layer id. Legends go through the DAO, while polygons are
     * inserted through the passed SQLiteDatabase.
     */
    @Throws(DocumentProccessException::class)
    private fun insertFieldMapLayersSync(syncDocument: FieldMapLayersSync, status: DocumentChange.Status, database: SQLiteDatabase) {
        val orgId = if (syncDependency.orgs.containsKey(syncDocument.orgUri))
            syncDependency.orgs[syncDocument.orgUri]?.toInt() ?: -1 else -1
        val fieldId = if (syncDependency.fields.containsKey(syncDocument.fieldUri))
            syncDependency.fields[syncDocument.fieldUri]?.toInt() ?: -1 else -1
        // NEW and MODIFIED both map to 0 and DELETED to 1. The when has no else, so each Status
        // constant must be listed here.
        val statusInt = when (status) {
            DocumentChange.Status.DELETED -> 1
            DocumentChange.Status.MODIFIED,
            DocumentChange.Status.NEW -> 0
        }
        val layers = syncDocument.toFieldMapLayersDB(orgId, fieldId, statusInt)
        val fieldMapLayerId = dbSyncHelper.database.fieldMapLayersDao().insert(layers)
        // Recorded under the mapped layer's uri for MAP_LAYER_TASK lookups later in this save.
        syncDependency.fieldLayers[layers.uri] = fieldMapLayerId

        syncDocument.layerLegend?.forEach {
            // Each legend is pointed at this layer's uri before mapping, replacing whatever uri it
            // carried.
            it.fieldMapLayerUri = layers.uri
            // The Long id from the DAO is narrowed with toInt, so an id above 2,147,483,647 would
            // not survive the conversion.
            insertLayerLegendSync(it, fieldMapLayerId.toInt())
        }

        // vectorLayer is a JSONArray. repeat walks indexes from 0 until length(), so an empty
        // array inserts nothing, and getJSONObject throws JSONException for an element that is not
        // an object.
        syncDocument.vectorLayer?.let { oldLayers ->
            repeat(oldLayers.length()) {
                val layersPolygon = MapLayerPolygonEntity()
                layersPolygon.updateFromJson(oldLayers.getJSONObject(it))
                // Set after updateFromJson, so these ids replace any value the JSON may have put
                // there.
                layersPolygon.orgId = orgId
                layersPolygon.fieldMapLayerId = fieldMapLayerId.toInt()
                layersPolygon.insert(context, database)
            }
        }
    }

    /**
     * The legend row takes the local layer id directly; the legend's own id is discarded.
     */
    private fun insertLayerLegendSync(legendSync: LayerLegendSync, fieldMapLayerId: Int) {
        val legend = legendSync.toLayerLegendDB(fieldMapLayerId)
        dbSyncHelper.database.layerLegendDao().insert(legend)
    }

    /**
     * Links a task to a map layer. The layer id comes from fieldLayers, which only MAP_LAYER
     * entries earlier in this save fill.
     */
    private fun insertTaskFieldLayerSync(syncLayer: TaskFieldLayersSync) {
        val orgId = if (syncDependency.orgs.containsKey(syncLayer.orgUri))
            syncDependency.orgs[syncLayer.orgUri]?.toInt() ?: -1 else -1
        val fieldMapLayerId = if (syncDependency.fieldLayers.containsKey(syncLayer.mapLayerUri))
            syncDependency.fieldLayers[syncLayer.mapLayerUri]?.toInt() ?: -1 else -1
        val taskId = if (syncDependency.tasks.containsKey(syncLayer.taskUri))
            syncDependency.tasks[syncLayer.taskUri]?.toInt() ?: -1 else -1

        dbSyncHelper.database.taskFieldLayersDao()
                .insert(syncLayer.toTaskFieldLayersDB(orgId, fieldMapLayerId, taskId))
    }

    /**
     * Needs org, route and rb vehicle (implement) ids saved earlier; the tram line's id is not
     * kept.
     */
    private fun insertTramLine(tramLineSync: TramLineSync) {
        val orgId = if (syncDependency.orgs.containsKey(tramLineSync.orgUri))
            syncDependency.orgs[tramLineSync.orgUri]?.toInt() ?: -1 else -1
        val routeId = if (syncDependency.routes.containsKey(tramLineSync.routeUri))
            syncDependency.routes[tramLineSync.routeUri]?.toInt() ?: -1 else -1
        val implementId = if (syncDependency.rbVehicles.containsKey(tramLineSync.implementUri))
            syncDependency.rbVehicles[tramLineSync.implementUri]?.toInt() ?: -1 else -1
        dbSyncHelper.database.tramLineDao()
                .insert(tramLineSync.toTramLineDB(orgId, routeId, implementId))
    }

    /**
     * Rewrites each GL vehicle's categoryFoId from a category row id to an ordinal of
     * CategoryTypeEnum. A TRAILER category gives TRAILER's ordinal, and any other category that is
     * found gives VEHICLE's. Vehicles whose categoryFoId matches no category foId are left
     * untouched. Reads and writes use the ContentResolver of the passed context, not the helper's
     * own.
     */
    fun updateVehicleIdToEnum(context: Context) {
        val contentResolver: ContentResolver = context.contentResolver
        val handBooks = HandbookCategoryDBHelper.getHandbookCategoryList(contentResolver)
        val vehicles = VehicleDBHelper.getGlVehicles(contentResolver)
        for (vehicle in vehicles) {
            // A linear search over all categories for each vehicle, so the work grows with
            // vehicles times categories; the first match wins.
            val category = handBooks
                    .firstOrNull { vehicle.categoryFoId == it.foId }
            if (category != null) {
                if (category.categoryTypeStr == "TRAILER") {
                    vehicle.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.TRAILER.ordinal)
                } else if (category.categoryTypeStr == "VEHICLE") {
                    vehicle.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal)
                } else {
                    vehicle.setCategoryFoId(CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal)
                }
                // Each vehicle is written with its own update call, with no batching or
                // transaction around the loop.
                VehicleDBHelper.updateGlVehicle(contentResolver, vehicle)
            }
        }
    }

    /**
     * A section belongs to an rb vehicle resolved by vehicleUri, and its id is discarded.
     */
    private fun insertSection(syncSectionEntity: SectionEntitySync) {
        val orgId = if (syncDependency.orgs.containsKey(syncSectionEntity.orgUri))
            syncDependency.orgs[syncSectionEntity.orgUri]?.toInt() ?: -1 else -1
        val rbVehicleId = if (syncDependency.rbVehicles.containsKey(syncSectionEntity.vehicleUri))
            syncDependency.rbVehicles[syncSectionEntity.vehicleUri]?.toInt() ?: -1 else -1
        val section = syncSectionEntity.toSection(orgId, rbVehicleId)
        dbSyncHelper.database.sectionDao().insert(section)
    }

    /**
     * Stores the refbook row first. Only for type STEER_READY_TRACTOR, it then parses data as a
     * JSON array and passes it with the new refbook id to syncVehicleRefbook. A data string that
     * is not a JSON array makes the JSONArray constructor throw JSONException.
     */
    @Throws(DocumentProccessException::class)
    private fun insertRefbook(refbookSync: RefbookSync) {
        val refbookId = dbSyncHelper.database.refbookDao()
            .insert(refbookSync.toRefbookDb())

        if (refbookSync.refbookType == "STEER_READY_TRACTOR") {
            dbSyncHelper.syncVehicleRefbook(JSONArray(refbookSync.data), refbookId.toInt())
        }
    }

    /**
     * Vehicle and implement both resolve against rbVehicles, and the first mapper argument is the
     * literal 0.
     */
    private fun insertImplementCoefficient(syncDocument: ImplementVehicleCoefficientSync) {
        val vehicleId = if (syncDependency.rbVehicles.containsKey(syncDocument.vehicleUri))
            syncDependency.rbVehicles[syncDocument.vehicleUri]?.toInt() ?: -1 else -1
        val implementId = if (syncDependency.rbVehicles.containsKey(syncDocument.implementUri))
            syncDependency.rbVehicles[syncDocument.implementUri]?.toInt() ?: -1 else -1

        dbSyncHelper.database.implementVehicleCoefficientDao()
            .insert(syncDocument.toImplementVehicleCoefficientDB(0, implementId, vehicleId))
    }

    /**
     * Backfills rb_vehicles rows whose name is null. The name is copied from the linked
     * gl_vehicles row, and vehicle_type becomes 'VEHICLE' for CategoryId 1, 'TRAILER' for 10 and
     * '' otherwise. Rows that already have a name are left alone. When no gl_vehicles row matches,
     * both subqueries yield NULL.
     */
    fun migrateFormGltoRbVehicle(){
        val rawSql = "update rb_vehicles set name = (select g.name from gl_vehicles g where g._id = rb_vehicles.glVehicleId ), vehicle_type = ( select case g.CategoryId WHEN 1 THEN 'VEHICLE' WHEN 10 THEN 'TRAILER' ELSE '' END as vehicle_type from gl_vehicles g where g._id = rb_vehicles.glVehicleId) where name is null "
        // Runs through the DB helper's rawQuery with the ContentResolver; the statement is a fixed
        // string with no bound parameters.
        lanviLinDBHelper.rawQuery(context.contentResolver, rawSql)
    }



    /**
     * LOGTAG is used by createDocument's error log. attachmentClient is shared by all instances
     * and stays null until an attachment without a URL is saved.
     */
    companion object {
        private const val LOGTAG = "DocumentSyncDaoHelper"
        private var attachmentClient: ImageURLClient? = null
    }

}
