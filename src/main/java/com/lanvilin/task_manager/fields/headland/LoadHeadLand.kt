/*
 * Resolves a headland by id: a stored one comes from loadHeadLandUseCase, and a negative id yields
 * a fresh ring, so only that path awaits the field.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.passbuilder.headland.HeadlandUtils
import kotlinx.coroutines.Deferred

/**
 * Loads an existing headland, or for a negative id builds a new ring headland
 * from the field perimeter.
 */
internal suspend fun HeadLandViewModel.loadHeadLand(
    headLandId: Int,
    field: Deferred<FieldData>,
    fieldId: Int
): FieldHeadLand {
    // Zero counts as stored; an id such as -1 skips the use case and stays the new object's id.
    return if (headLandId >= 0) {
        loadHeadLandUseCase(headLandId).getOrThrow()
    } else {
        // Both lines are built from one perimeter; the second await returns the already completed
        // result.
        FieldHeadLand(
            headLandId,
            "",
            "",
            headLandType = HeadLandType.RING,
            traverseDirection = TraverseDirection.ASCENDING,
            distanceFromCorner = 0.0,
            fieldId = fieldId,
            headLandLine = HeadlandUtils.buildHeadLandLineString(field.await().perimeter),
            headLandOnPerimeterSegment = HeadlandUtils.buildHeadLandLineString(field.await().perimeter)
        )
    }
}
