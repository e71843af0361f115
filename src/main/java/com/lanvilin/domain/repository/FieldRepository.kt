/*
 * Loads field data and builds a GeoJSON string for one field and one vehicle.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.headland.FieldData

interface FieldRepository {
    suspend fun obtainFieldData(fieldId: Int): FieldData
    suspend fun getCojailFieldGeoJson(fieldId: Int, vehicleId: Int): String
}
