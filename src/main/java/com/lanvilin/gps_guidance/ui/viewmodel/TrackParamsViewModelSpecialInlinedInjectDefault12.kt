package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.setImplementCoefficientUseCase: com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase get() {
            // Resolved on each read of the property, not cached here. Reuse depends on the Koin
            // definition.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase::class, qualifier, null)
        }
