/*
 * Turns the section-control change stream from SectionControlDataObservable into a coroutine Flow,
 * wrapping each emitted list of NavigationSectionControl with success; the Unit params are
 * ignored.
 */
package com.lanvilin.gps_guidance.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asFlow

class ObserveNavigationSectionControlEventsFlowUseCase(
    private val sectionControlDataObservable: SectionControlDataObservable
) : FlowUseCase<List<NavigationSectionControl>, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<List<NavigationSectionControl>>> {
        return sectionControlDataObservable
            .observeSectionControlChange()
            .asFlow()
            .mapNotNull { success(it) }
    }
}
