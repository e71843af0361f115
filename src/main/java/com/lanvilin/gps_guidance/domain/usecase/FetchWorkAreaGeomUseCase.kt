/*
 * Turns the work-area observer into a Flow of results: a success holding the work-area geometry,
 * or a failure with a NullPointerException when the field has no work area. The flow emits one
 * value read at once, then every value from a second subscription.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.FieldWorkAreaDataObserver
import com.vividsolutions.jts.geom.Geometry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asFlow

class FetchWorkAreaGeomUseCase(
    private val fieldBoundaryDataObserver: FieldWorkAreaDataObserver
) :
    FlowUseCase<Geometry, Unit>() {
    override fun createFlow(params: Unit): Flow<Result<Geometry>> =
        flow<Result<Geometry>> {
            // blockingGet blocks the collecting thread until the first value arrives, and
            // firstOrError gives an error if the stream completes without one.
            val field = fieldBoundaryDataObserver.observeWorkArea().firstOrError().blockingGet()
            emit(
                if (field.workArea != null) {
                    success(field.workArea)
                } else {
                    failure(NullPointerException("There is empty field"))
                }
            )

            fieldBoundaryDataObserver.observeWorkArea().asFlow().collect {
                emit(
                    if (it?.workArea != null) {
                        success(it.workArea)
                    } else {
                        failure(NullPointerException("There is empty field"))
                    }
                )
            }
        }

}
