package com.selrivel.section_control

import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.Flow

interface SectionControlManager {

    fun killProcess()

    fun observeHealthStatus(): Flow<SectionControlHealthStatus>

    fun observeSectionControl(): Flow<Array<SectionType>>

    /**
     * continueFileName defaults to null, so callers may omit it; the call suspends and returns a
     * Boolean.
     */
    suspend fun initField(
        fieldGeoJson: String,
        params: ImplementParams,
        continueFileName: String? = null
    ): Boolean

    suspend fun saveMatrixToFile(fileName: String): Boolean

    fun stopInitField()

    fun resolvePosition(position: ImplementPosition)

    /**
     * Elements are nullable, so the array may hold null entries for some sections.
     */
    fun setManuallySectionStates(sections: Array<SectionState>)

    suspend fun createAndGetBitmapPath(): String
}
