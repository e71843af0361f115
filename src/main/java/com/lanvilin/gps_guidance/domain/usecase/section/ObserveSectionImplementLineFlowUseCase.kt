/*
 * Exposes the section line coordinates from SectionControlDataObservable, an Int-keyed map of JTS
 * Coordinate pairs, as a Flow of success Results.
 */
package com.lanvilin.gps_guidance.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class ObserveSectionImplementLineFlowUseCase(
    private val sectionControlDataObservable: SectionControlDataObservable
) : FlowUseCase<HashMap<Int, Pair<Coordinate, Coordinate>>, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<HashMap<Int, Pair<Coordinate, Coordinate>>>> {
        // Each item is wrapped on the Rx side before asFlow, whereas the section-control use case
        // wraps after conversion; in both, one emission yields one Result.
        return sectionControlDataObservable.observeSectionLineCoordinates()
            .map { success(it) }
            .asFlow()
    }
}
