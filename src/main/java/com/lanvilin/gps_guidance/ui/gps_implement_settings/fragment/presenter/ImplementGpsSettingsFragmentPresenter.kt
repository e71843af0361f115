/*
 * Holds the three implement values in memory and moves them between the view and the default
 * shared preferences. fetchInitialData fills the fields from storage and reports them to the view.
 * updateValues only replaces the fields, so saveData must follow it to check and persist them.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view.ImplementGpsSettingsView

class ImplementGpsSettingsFragmentPresenter(val context: Context) : BasePresenter<ImplementGpsSettingsView>(), ImplementGpsSettingsMvpPresenter {

    private var width : Float = DEFAULT_WIDTH
    private var distToTractor : Float = DEFAULT_DIST_TO_TRACTOR
    private var offset : Float = DEFAULT_OFFSET

    private var prefs : SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)

    override fun fetchInitialData() {
        // Missing keys fall back to the defaults, so a first run shows width 12.0 with distance
        // and offset 0.0.
        width = prefs?.getFloat("gps_implement_width", DEFAULT_WIDTH)!!
        distToTractor = prefs?.getFloat("gps_implement_dist_to_tractor", DEFAULT_DIST_TO_TRACTOR)!!
        offset = prefs?.getFloat("gps_implement_offset", DEFAULT_OFFSET)!!
        mvpView?.onValuesFetched(width, distToTractor, offset)
    }

    override fun updateValues(width: Float, distanceToTractor: Float, offset: Float) {
        this.width = width
        this.distToTractor = distanceToTractor
        this.offset = offset
    }

    override fun saveData() {
        // Only the width is checked: 0 or -1.5 is rejected and nothing is written, while distance
        // and offset may be zero or negative.
        if (width <= 0.0f) {
            mvpView?.showEnterWidthError()
        } else {
            prefs?.edit()?.apply{
                putFloat("gps_implement_width", width)
                putFloat("gps_implement_dist_to_tractor", distToTractor)
                putFloat("gps_implement_offset", offset)
                apply()
            }
            // apply() writes to disk in the background, so the view is told of success without
            // waiting for the write.
            mvpView?.onValuesSaved()
        }
    }

    companion object {
        const val DEFAULT_WIDTH : Float = 12.0f
        const val DEFAULT_DIST_TO_TRACTOR : Float = 0.0f
        const val DEFAULT_OFFSET : Float = 0.0f
    }
}
