/*
 * Presenter contract for GpsSourceView: load a status list, switch the location provider type, and
 * start loading parameters for a device name that may be null.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsSourceView
import com.alvorix.lanvilin.location.LocationProvider

interface GpsSourcePresenter : MVPPresenter<GpsSourceView> {

    fun loadStatusesList()

    fun updateProvider(provider: LocationProvider.ProviderType)

    fun startLoadParams(deviceName: String?)
}
