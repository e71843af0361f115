package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.createCojailImplementUseCase: com.lanvilin.gps_guidance.domain.usecase.cojail.CreateCojailImplementUseCase get() {
            // Looked up on every property access, with no qualifier and no parameters passed to
            // Koin.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.gps_guidance.domain.usecase.cojail.CreateCojailImplementUseCase::class, qualifier, null)
        }
