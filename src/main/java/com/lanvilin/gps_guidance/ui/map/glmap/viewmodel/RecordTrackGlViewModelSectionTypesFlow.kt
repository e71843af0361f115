/*
 * Cold flow that maps the service's section-type arrays to navigation section lists; each collect
 * subscribes to the source through RecordTrackGlViewModelSectionTypesCollector, which reads the
 * view model's state at every emission.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecordTrackGlViewModelSectionTypesFlow(
    private val source: Flow<Array<SectionType>>,
    private val viewModel: RecordTrackGlViewModel
) : Flow<List<NavigationSectionControl>> {
    override suspend fun collect( collector: FlowCollector<List<NavigationSectionControl>>) {
        source.collect(
            RecordTrackGlViewModelSectionTypesCollector(collector, viewModel)
        )
    }
}
