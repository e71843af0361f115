/*
 * Turns each array of section types from the section-control service into updated copies of the
 * view model's current section UI items and emits that list downstream, after logging the raw
 * array.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionState
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.FlowCollector

class RecordTrackGlViewModelSectionTypesCollector(
    private val collector: FlowCollector<List<NavigationSectionControl>>,
    private val viewModel: RecordTrackGlViewModel
) : FlowCollector<Array<SectionType>> {
    override suspend fun emit( value: Array<SectionType>) {
        Log.i("SectionControl", "Received sections: ${value.joinToString()}")
        // Current sections are keyed by number, so array index i matches section i+1.
        val currentMap = viewModel.viewState.value.sectionUiState.sections
            .associateBy { it.number }
        // Sections with no match are dropped: types [A,B,C] against sections 1 and 3 give section
        // 1 with A and section 3 with C.
        val list = value.mapIndexed { index, sectionType ->
            currentMap[index + 1]?.copy(state = sectionType.toSectionState())
        }.filterNotNull()
        collector.emit(list)
    }
}
