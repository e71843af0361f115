/*
 * Turns a stored PointOfInterest into this immutable domain object and picks the map pin drawable
 * to show for it. The conversion reads the entity type from the source and, if a category id is
 * set, loads the category through PoiCategoryDBHelper with the context's ContentResolver, so it
 * does database work and should be called accordingly. Nullable JSON and URI strings from the
 * source become empty strings here. Pin choice depends only on the entity type's old name.
 */
package com.lanvilin.gps_guidance.domain.entity

import android.content.Context
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Point

/**
 * Defaults of -1 and empty strings mark unset values; entityTypeOldName has no default, so every
 * construction must supply it.
 */
data class PointOfInterestEntity(
    val id: Int = -1, // row id
    val name: String, // name of POI
    val description: String = "",
    val date: Long,
    val isObstacle: Boolean, // is obstacle flag
    val radius: Double = 0.0,

    val point: Point, // geometry point
    val pointJson: String = "", // geometry point json
    val geometry: MultiPolygon? = null, //obstacle geometry (may be null)
    val geometryJson: String = "", //obstacle geometry json
    val imageUUID: String? = null, // unique identifier of image file
    val poiCategoryUri: String = "", // poi category uri
    val poiCategoryId: Int? = null, // poi category id
    val poiCategoryName: String? = null, // poi category name
    val entityTypeUri: String = "", // entity type uri
    val entityTypeId: Int = -1, // entity type id
    val fieldId: Int = -1,
    val fieldUri: String = "",
    val entityType: EntityType? = null,
    val entityTypeOldName: String
){
    companion object {
        /**
         * Declared inside the companion, so callers need it in scope, for example by importing it
         * from PointOfInterestEntity.Companion.
         */
        fun PointOfInterest.toPointOfInterestEntity(context: Context): PointOfInterestEntity {
            val entityType = this.getEntityType(context)
            // -1 means the POI has no category
            val poiCategory = if (this.poiCategoryFoId != -1) {
                // Only the category's name is kept; if the lookup yields null, poiCategoryName
                // stays null.
                PoiCategoryDBHelper.POI_CATEGORY_DB_HELPER.getEntity(context.contentResolver, this.poiCategoryFoId)
            } else null
            // The id is taken from foId, not from another id field of the source.
            return PointOfInterestEntity(
                id = this.foId,
                name = this.name,
                description = this.description,
                date = this.date,
                isObstacle = this.isObstacle,
                radius = this.radius,
                point = this.point,
                pointJson = this.pointJson ?: "",
                geometry = this.geometry,
                geometryJson = this.geometryJson ?: "",
                imageUUID = this.imageUUID,
                poiCategoryUri = this.poiCategoryUri ?: "",
                poiCategoryId = this.poiCategoryId,
                entityTypeUri = this.entityTypeUri ?: "",
                entityTypeId = this.entityTypeId,
                fieldId = this.fieldId,
                entityType = entityType,
                fieldUri = this.fieldUri ?: "",
                entityTypeOldName = entityType.entityTypeOldName,
                poiCategoryName = poiCategory?.name
            )
        }
    }
    fun getPoiDrawable(): Int {
        // Uses the type name, not the isObstacle flag; a null entityType becomes "UNKNOWN" and
        // gets pin_note.
        return when(entityType?.entityTypeOldName ?: "UNKNOWN"){
            "OBSTACLE" -> R.drawable.pin_obstacle
            "FIXED" -> R.drawable.pin_basepoint
            else -> R.drawable.pin_note
        }
    }
}
