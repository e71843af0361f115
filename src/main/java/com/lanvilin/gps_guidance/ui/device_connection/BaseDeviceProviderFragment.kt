/*
 * Shows GPS source status in the subclass's provider widget, fed by the activity-scoped
 * GpsStatusViewModel and the saved device name.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.toDisplayIcon

abstract class BaseDeviceProviderFragment : BaseDeviceConnectionFragment() {
    abstract fun getGpsProviderWidget(): ProviderWidget?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val gpsStatusViewModel =
            activity?.let { ViewModelProvider(it).get(GpsStatusViewModel::class.java) }
        // Observers use viewLifecycleOwner so updates stop when the view is destroyed; the widget
        // is fetched on each update and may be null.
        gpsStatusViewModel?.statusDetail?.observe(viewLifecycleOwner) {
            getGpsProviderWidget()?.tvGpsSourceTitle?.text = it

        }

        gpsStatusViewModel?.fixQualityLiveData?.observe(viewLifecycleOwner) {
            getGpsProviderWidget()?.setFixQuality(it.toDisplayIcon())
        }
        // The name is read once here, not observed.
        getGpsProviderWidget()?.tvGpsSourceName?.text = lanviLinSettings.getGpsDeviceDisplayName()
        super.onViewCreated(view, savedInstanceState)
    }
}
