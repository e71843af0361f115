/*
 * Callback through which the scanned-controller list reports a tap on an unselected controller.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import com.lanvilin.domain.entity.device.ControllerEntity

interface OnScannedControllerClickListener {
    fun onScannedControllerClicked(scannedController: ControllerEntity)
}
