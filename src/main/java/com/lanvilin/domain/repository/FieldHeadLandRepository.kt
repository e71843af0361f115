/*
 * Stores and queries field headlands by their own id, by track id or by field id, and also loads
 * field data and the tutorial flag. The single-id lookup returns a nullable headland, while
 * lookups by track and by field return lists.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand

interface FieldHeadLandRepository {
    suspend fun getFieldHeadLandById(id: Int): FieldHeadLand?
    suspend fun getHeadlandsByTrackId(trackId: Int): List<FieldHeadLand>
    suspend fun getHeadLandsByFieldId(fieldId: Int): List<FieldHeadLand>
    suspend fun upsertFieldHeadLand(fieldHeadLand: FieldHeadLand): Int
    suspend fun deleteFieldHeadLand(fieldHeadLandId: Int)
    suspend fun deleteHeadLandByFieldId(fieldId: Int)
    suspend fun obtainFieldData(fieldId: Int): FieldData
    suspend fun needShowTutorial(): Boolean
}
