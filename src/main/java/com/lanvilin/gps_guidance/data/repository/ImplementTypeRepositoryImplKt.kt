/*
 * Converts datastore dictionary rows and entity-type records into domain models, copying fields
 * across and renaming them where the models differ.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.alvorix.lanvilin.db.entity.property.EntityType

/**
 * sectionAble is stored as an integer. Only 1 becomes true, so 0 or 2 both map to false.
 */
internal fun ImplementsDictionary.toImplementType() =
    ImplementType(
        id = id,
        uri = uri,
        orgId = orgId,
        operationType = operationType,
        name = name,
        imageUrl = imageUrl,
        sectionAble = sectionAble == 1
    )

/**
 * The entity type id, name, string name, icon and color become the id, name and resource fields.
 */
internal fun EntityType.toOperationType(): OperationType {
    return OperationType(
        id = entityTypeId,
        name = entityTypeName,
        uri = uri,
        resName = stringName,
        resIcon = icon,
        resColor = entityTypeColor,
    )
}
