package com.lanvilin.domain.entity.headland

import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import java.util.Date

/**
 * Headland Entity declaration
 */
data class FieldHeadLand(
    val id: Int,
    val name: String,
    val uri: String,
    val description: String? = null,
    val headLandType: HeadLandType,
    val traverseDirection: TraverseDirection,
    val distanceFromCorner: Double,
    val fieldId: Int,
    val headLandLine: LineString,
    val headLandOnPerimeterSegment: LineString,
    val originalPoints: MultiPoint? = null,
    val imageUrl: String? = null,
    val imageName: String? = null,
    var trackHeadLandType: String? = null,
    val createDate: Date? = null
)
