/*
 * Callbacks through which the presenter drives the picker: refreshing an entry with device name
 * and purchase state, opening the chosen source's next screen, finishing once saved, or opening a
 * store link.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source

import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.view.MVPView

interface SelectGpsSourceView : MVPView {

    fun updateSourceList(gpsSourceItem: GpsSourceItems, deviceName: String?, isPurchased: Boolean)

    fun openSelriVelL1SelectFragment()

    fun openSelriVelL2SelectFragment()

    fun openASBSelectFragment()

    fun openOtheDevicesSelectFragment()

    fun onInternalSaved()

    fun openBuyLink(link: String)
}
