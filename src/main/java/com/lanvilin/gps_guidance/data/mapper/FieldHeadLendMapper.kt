/*
 * Converts field headland domain objects to and from the database entity, with the organization
 * and field uri supplied by the caller when storing. Enum fields are stored as names and the
 * creation date as epoch milliseconds, and both are restored on the way back.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import java.util.Date

fun FieldHeadLand.toFieldHeadLandEntity(fieldUri: String, organization: OrganizationEntity): FieldHeadLandsEntity =
    FieldHeadLandsEntity().apply {
        foId = this@toFieldHeadLandEntity.id
        orgId = organization.foId
        orgUri = organization.uri
        fieldId = this@toFieldHeadLandEntity.fieldId
        // this.fieldUri is qualified because the fieldUri parameter shadows the property.
        this.fieldUri = fieldUri
        name = this@toFieldHeadLandEntity.name
        description = this@toFieldHeadLandEntity.description
        headLandType = this@toFieldHeadLandEntity.headLandType.name
        traverseDirection = this@toFieldHeadLandEntity.traverseDirection.name
        // The domain headLandOnPerimeterSegment is stored under the entity's
        // headLandLinePerimeterSegment name.
        headLandLinePerimeterSegment = this@toFieldHeadLandEntity.headLandOnPerimeterSegment
        distanceFromCorner = this@toFieldHeadLandEntity.distanceFromCorner
        headLandLine = this@toFieldHeadLandEntity.headLandLine
        originalPoints = this@toFieldHeadLandEntity.originalPoints
        uri = this@toFieldHeadLandEntity.uri
        trackHeadLandType = this@toFieldHeadLandEntity.trackHeadLandType
        // Date.time gives epoch milliseconds, so a null createDate stores null instead of a
        // timestamp.
        created = this@toFieldHeadLandEntity.createDate?.time
    }

/**
 * Image url and name are not in the entity, so callers pass them in. A null headLandLine or
 * segment throws NullPointerException, and an unknown type or direction name throws
 * IllegalArgumentException.
 */
fun FieldHeadLandsEntity.toFieldHeadLand(
    imageUrl: String? = null,
    imageName: String? = null
): FieldHeadLand =
    FieldHeadLand(
        id = foId,
        name = name,
        uri = uri,
        description = description,
        headLandType = HeadLandType.valueOf(headLandType),
        traverseDirection = TraverseDirection.valueOf(traverseDirection),
        distanceFromCorner = distanceFromCorner,
        fieldId = fieldId,
        headLandLine = headLandLine!!,
        headLandOnPerimeterSegment = headLandLinePerimeterSegment!!,
        originalPoints = originalPoints,
        imageUrl = imageUrl,
        imageName = imageName,
        trackHeadLandType = trackHeadLandType,
        createDate = if (created != null) Date().apply { time = created!! } else null
    )
