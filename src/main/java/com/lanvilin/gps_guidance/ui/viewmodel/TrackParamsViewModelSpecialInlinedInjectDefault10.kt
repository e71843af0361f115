package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.getSectionsByImplementIdUseCase: com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase get() {
            // Looked up on every property access. Whether a new instance is returned depends on
            // its Koin definition.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase::class, qualifier, null)
        }
