/*
 * Fills the device details view when it attaches, then relays later preference changes to it. On
 * attach it reads the saved device name and the three stored preferences, falling back to "0" or
 * the default string when a preference is unset. It shows the preference section only when the
 * connection id equals the NOVATEL source id. The change callbacks pass their values straight to
 * the view and write nothing to storage.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

class SettingsOtherDeviceFragmentPresenter(
    val context: Context,
    val idForBtConnection: Int
) : BasePresenter<SettingsOtherDeviceView>(), SettingsOtherDevicePresenter {

    override fun onAttachView(view: SettingsOtherDeviceView) {
        super.onAttachView(view)
        mvpView?.setDeviceName(lanviLinSettings.getGpsBtName())
        mvpView?.setNovatelChannelVisible(idForBtConnection == SelectOtherDevicePresenterImpl.OtherDeviceSource.NOVATEL.idForeBtConnection)
        mvpView?.setNovatelChannelValue(
            Integer.parseInt(
                lanviLinSettings.getPref(
                    "novatel_channel",
                    "0"
                )
            )
        )
        mvpView?.setSteadylineValue(
            lanviLinSettings.getPref(
                "novatel_steadyline_mode",
                context.getString(R.string.pref_novatel_steadyline_mode_default)
            )
        )
        mvpView?.setSteadylineTransitionTimeValue(
            lanviLinSettings.getPref(
                "novatel_steadyline_transition_time",
                "0"
            )
        )
    }

    override fun onNovatelChannelChanged(channel: Int) {
        mvpView?.setNovatelChannelValue(channel)
    }

    override fun onSteadylineChannelChanged(value: String) {
        mvpView?.setSteadylineValue(value)
    }

    override fun onSteadylineTransitionTimeChanged(pref: String) {
        mvpView?.setSteadylineTransitionTimeValue(pref)
    }
}
