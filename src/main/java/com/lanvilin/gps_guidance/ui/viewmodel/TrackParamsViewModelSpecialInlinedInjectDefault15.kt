package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.collectCojailVersionUseCase: com.lanvilin.gps_guidance.domain.usecase.cojail.CollectCojailVersionUseCase get() {
            // A null qualifier selects the unqualified definition. Each read of this property
            // repeats the lookup.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.gps_guidance.domain.usecase.cojail.CollectCojailVersionUseCase::class, qualifier, null)
        }
