package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.getImplementVehicleCoefficientUseCase: com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase get() {
            // A null qualifier and null parameters select the default, unqualified definition
            // registered in this scope.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase::class, qualifier, null)
        }
