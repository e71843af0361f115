/*
 * Declares what the settings fragment calls on its presenter: load the stored values, take the
 * edited ones, then check and save them.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view.ImplementGpsSettingsView

interface ImplementGpsSettingsMvpPresenter : MVPPresenter<ImplementGpsSettingsView> {

    fun fetchInitialData()
    fun updateValues(width: Float, distanceToTractor: Float, offset: Float)
    fun saveData()

}
