package com.alvorix.lanvilin.dialogs.rate_us.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.alvorix.lanvilin.dialogs.rate_us.RateUsView

/**
 * Decides what to do on user actions trigered by Views. This presenter interface is used  to communicate with
 * view that doing something and update what user sees.
 */
interface RateUsPresenter : MVPPresenter<RateUsView> {
    /**
     * Sets next date for delay to rate application
     */
    fun noThanksRate()

    /**
     * Updates user card about date when application was rate
     */
    fun rate()
}
