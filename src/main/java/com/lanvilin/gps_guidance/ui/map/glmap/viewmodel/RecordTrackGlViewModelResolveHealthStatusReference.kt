/*
 * Wraps RecordTrackGlViewModel.resolveHealthStatus as a suspend function value taking one
 * health-status entity, so it can be passed wherever such a suspend lambda is expected.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * The superclass gets the model as receiver plus the member's name and JVM signature, which it
 * uses for equality and string form.
 */
internal class RecordTrackGlViewModelResolveHealthStatusReference(
    private val model: RecordTrackGlViewModel
) : AdaptedFunctionReference(2, model, RecordTrackGlViewModel::class.java, "resolveHealthStatus",
    "resolveHealthStatus(Lcom/lanvilin/gps_guidance/ui/map/section_control/SectionControlHealthStatusEntity;)V", 4),
    suspend (SectionControlHealthStatusEntity) -> Unit {
    override suspend operator fun invoke(p1: SectionControlHealthStatusEntity) {
        // Each call goes straight to the model and returns nothing.
        model.resolveHealthStatus(p1)
    }
}
