/*
 * Stores vehicle sections in the local spatial database and pairs each write with a DocumentSync
 * creation, modification or deletion document. Entities are converted with lengthConverter and the
 * main organization's foId. Sync documents carry the main organization URI and the vehicle URI,
 * both looked up through the content resolver. saveSections replaces a vehicle's whole set and
 * then runs the sync once.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.gps_guidance.data.mapper.toSection
import com.lanvilin.gps_guidance.data.mapper.toSectionEntity
import com.lanvilin.gps_guidance.data.mapper.toSectionSync
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange

class SectionRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val lengthConverter: LengthConverter
) : SectionRepository {

    /**
     * Only the first entity's vehicleId is used, so the list must be non-empty (first() throws
     * otherwise) and should hold a single vehicle's sections.
     */
    override suspend fun saveSections(sectionsEntities: List<SectionEntity>) {
        val mainOrg = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val vehicle = VehicleDBHelper.getRbVehicleByFoId(
            context.contentResolver,
            sectionsEntities.first().vehicleId
        )
        val sections = sectionsEntities.map {
            it.toSection(mainOrg.foId, lengthConverter)
        }

        val existingSections: List<Section> =
            database.sectionDao().getSectionsByVehicle(sections.first().vehicleId)

        // Deletions for the old rows are offered before any new row is written. A null
        // organization or vehicle URI throws here because of !!.
        if (existingSections.isNotEmpty()) {
            database.sectionDao().updateForDelete(sectionsEntities.first().vehicleId)
            existingSections.forEach { section ->
                DocumentSync.offer(
                    DocumentChange.deletion(
                        section.toSectionSync(
                            mainOrg.uri!!,
                            vehicle.uri!!
                        )
                    )!!
                )
            }
        }

        // Sections are re-created, not updated: id and uri are reset, and insertSection fills in
        // the URI of each section's creation document.
        sections.forEach { section ->
            val sectionCopy = section.copy(id = 0, uri = "")
            insertSection(sectionCopy, mainOrg, vehicle.uri!!)
        }

        // One sync run pushes both the deletions and the creations offered above.
        DocumentSync.runSync(context)
    }

    /**
     * Rows are mapped back to domain entities with the same lengthConverter used when saving.
     */
    override suspend fun getSectionsByVehicleId(vehicleId: Int): List<SectionEntity> {
        return database.sectionDao().getSectionsByVehicle(vehicleId).map { it.toSectionEntity(lengthConverter) }
    }


    //region Internal Operations
    private fun insertSection(section: Section, org: OrganizationEntity, vehicleUri: String): Int {

        // The stored row keeps the URI generated for its creation document, so later modification
        // and deletion documents refer to the same document.
        val sectionSync = section.toSectionSync(org.uri!!, vehicleUri)
        DocumentSync.offer(DocumentChange.creation(sectionSync)!!)

        val section = section.copy(
            uri = sectionSync.uri
        )
        return database.sectionDao().insert(section).toInt()
    }

    private fun updateSection(section: Section, org: OrganizationEntity, vehicleUri: String): Int {
        // The stored row is read first so that the modification spans its old and new sync forms.
        val oldSection = database.sectionDao().getById(section.id)
        val change =
            DocumentChange.startModification(oldSection.toSectionSync(org.uri!!, vehicleUri))
        change!!.endModification(section.toSectionSync(org.uri!!, vehicleUri))
        DocumentSync.offer(change)
        return database.sectionDao().update(section)
    }

    private fun deleteSections(sections: List<Section>, orgUri: String, vehicleUri: String) {
        sections.forEach {
            val deletedCount = database.sectionDao().delete(it)
            // A deletion is offered only if a row was actually removed.
            if (deletedCount != 0 ) {
                DocumentSync.offer(DocumentChange.deletion(it.toSectionSync(orgUri, vehicleUri))!!)
            }
        }
    }

    //endregion

    override suspend fun deleteSection(sectionId: Int): Int {
        // The row is read before deleting because its vehicleId and fields are needed for the
        // deletion document. No DocumentSync.runSync follows.
        val section = database.sectionDao().getById(sectionId)
        val vehicle = VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, section.vehicleId)
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        val result = database.sectionDao().delete(section)

        if (result != 0) {
            DocumentSync.offer(
                DocumentChange.deletion(
                    section.toSectionSync(
                        org.uri!!,
                        vehicle.uri!!
                    )
                )!!
            )
        }
        return result
    }

    override suspend fun deleteSectionsByVehicleId(vehicleId: Int) {
        val sections = database.sectionDao().getSectionsByVehicle(vehicleId)
        // The vehicle is looked up by id, so a vehicle without sections simply has nothing deleted.
        val vehicle = VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, vehicleId)
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        // A null organization or vehicle URI throws before any row is deleted.
        deleteSections(sections, org.uri!!, vehicle.uri!!)
    }
}
