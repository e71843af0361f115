package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter

import android.content.Context
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectL1DeviceView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment.Companion.NMEA_GPS_DEVICE
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

/**
 * Bluetooth scan for SelriVel L1 receivers: only devices whose name carries the FIELD_BEE mask are
 * listed, and they connect as NMEA GPS devices.
 */
class SelectL1DevicePresenterImpl(context: Context) :
    BaseBtPresenterImpl<SelectL1DeviceView>(context),
    SelectL1DevicePresenter {

    override val idForBtConnection: Int = NMEA_GPS_DEVICE

    override val gpsSourceItem: GpsSourceItems = GpsSourceItems.FIELD_BEE

    override fun onProviderClicked() {
        mvpView?.openSettingsFragment()
    }

    /**
     * The provider row shows only while an L1 receiver is the external Bluetooth provider, the
     * same test lanviLinSettings.getGpsSourceNameByProviderType uses for FIELD_BEE.
     */
    override fun isProviderVisible(): Boolean =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_BT &&
            lanviLinSettings.getGpsSourceNameByProviderType() == GpsSourceItems.FIELD_BEE.name
}
