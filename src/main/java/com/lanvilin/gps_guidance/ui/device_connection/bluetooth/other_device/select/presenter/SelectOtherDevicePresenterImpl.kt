/*
 * Tracks which of two device sources the screen is set to, and maps that source to the Bluetooth
 * connection id the base presenter asks for. onViewCreated sets the source from the saved GPS
 * device. Later selections overwrite it, push it to the view and refresh. The provider row's
 * visibility and the settings shortcut read the saved settings directly, not the selected source.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter

import android.content.Context
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment.Companion.NMEA_GPS_DEVICE
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment.Companion.NOVATEL_SMART_AG
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

class SelectOtherDevicePresenterImpl(context: Context) :
    BaseBtPresenterImpl<SelectOtherDeviceView>(context),
    SelectOtherDevicePresenter {

    /**
     * Starts as OTHER, so idForBtConnection reports NMEA_GPS_DEVICE until onViewCreated or a
     * selection replaces it.
     */
    var otherDeviceSource: OtherDeviceSource = OtherDeviceSource.OTHER

    override val gpsSourceItem = GpsSourceItems.OTHERS

    /**
     * Recomputed on every read, so it always follows the latest value of otherDeviceSource without
     * a second stored copy.
     */
    override val idForBtConnection: Int
        get() = otherDeviceSource.idForeBtConnection

    override fun onOtherDeviceSourceSelected(otherDeviceSource: OtherDeviceSource) {
        this.otherDeviceSource = otherDeviceSource
        mvpView?.setSourceType(this.otherDeviceSource)
        // Called after the field is assigned, so anything refresh reads through idForBtConnection
        // sees the new source.
        refresh()
    }

    override fun onViewCreated() {
        // Every saved device other than NOVATEL_SMART_AG, including NMEA_GPS_DEVICE, maps to
        // OTHER.
        otherDeviceSource = if (lanviLinSettings.getGpsDevice() == NOVATEL_SMART_AG) {
            OtherDeviceSource.NOVATEL
        } else {
            OtherDeviceSource.OTHER
        }
        mvpView?.setSourceType(otherDeviceSource)
    }

    override fun onProviderClicked() {
        mvpView?.openSettingsFragment(lanviLinSettings.getGpsDevice())
    }

    override fun isProviderVisible(): Boolean {
        // The provider row shows only for an external Bluetooth provider with one of these two
        // devices. It is hidden when the saved address contains "selrivel" in any letter case. A
        // missing address shows it.
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_BT && (lanviLinSettings.getGpsDevice() == NMEA_GPS_DEVICE || lanviLinSettings.getGpsDevice() == NOVATEL_SMART_AG)) {
            val address = savedBtAddress
            return address == null || !address.contains("selrivel", true)
        }
        return false
    }

    enum class OtherDeviceSource(val idForeBtConnection: Int) {
        NOVATEL(NOVATEL_SMART_AG), OTHER(NMEA_GPS_DEVICE)
    }
}
