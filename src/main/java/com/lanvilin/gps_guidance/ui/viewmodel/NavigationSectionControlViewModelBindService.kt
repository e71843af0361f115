/*
 * Connects a section-control manager to the navigation view model. It builds the implement
 * parameters, launches a health-status collector in the receiver scope and initializes the field,
 * then collects section updates into the model's state. Field setup happens between starting the
 * health collector and subscribing to section updates.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionState
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Does not return while the section flow keeps emitting, because the final collect suspends the
 * caller; the health collector runs as a child of the receiver scope.
 */
internal suspend fun CoroutineScope.initSectionControl(
    manager: SectionControlManager,
    model: NavigationSectionControlViewModel,
    fieldGeoJson: String,
    savedMatrixFile: String?,
    sectionsAmount: Int,
    sectionsWidth: Double,
    sectionsFieldBoundary: Double,
    overCoverValue: Double,
    implementOffset: Double,
    sectionsWidthAll: List<Double>,
) {

    // The library fields take Float, so the Double settings are narrowed here; only the
    // per-section widths stay doubles.
    val params = ImplementParams().apply {
        sections = sectionsAmount
        sectionSize = sectionsWidth.toFloat()
        boundaryOffset = sectionsFieldBoundary.toFloat()
        overCoverPercent = overCoverValue.toFloat()
        this.implementOffset = implementOffset.toFloat()
        this.sectionsWidth = sectionsWidthAll.toDoubleArray()
    }

    // Started before initField, so health changes raised during field setup also reach
    // resolveHealthStatus.
    manager
        .observeHealthStatus()
        .map {
            with(SectionControlHealthStatusEntity) { it.toSectionControlEntity() }
        }
        .onEach(model::resolveHealthStatus)
        .launchIn(this)

    Log.i("SectionControl", "Start init field")
    manager.initField(fieldGeoJson, params, savedMatrixFile)
    Log.i("SectionControl", "Finish init field")
    manager
        .observeSectionControl()
        .map { oldNewStates ->
            Log.i("SectionControl", "Received sections: ${oldNewStates.joinToString()}")
            // Received states are matched by position against the current sections keyed by
            // number; states with no matching section are dropped. For example, three states and
            // sections numbered 1 and 2 give two updated sections.
            model
                .navigationSectionControlState
                .value
                .sections
                .associateBy { section ->
                    section.number
                }
                .let { sections ->
                    // Section numbers start at 1, the received states are indexed from 0
                    oldNewStates.mapIndexed { index, state ->
                        sections[index + 1]?.copy(
                            state = state.toSectionState()
                        )
                    }.mapNotNull { it }
                }
        }
        .collect { newSections ->
            if (model.navigationSectionControlState.value.sectionControlMode != SectionControlMode.AUTOMATIC) return@collect
            // Reached only in AUTOMATIC mode; in other modes a received update is neither sent nor
            // stored.
            model.sendNavigationSectionControlUseCase(newSections)
            model._navigationSectionControlStateFlow.update { sectionControlState ->
                sectionControlState.copy(
                    sections = newSections
                )
            }
        }
}
