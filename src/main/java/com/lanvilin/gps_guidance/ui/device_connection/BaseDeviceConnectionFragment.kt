/*
 * Base for device connection screens: on each resume it puts the subclass's title in the host
 * activity's toolbar.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import android.content.Context

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseDeviceConnectionFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {

    private lateinit var deviceConnectionActivity: DeviceConnectionActivity

    abstract fun getTitle(): String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The property is set only for a DeviceConnectionActivity host, so onResume needs that
        // host.
        if (context is DeviceConnectionActivity) {
            deviceConnectionActivity = context
        }
    }

    override fun onResume() {
        super.onResume()
        deviceConnectionActivity.setToolbarTitle(getTitle())
    }
}
