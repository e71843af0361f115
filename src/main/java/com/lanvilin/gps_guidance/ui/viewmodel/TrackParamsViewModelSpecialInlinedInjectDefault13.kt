package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.getCojailFieldGeoJsonUseCase: com.lanvilin.gps_guidance.domain.usecase.cojail.GetCojailFieldGeoJsonUseCase get() {
            // A null qualifier picks the unqualified binding. Resolution fails if the scope holds
            // no such definition.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.gps_guidance.domain.usecase.cojail.GetCojailFieldGeoJsonUseCase::class, qualifier, null)
        }
