package com.alvorix.lanvilin.dialogs.rate_us

import android.content.Intent
import com.lanvilin.gps_guidance.view.MVPView

/**
 * Decides what to do on user actions. This view interface is used  to communicate with
 * presenter that doing something and update what user sees.
 */
interface RateUsView : MVPView {
    /**
     * opens rate dialog in market application
     *
     * @param intent intent which opens rate dialog to rate application
     */
    fun goToMarket(intent: Intent)
}
