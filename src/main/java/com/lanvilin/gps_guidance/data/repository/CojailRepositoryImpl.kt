/*
 * Imports implements described in Cojail JSON as trailer vehicle records, and reports Cojail
 * version data as an analytics event. For an unknown implement, saveOrUpdateCojailImplement builds
 * a new vehicle and saves it to get an id, then fills in boom data and queues a creation document.
 * It then updates the stored row and creates each section both as a sync document and as a local
 * row. Vehicles, entity types and the organization come through the context's content resolver,
 * while implement types and sections come from the injected database.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.domain.repository.CojailRepository
import com.lanvilin.gps_guidance.data.mapper.toSectionSync
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailVersionData
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement.CojailImplements
import com.google.gson.Gson
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import mobi.lanvilin.sync.document.DocumentChange

class CojailRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : CojailRepository {
    /**
     * Fixed content URIs used to look up the operation entity type and the implement dictionary
     * entry given to every newly created implement.
     */
    private val operationTypeUri = "content://ENTITY_TYPE/35"
    private val implementDictUri = "content://IMPLEMENT_TYPE/480"

    /**
     * Returns the vehicle id of the last implement processed, so with several implements only the
     * final id is reported. The result is -1 when the JSON parses to null or lists no implements.
     */
    override suspend fun saveOrUpdateCojailImplement(jsonString: String): Int {
        var implementId = -1
        val cojailImplements: CojailImplements? = Gson().fromJson(jsonString, CojailImplements::class.java)

        // Gson yields null for empty input, and in that case nothing is looked up or saved.
        cojailImplements?.let { parsedImplements ->
            parsedImplements.implements.forEach { data ->
                val item = data.implement
                val contentResolver = context.contentResolver
                val result = VehicleDBHelper.getRbVehicleByCojailId(contentResolver, item.id)
                // An implement already linked by its Cojail id is left unchanged; only its stored
                // id is taken.
                if (result != null) {
                    implementId = result.foId
                } else {
                    val implementTypeFromCojail = database.implementsDictionaryDao().getImplementTypeByUri(implementDictUri)
                    val entityTypeFromCojail = EntityTypesDBHelper.getEntityTypeByUri(contentResolver, operationTypeUri)
                    val entity: RbVehicleEntity = RbVehicleEntity()
                    val sections: MutableList<Section> = mutableListOf<Section>()

                    entity.inventoryNumber = item.id
                    entity.glVehicleFoId = 1
                    entity.name = item.model
                    entity.vehicleType = "TRAILER"
                    entity.isCan = 1
                    entity.isobus = 1
                    entity.description = "Implement created from 'Cojail' application."
                    entity.operationTypeId = entityTypeFromCojail.foId
                    // Without a dictionary entry, the implement type and brand stay unset on the
                    // new vehicle.
                    if (implementTypeFromCojail != null) {
                        entity.implementTypeId = implementTypeFromCojail.id
                        entity.brand = implementTypeFromCojail.name
                    }

                    // Only the first boom is read. For example, sectionNumber 3 gives hasSections
                    // 1 and sectionNumber 1 gives 0. With no booms, hasSections keeps the entity's
                    // default.
                    if (item.booms.isNotEmpty()) {
                        entity.hasSections = if (item.booms[0].boom.sectionNumber > 1) {
                            1
                        } else {
                            0
                        }
                    }
                    // The vehicle is saved first so its id can be referenced by the sections
                    implementId = VehicleDBHelper.saveRbVehicle(contentResolver, entity)

                    // These boom values are set after the first save, so they reach storage only
                    // through the update further down.
                    if (item.booms.isNotEmpty()) {
                        val boom = item.booms[0].boom
                        entity.coverageWidth = boom.coverageWidth
                        entity.distanceToImplement = boom.distanceToImplement
                        entity.implementOffset = boom.implementOffset

                        boom.sections.forEach { data ->
                            val section = data.section
                            // Sections without a payload are dropped, so fewer rows can be created
                            // than the boom lists.
                            if (section != null) {
                                sections.add(
                                    Section(
                                        vehicleId = implementId,
                                        sectionNumber = section.id,
                                        sectionWidth = section.width
                                    )
                                )
                            }
                        }
                    }

                    entity.fillMoData(contentResolver)
                    DocumentSync.offer(DocumentChange.creation(entity))
                    // The saved id is copied into the entity before the update so that the update
                    // targets the row created above.
                    entity.foId = implementId
                    VehicleDBHelper.updateRbVehicle(contentResolver, entity)
                    val organization = OrganizationDBHelper.getMainOrganization(contentResolver)

                    // Each section's sync document needs the organization and vehicle URIs. The
                    // local row is then given the sync document's URI so that both records refer
                    // to the same section.
                    sections.forEach { section ->
                        val sectionSync = section.toSectionSync(organization.uri, entity.uri)
                        DocumentSync.offer(DocumentChange.creation(sectionSync))
                        val updatedSection = section.copy(uri = sectionSync.uri)

                        val sectionId = database.sectionDao().insert(updatedSection)
                        Log.i("SECTION_COJ", "$sectionId = $updatedSection")
                    }
                    Log.i("SECTION_COJ", "${sections.size} = ${entity.coverageWidth}")
                }
            }
        }
        Log.i("COJAIL_IMPLEMENT", "implementId = $implementId")
        return implementId
    }

    /**
     * Parse or event-logging failures go to crash logging and are not rethrown, so callers never
     * receive an exception. A null parse result logs no event.
     */
    override suspend fun collectCojailVersion(jsonString: String) {
        try {
            val cojailVersion = Gson().fromJson(jsonString, CojailVersionData::class.java)
            if (cojailVersion != null) {
                AppboyHelper.logParamEventsWithFirebase(
                    context,
                    "synchJaltest",
                    Pair("iConnectSn", cojailVersion.iConnectSn),
                    Pair("versionFw", cojailVersion.versionFw),
                    Pair("versionSw", cojailVersion.versionSw)
                )
            }
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }
}
