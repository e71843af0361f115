/*
 * Holds the map's point-of-interest state and turns domain entities into display points, each
 * carrying a glyph char code chosen from the entity's type name.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity

data class PoiState(
    val poiPoints: Map<String, PoiPoint> = emptyMap(),
    val poiSelectedType: String? = null,
    val selectedPoi: PoiPoint? = null,
    val showSelectedPoi: Boolean = false,
) {
    data class PoiPoint(
        val id: Int,
        val name: String,
        val description: String,
        val date: Long,
        val isObstacle: Boolean,
        val radius: Double,
        val point: Pair<Double, Double>,
        val showName:Boolean,
        val categoryName: String?,
        val poiType: String,
        val charCode: Int
    )

    companion object {
        private const val POI_PREFIX = "poi_"
        private const val noteCharCode = 0x1D6B
        private const val fixedCharCode = 0x1D02
        private const val obsticleCharCode = 0x20B4
        /**
         * The prefix already ends in an underscore, so id 7 with name "Well" gives "poi__7_Well";
         * two points with the same id and name get the same key.
         */
        fun poiKey(id: Int, name: String) = "${POI_PREFIX}_${id}_$name"
        /**
         * The pair keeps the coordinate's x first and y second, and showName always starts false.
         * A type name other than OBSTACLE, NOTE or FIXED gets the obstacle char code.
         */
        fun PointOfInterestEntity.toPoiPoint(): PoiPoint {
            return PoiPoint(
                id = this.id,
                name = this.name,
                description = this.description,
                date = this.date,
                isObstacle = this.isObstacle,
                radius = this.radius,
                point = this.point.coordinate.x to this.point.coordinate.y,
                showName = false,
                categoryName = this.poiCategoryName,
                poiType = this.entityTypeOldName,
                charCode = when (this.entityTypeOldName) {
                    "OBSTACLE" -> obsticleCharCode
                    "NOTE" -> noteCharCode
                    "FIXED" -> fixedCharCode
                    else -> obsticleCharCode
                }
            )
        }
    }
}
