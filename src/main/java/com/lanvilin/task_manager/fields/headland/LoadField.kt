/*
 * Fetches a field's data via loadPolygonOptionsUseCase; getOrThrow rethrows any failure to the
 * caller.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.FieldData

suspend fun HeadLandViewModel.loadField(
    fieldId: Int
): FieldData {
    return loadPolygonOptionsUseCase(fieldId).getOrThrow()
}
