/*
 * Navigation the host activity must provide so the source picker can open the follow-up screen for
 * each device type.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter

interface SelectGpsSourceRouter : BaseDeviceConnectionRouter {

    fun openSelectSelriVelL1Fragment()

    fun openSelectSelriVelL2Fragment()

    fun openASBFragment()

    fun openSelectOtherDeviceFragment()
}
