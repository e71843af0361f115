/*
 * Declares the contract for a section control engine. Callers initialize a field from a GeoJSON
 * boundary and implement parameters, optionally continuing from a saved matrix file. They then
 * feed positions and manual or automatic section commands while observing health and section type
 * flows. The coverage matrix can be saved to a file or a project, with saving progress exposed as
 * its own flow.
 */
package com.selrivel.section_control

import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlMatrixErrorType
import com.selrivel.section_control.model.SectionControlSavingMatrixState
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.Flow

interface SectionControlManager {

    fun killProcess()

    fun observeHealthStatus(): Flow<SectionControlHealthStatus>

    fun observeSectionControl(): Flow<Array<SectionType>>

    /**
     * Returns a Boolean for the outcome; continueFileName defaults to null.
     * ImplementParams.hasImportantChanges compares only section count, section size and custom
     * widths when deciding whether parameters need re-sending.
     */
    suspend fun initField(
        fieldGeoJson: String,
        params: ImplementParams,
        continueFileName: String? = null
    ): Boolean

    suspend fun saveMatrixToFile(fileName: String): Boolean

    fun stopInitField()

    /**
     * Inits the field (restoring savedMatrixFile when given) and then reports health and section
     * types through the callbacks until the calling coroutine is cancelled.
     */
    suspend fun bindService(
        workGeoJson: String,
        savedMatrixFile: String?,
        sectionCount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        sectionsFieldBoundary: Double,
        overCoverValue: Double,
        _sectionsWidth: List<Double>,
        onMatrixLoadingError: (SectionControlMatrixErrorType) -> Unit,
        sectionValueAction: (Double) -> Unit,
        updateRotationAngle: (Double) -> Unit,
        applyHealthStatus: (SectionControlHealthStatus) -> Unit,
        sectionStateChange: (Array<SectionType>) -> Unit
    )

    /**
     * Reports the progress of a save as a flow of SectionControlSavingMatrixState rather than
     * through a return value.
     */
    fun saveMatrixState(): Flow<SectionControlSavingMatrixState>

    /**
     * The file name the matrix was saved under, or null when saving failed.
     */
    suspend fun saveMatrixToProject(name: String): String?

    fun turnOnAutomaticSectionMode()

    fun turnOffAutomaticSectionMode()

    fun resolvePosition(position: ImplementPosition)

    /**
     * Takes SectionState values, a different type from the SectionType arrays that
     * observeSectionControl emits.
     */
    fun setManuallySectionStates(sections: Array<SectionState>)

    suspend fun createAndGetBitmapPath(): String
}
