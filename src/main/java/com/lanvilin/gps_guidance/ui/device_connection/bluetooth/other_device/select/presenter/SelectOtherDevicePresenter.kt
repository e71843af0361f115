/*
 * Presenter contract for picking an other-device source: a selection callback and a view-created
 * hook on top of the Bluetooth base presenter.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceView

interface SelectOtherDevicePresenter : BaseBtPresenter<SelectOtherDeviceView> {

    fun onOtherDeviceSourceSelected(otherDeviceSource: SelectOtherDevicePresenterImpl.OtherDeviceSource)

    fun onViewCreated()
}
