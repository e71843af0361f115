/*
 * Contract for the L1 receiver selection screen; it adds nothing to the shared Bluetooth presenter
 * contract.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectL1DeviceView

interface SelectL1DevicePresenter : BaseBtPresenter<SelectL1DeviceView>
