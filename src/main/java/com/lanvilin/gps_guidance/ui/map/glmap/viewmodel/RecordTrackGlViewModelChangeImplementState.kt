/*
 * Sets the implement coefficient to the stored impact coefficient when on, and to zero when off.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

internal suspend fun RecordTrackGlViewModel.implementStateChange(newStatus: Boolean) {
    if (newStatus) {
        // Throws if implementImpactCoefficient is still null.
        setImplementCoefficientUseCase(_state.value.implementImpactCoefficient!!.toDouble())
    } else {
        setImplementCoefficientUseCase(0.0)
    }
}
