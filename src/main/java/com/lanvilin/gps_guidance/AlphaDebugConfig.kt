package com.lanvilin.gps_guidance

import android.location.Location

object AlphaDebugConfig {

    const val isAllGpsSourcesOpen: Boolean = false

    const val isAllowUTurns: Boolean = false

    const val isAllowAutoUTurns: Boolean = true

    const val isShowSingleLine = false

    const val isAllPatternsOpen = false

    // Turning the fake stop off also forgets the stored fake stop location
    var isUseFakeStop = false
        set(value) {
            if(!value)
            {
                fakeStopLocation = null
            }
            field = value
        }
    /**
     * Assigning this does not turn isUseFakeStop on; only the setter links them, and only when
     * switching it off.
     */
    var fakeStopLocation : Location? = null
}
