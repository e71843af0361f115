/*
 * Stores, reads and deletes field headland records through the content-resolver DB helpers, and
 * offers a DocumentChange to DocumentSync for creates, updates and deletes. Upserts branch on the
 * mapped entity's foId, inserting when it is -1 and updating otherwise. After a successful write,
 * both paths rebuild a preview bitmap attachment for the headland, replacing any earlier one.
 * Reads add the attachment's url and name when one exists. The class also builds FieldData from a
 * field's first polygon and its current-year crop color, and gates a one-time tutorial on a
 * shared-preferences flag.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.icu.util.Calendar
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.gps_guidance.data.mapper.toFieldHeadLand
import com.lanvilin.gps_guidance.data.mapper.toFieldHeadLandEntity
import com.lanvilin.passbuilder.util.merge
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity
import com.alvorix.lanvilin.db.entity.field_head_lands.HeadLandType
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.DefaultBooleanSharedPrefsDelegate
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.Polygon
import mobi.lanvilin.sync.document.DocumentChange

class FieldHeadLandRepositoryImpl(
    private val context: Context,
    private val lengthConverter: LengthConverter
) : FieldHeadLandRepository {

    /**
     * Returns -1 when no field exists for fieldId, otherwise the insert row id or the update
     * result; a missing main organization makes the !! throw.
     */
    override suspend fun upsertFieldHeadLand(fieldHeadLand: FieldHeadLand): Int {
        val cr = context.contentResolver

        val fldEntity = DBHelper.FIELD_DB_HELPER.getEntity(cr, fieldHeadLand.fieldId)
        val currentOrg = OrganizationDBHelper.getMainOrganization(cr)
        if (fldEntity == null) {
            return -1
        }
        val fieldHeadLandEntity = fieldHeadLand.toFieldHeadLandEntity(fldEntity.uri, currentOrg!!)

        // An foId of -1 marks a headland not yet stored, so only new records get a creation
        // timestamp here.
        return if (fieldHeadLandEntity.foId == -1) {
            fieldHeadLandEntity.created = Calendar.getInstance().timeInMillis
            createNewFieldHandLand(cr, fieldHeadLandEntity, fldEntity)
        } else {
            updateExistingFieldHandLand(cr, fieldHeadLandEntity, fieldHeadLand, fldEntity)
        }
    }

    override suspend fun deleteFieldHeadLand(fieldHeadLandId: Int) {
        val cr = context.contentResolver
        val entity = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(cr, fieldHeadLandId)

        // The deletion change is built from the entity before its row is removed, so the sync
        // still receives the record's content.
        val change = DocumentChange.deletion(entity)
        DocumentSync.offer(change)

        DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(cr, fieldHeadLandId)
    }

    override suspend fun deleteHeadLandByFieldId(fieldId: Int) {
        val cr = context.contentResolver
        val entityList = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByFieldId(cr, fieldId)

        // Each headland of the field gets its own deletion change ahead of its row delete; an
        // empty list does nothing.
        entityList.forEach { entity ->
           val change = DocumentChange.deletion(entity)
           DocumentSync.offer(change)

           DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(cr, entity)
        }
    }

    override suspend fun getFieldHeadLandById(id: Int): FieldHeadLand? {
        val entity = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(context.contentResolver, id)
        // The attachment is only looked up when the headland exists; without one, url and name are
        // passed as null.
        val headLandAttachment = entity?.let { DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, it.uri) }
        return entity?.toFieldHeadLand(headLandAttachment?.url, headLandAttachment?.name)
    }

    override suspend fun getHeadLandsByFieldId(fieldId: Int): List<FieldHeadLand> {
        val cr = context.contentResolver

        // Headlands lacking either the line or the perimeter segment are dropped here, whereas
        // getHeadlandsByTrackId maps every row.
        return DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByFieldId(cr, fieldId)
            .filter { it.headLandLine != null && it.headLandLinePerimeterSegment != null }
            .map { headLandEntity ->
                val headLandAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, headLandEntity.uri)
                if (headLandAttachment == null) {
                    headLandEntity.toFieldHeadLand()
                } else {
                    headLandEntity.toFieldHeadLand(headLandAttachment.url, headLandAttachment.name)
                }
            }
    }

    override suspend fun obtainFieldData(fieldId: Int): FieldData {
        val fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId)
        val fieldCrops = DBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(context.contentResolver, fieldId)
        // The crop color comes from the history entry whose periodName equals the current year as
        // text, falling back to gray when none matches or its color is null; Color.parseColor
        // throws on a malformed color string.
        val currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()
        val currentCropColor = fieldCrops.firstOrNull { it.periodName == currentYear }
            ?.cropColor?.let { Color.parseColor(it) } ?: Color.GRAY

        // Only the first geometry of the field is read and it must be a Polygon; each
        // LatLngSequence point becomes Coordinate(longitude, latitude), so x holds longitude and y
        // latitude.
        val outerRing = mutableListOf<Coordinate>()
        val innerRings = mutableListOf<List<Coordinate>>()

        (fieldEntity.geometry.getGeometryN(0) as Polygon).run {
            (exteriorRing.coordinateSequence as LatLngSequence).map { Coordinate(it.longitude, it.latitude) }.let(outerRing::addAll)
            // Each interior ring becomes one hole list; a polygon with zero interior rings leaves
            // holes empty.
            for (i in 0 until numInteriorRing) {
                (getInteriorRingN(i)
                    .coordinateSequence as LatLngSequence)
                    .map { Coordinate(it.longitude, it.latitude) }
                    .let { coordinates ->
                        innerRings.add(coordinates)
                    }
            }
        }

        // perimeter is the exterior ring of the same first polygon, passed without the coordinate
        // conversion applied to points.
        return FieldData(
            fieldId = fieldId,
            fieldName = fieldEntity.name,
            fieldArea = fieldEntity.area,
            points = outerRing,
            holes = innerRings,
            perimeter = (fieldEntity.geometry.getGeometryN(0) as Polygon).exteriorRing,
            cropColor = currentCropColor
        )
    }

    // The tutorial is offered only once: the flag is cleared on the first check.
    override suspend fun needShowTutorial(): Boolean {
        // The delegate reads and writes a boolean preference that defaults to true while unset.
        var showInfoDialogsOnStart by DefaultBooleanSharedPrefsDelegate(
            context,
            "show_info_dialogs_key",
            true
        )
        val show = showInfoDialogsOnStart
        if (!show) {
            return false
        }
        // The flag is cleared before the count is checked, so a user who already has headlands at
        // the first check is never shown the tutorial later.
        showInfoDialogsOnStart = false
        val cr = context.contentResolver
        return DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getAllHeadLandsCount(cr) == 0
    }

    override suspend fun getHeadlandsByTrackId(trackId: Int): List<FieldHeadLand> {
        val cr = context.contentResolver
        val entityList = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByTrackId(cr, trackId)

        // Unlike getHeadLandsByFieldId, no rows are filtered out for missing line geometry.
        return entityList.map { headLandEntity ->
            val headLandAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, headLandEntity.uri)
            if (headLandAttachment == null) {
                headLandEntity.toFieldHeadLand()
            } else {
                headLandEntity.toFieldHeadLand(headLandAttachment.url, headLandAttachment.name)
            }
        }
    }

    private fun updateExistingFieldHandLand(cr: ContentResolver, fieldHeadLandEntity: FieldHeadLandsEntity, fieldHeadLand: FieldHeadLand, field: FieldEntity): Int {
        // The pre-edit record is read before the update so the modification change can carry both
        // states.
        val beforeEdit = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(cr, GeomFormat.GEO_JSON, fieldHeadLandEntity.foId.toLong())

        val rowAfterEdit = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.update(cr, fieldHeadLandEntity).toInt()
        // A -1 result skips the sync change and the preview, but it is still returned to the
        // caller.
        if (rowAfterEdit != -1) {
            val afterEdit = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(cr, GeomFormat.GEO_JSON, fieldHeadLandEntity.foId.toLong())
            // Line and perimeter segment are taken from the domain object onto the re-read entity
            // before it feeds the change and the preview image.
            afterEdit.apply {
                headLandLine = fieldHeadLand.headLandLine
                headLandLinePerimeterSegment = fieldHeadLand.headLandOnPerimeterSegment
            }

            val change = DocumentChange.startModification(beforeEdit)
            change.endModification(afterEdit)
            DocumentSync.offer(change)

            generateAndSaveGeometryImage(afterEdit, field)
        }
        return rowAfterEdit
    }

    private fun createNewFieldHandLand(cr: ContentResolver, fieldHeadLandEntity: FieldHeadLandsEntity, fieldEntity: FieldEntity): Int {
        // The returned row id is used to read the stored record back in GeoJSON form.
        val rowId = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.insert(cr, fieldHeadLandEntity)

        val afterSave = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(cr, GeomFormat.GEO_JSON, rowId)
        // fieldUri and both geometries are copied from the inputs onto the read-back entity before
        // it is sent as a creation.
        afterSave.apply {
            fieldUri = fieldEntity.uri
            headLandLine = fieldHeadLandEntity.headLandLine
            headLandLinePerimeterSegment = fieldHeadLandEntity.headLandLinePerimeterSegment
        }

        val change = DocumentChange.creation(afterSave)
        DocumentSync.offer(change)

        // The read-back entity's uri is written to the row under its foId; the same uri then keys
        // the preview attachment lookup.
        DBHelper.FIELD_HEAD_LANDS_DB_HELPER.updateUri(cr, afterSave.foId, afterSave.uri)
        generateAndSaveGeometryImage(afterSave, fieldEntity)
        return rowId.toInt()
    }

    /**
     * Any existing attachment for the headland uri is deleted and its deletion synced, then a new
     * preview image is saved.
     */
    private fun generateAndSaveGeometryImage(headLand: FieldHeadLandsEntity, field: FieldEntity) {
        val cr = context.contentResolver
        val res = context.resources
        val docAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, headLand.uri)
        if (docAttachment != null) {
            DocumentSync.offer(DocumentChange.deletion(docAttachment))
            DBHelper.ATTACHMENT_DB_HELPER.delete(cr, docAttachment.foId)
        }

        // setFkUri receives the headland uri before addCashedImage runs at the end of this method.
        com.alvorix.lanvilin.fragments.attache.SaveFileHelper.setFkUri(headLand.uri)
        val geometryList = mutableListOf<Pair<Geometry, Int>>()
        val fieldGeometry = Pair(field.geometry, res.getColor(R.color.headland_thumb_field_color, null))

        // Side-line and side-field headlands draw the field in the field color, followed by a
        // polygon made by merging the headland line with its perimeter segment, in the line color.
        if (headLand.headLandType == HeadLandType.SIDE_LINE.toString() || headLand.headLandType == HeadLandType.SIDE_FIELD.toString()) {
            geometryList.add(fieldGeometry)
            geometryList.add(
                Pair(
                    headLand.headLandLine!!.merge(headLand.headLandLinePerimeterSegment).let {
                        // JTS createPolygon needs a closed ring, so the merged coordinates must
                        // start and end at the same point or the call throws.
                        it.factory.createPolygon(it.coordinates)
                    },
                    res.getColor(R.color.headland_thumb_line_color, null)
                )
            )
        } else if (headLand.headLandType == HeadLandType.RING.toString()) {
            // The field is drawn in the line color with the area inside the ring on top of it.
            Pair(
                headLand.headLandLine!!.let {
                    // The ring's line coordinates are turned directly into a polygon, so the line
                    // must already be closed.
                    it.factory.createPolygon(it.coordinates)
                },
                res.getColor(R.color.headland_thumb_field_color, null)
            ).run {
                // copy keeps the field geometry and only swaps its color to the line color.
                geometryList.add(fieldGeometry.copy(second = res.getColor(R.color.headland_thumb_line_color, null)))
                geometryList.add(this)
            }
        }
        // For any other headland type the list stays empty when the preview is made.
        val img = GeometryToBitmapConverter.makeFieldAreaPreview(geometryList)
        com.alvorix.lanvilin.fragments.attache.SaveFileHelper.addCashedImage(context, img, FileNamesPrefix.HEAD_LAND)
    }
}
