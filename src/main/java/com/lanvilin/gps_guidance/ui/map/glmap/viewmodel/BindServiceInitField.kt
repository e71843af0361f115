package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.SectionControlHealthStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal suspend fun RecordTrackGlViewModel.bindServiceInitField(
    scope: CoroutineScope,
    manager: SectionControlManager,
    geoJson: String,
    prevMatrixFileName: String,
    sectionsAmount: Int,
    sectionsWidth: Double,
    implementOffset: Double,
    boundarySectionOffset: Double,
    overCoverValue: Double,
    sectionsWidthAll: DoubleArray
) {
    // Doubles are narrowed to Float; sectionsWidthAll is passed as given.
    val implementParams =
        ImplementParams().also {
            it.sections = sectionsAmount
            it.sectionSize = sectionsWidth.toFloat()
            it.implementOffset = implementOffset.toFloat()
            it.boundaryOffset = boundarySectionOffset.toFloat()
            it.overCoverPercent = overCoverValue.toFloat()
            it.sectionsWidth = sectionsWidthAll
        }
    // Set before initField suspends so the UI can show progress; cleared once it returns.
    _state.update { it.copy(fieldInitializationProgress = true) }

    val healthStatusFlow: Flow<SectionControlHealthStatus> = manager.observeHealthStatus()
    // Launched before initField so health changes during init are seen; it runs in scope apart
    // from the collect below.
    RecordTrackGlViewModelHealthStatusFlow(healthStatusFlow)
        .filterNotNull()
        .onEach { healthStatus: SectionControlHealthStatusEntity -> resolveHealthStatus(healthStatus) }
        .launchIn(scope)

    Log.i("SectionControl", "Start init field")
    manager.initField(geoJson, implementParams, prevMatrixFileName)
    _state.update { it.copy(fieldInitializationProgress = false) }
    Log.i("SectionControl", "Finish init field")

    val sectionControlModelFlow = manager.observeSectionControl()
    // Suspends until this flow ends or is cancelled; the function does not return meanwhile.
    RecordTrackGlViewModelSectionTypesFlow(sectionControlModelFlow, this)
        .collect(RecordTrackGlViewModelSectionsCollector(this))
}
