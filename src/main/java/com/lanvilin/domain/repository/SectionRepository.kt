/*
 * Loads, saves and deletes implement sections, either by vehicle id or by single section id.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.vehicle.SectionEntity
import mobi.lanvilin.sync.exception.DocumentProccessException

interface SectionRepository {
    suspend fun getSectionsByVehicleId(vehicleId: Int): List<SectionEntity>

    suspend fun saveSections(sectionsEntities: List<SectionEntity>)

    /**
     * Of these methods, only the single-section delete declares DocumentProccessException and
     * returns an Int.
     */
    @Throws(DocumentProccessException::class)
    suspend fun deleteSection(sectionId: Int): Int

    suspend fun deleteSectionsByVehicleId(vehicleId: Int)
}
