/*
 * Stores points of interest through DBHelper.POI_DB_HELPER and queues a matching DocumentChange
 * event on DocumentSync for each write. The load method reads a field's POIs, drops those with
 * status 1, and converts the rest to domain entities. The delete and save methods load the stored
 * row, write to the database, queue deletion, creation or modification events, and log an entity
 * change through AppboyHelper. Any exception in these two methods is reported to CrashlyticsUtils
 * and then rethrown. In savePoi an id of -1 marks a new POI, and that choice decides every branch
 * of the method.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.PoiRepository
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import mobi.lanvilin.sync.document.DocumentChange
import java.util.Calendar

class PoiRepositoryImpl(
    private val context: Context
) : PoiRepository {

    override fun loadPoiByField(fieldId: Int): List<PointOfInterestEntity> =
        DBHelper.POI_DB_HELPER.getPoiByField(context, fieldId.toLong())
            .filter {
                // POIs whose status equals 1 are left out of the result, and every other status
                // value is returned.
                it.status != 1
            }.map {
                with(PointOfInterestEntity) { it.toPointOfInterestEntity(context) }
            }

    override fun deletePoi(poiId: Int) {
        try {
            val poi = DBHelper.POI_DB_HELPER.getEntity(
                context.contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                poiId.toLong()
            )

            // The deletion event below is built from the object loaded before this delete, so it
            // still carries the row's data.
            DBHelper.POI_DB_HELPER.delete(context.contentResolver, poi)

            val event = DocumentChange.deletion(
                poi
            )
            DocumentSync.offer(event)
            AppboyHelper.logEntityChange(context, "POI", "Delete")
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            // The exception is rethrown after logging, so the caller still sees the failure.
            throw e
        }
    }

    override fun savePoi(poiEntity: PointOfInterestEntity): Int {
        try {
            // An id of -1 gives a blank PointOfInterest, and any other id loads the stored row
            // with geometry in GeoJSON format.
            val pointOfInterest = if (poiEntity.id == -1) PointOfInterest()
            else DBHelper.POI_DB_HELPER.getEntity(
                context.contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                poiEntity.id.toLong()
            )

            if (poiEntity.id == -1) {
                // The duplicate-name check runs only for new POIs, so renaming an existing POI is
                // not checked here.
                if (DBHelper.POI_DB_HELPER.isPoiNameExist(context, poiEntity.name)) {
                    throw IllegalArgumentException("Such name is already exist")
                }

                val entityTypePOI = EntityTypesDBHelper.getEntityTypeByOldName(
                    context.contentResolver,
                    "POI",
                    poiEntity.entityTypeOldName
                )

                // An entityTypeId of -1 falls back to the type looked up by old name under "POI":
                // -1 gives entityTypePOI.foId, while 7 keeps 7. The lookup runs in both cases.
                pointOfInterest.entityTypeId = if (poiEntity.entityTypeId == -1)
                    entityTypePOI.foId
                else poiEntity.entityTypeId

                // The creation time in milliseconds and the point are set only on creation, so an
                // update never moves an existing POI's point.
                pointOfInterest.date = Calendar.getInstance().time.time
                pointOfInterest.point = poiEntity.point
            }

            // This snapshot is taken before the assignments below, and it is ended and offered
            // only in the update branch.
            val documentUpdate = DocumentChange.startModification(
                pointOfInterest
            )
            pointOfInterest.name = poiEntity.name
            pointOfInterest.isObstacle = poiEntity.isObstacle
            pointOfInterest.description = poiEntity.description
            pointOfInterest.fieldId = poiEntity.fieldId
            pointOfInterest.radius = poiEntity.radius


            // A null category keeps whatever category the stored row already has.
            if (poiEntity.poiCategoryId != null) {
                pointOfInterest.poiCategoryFoId = poiEntity.poiCategoryId
            }

            // fillMoData runs before the geometry is overwritten, so it sees the geometry the
            // object held up to this point.
            pointOfInterest.fillMoData(context.contentResolver)
            if (poiEntity.geometry != null) {
                pointOfInterest.geometry = poiEntity.geometry
            }

            if (poiEntity.id == -1) {
                // The creation event is offered before the insert, so it is built while foId is
                // not yet set from the new row id.
                val eventCreation = DocumentChange.creation(
                    pointOfInterest
                )
                DocumentSync.offer(eventCreation)

                val poiId =
                    DBHelper.POI_DB_HELPER.insert(context.contentResolver, pointOfInterest)

                pointOfInterest.foId = poiId.toInt()

                // The row is reread so that pointJson and geometryJson come exactly as the
                // database stored them.
                val freshPoi = DBHelper.POI_DB_HELPER.getEntity(
                    context.contentResolver,
                    lanviLinDBProvider.GeomFormat.GEO_JSON, poiId
                )

                // Take the JSON geometry as stored in the database
                val eventFill = DocumentChange.startModification(
                    pointOfInterest
                )

                pointOfInterest.pointJson = freshPoi.pointJson
                pointOfInterest.geometryJson = freshPoi.geometryJson

                // A second event is offered after the creation event to record the JSON fields
                // filled in from the database.
                val eventEnd = eventFill.endModification(pointOfInterest)
                DocumentSync.offer(eventEnd)

                AppboyHelper.logEntityChange(context, "POI", "Add")

                return freshPoi.foId
            } else {

                // An update offers two events: the JSON fill from the reread row, then
                // documentUpdate spanning all edits since the first snapshot.
                DBHelper.POI_DB_HELPER.update(context.contentResolver, pointOfInterest)
                val freshPoi = DBHelper.POI_DB_HELPER.getEntity(
                    context.contentResolver,
                    lanviLinDBProvider.GeomFormat.GEO_JSON,
                    poiEntity.id.toLong()
                )

                val eventFill = DocumentChange.startModification(
                    pointOfInterest
                )

                pointOfInterest.pointJson = freshPoi.pointJson
                pointOfInterest.geometryJson = freshPoi.geometryJson

                val eventFill1 = eventFill.endModification(pointOfInterest)
                DocumentSync.offer(eventFill1)

                val event = documentUpdate.endModification(pointOfInterest)
                DocumentSync.offer(event)
                AppboyHelper.logEntityChange(context, "POI", "Update")
                return freshPoi.foId
            }

        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            throw e
        }

    }
}
