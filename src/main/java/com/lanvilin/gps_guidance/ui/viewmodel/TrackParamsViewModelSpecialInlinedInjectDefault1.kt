package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.Qualifier

/** Resolves the use case from the Koin scope of the view model. */
val TrackParamsViewModel.checkUTurnAvailabilityUseCase: com.lanvilin.domain.usecase.u_turn.CheckUTurnAvailabilityUseCase get() {
            // A null qualifier selects the unqualified definition. No parameters are passed. The
            // lookup runs on every access.
            var qualifier: Qualifier? = null
            return getKoinScope().get(com.lanvilin.domain.usecase.u_turn.CheckUTurnAvailabilityUseCase::class, qualifier, null)
        }
