/*
 * Calls the dialog makes into its presenter: the connect click and each new value of the IP
 * address and port fields.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view.AddNewL2ReceiverView

interface AddNewL2ReceiverMvpPresenter : MVPPresenter<AddNewL2ReceiverView> {
    fun onConnectClick()
    fun setIpAddress(ipAddress: String)
    fun setPort(port: String)
}
