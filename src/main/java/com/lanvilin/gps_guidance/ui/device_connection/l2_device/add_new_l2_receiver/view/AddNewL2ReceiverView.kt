/*
 * Declares what an add-receiver screen must handle: showing the initial IP address and port,
 * enabling inputs, reflecting connection progress, success, idle or error, and closing.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view

import com.lanvilin.gps_guidance.view.MVPView

interface AddNewL2ReceiverView : MVPView {

    fun initState(ipAddress: String?, port: String?)

    fun close()

    fun enableIpAddress(isEnabled: Boolean)

    fun enableSwitch(isEnable: Boolean)

    fun onConnectionProgress()

    fun onConnectionDone()

    fun onConnectionNone()

    fun onConnectionError(actionDescription: String?)

}
