/*
 * Looks up crop and handbook category entities by id, and saves and checks fields, through
 * database helper objects that work on the context's contentResolver. Saving first inserts the
 * field and then, if the crop and the returned id pass the checks, records crop history. The class
 * holds only the context.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

class BoundaryFieldRepositoryImpl(val context: Context) : BoundaryFieldRepository {

    override fun getCropEntityById(id: Int): CropEntity {
        return CropDBHelper.getCropByFoId(context.contentResolver, id)
    }

    override fun getGroupEntityById(id: Int): HandbookCategoryEntity {
        // Group ids are widened to Long for this helper, while crop ids are passed as Int.
        return HandbookCategoryDBHelper.getHandbookCategoryByFoId(context.contentResolver, id.toLong())
    }

    override fun saveFieldEntity(
        fieldName: String,
        description: String,
        geometrySource: FieldEntity.GeometrySource,
        polygonBuilder: PolygonBuilder,
        groupId: Int,
        cropId: Int,
        area: Double
    ): Long {
        // Boundary fields are always stored as GPS-measured
        val fieldId = FieldDBHelper.insert(
            context.contentResolver,
            fieldName,
            description,
            cropId,
            FieldEntity.GeometrySource.GPS,
            polygonBuilder,
            groupId,
            area
        )
        // Crop history is written only when cropId is not -1 and the insert did not return -1L.
        // For example, cropId -1 skips history but still returns the new id.
        if (cropId != -1 && fieldId != -1L) {
            DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(context, fieldId, cropId)
        }
        // The id from the insert is returned unchanged, including -1L.
        return fieldId
    }

    override fun isFieldNameDuplicated(fieldName: String): Boolean {
        return DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(context.contentResolver, fieldName)
    }
}
