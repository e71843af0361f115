/*
 * Callbacks the presenter uses to drive the other-device selection screen: marking the selected
 * source kind and opening settings for a connection id.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtView
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl.OtherDeviceSource

interface SelectOtherDeviceView : BaseBtView {
    fun setSourceType(otherDeviceSource: OtherDeviceSource)
    fun openSettingsFragment(idForBtConnection: Int)
}
