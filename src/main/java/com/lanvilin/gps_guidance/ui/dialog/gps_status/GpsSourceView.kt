/*
 * Contract a presenter uses to push GPS source readings into its view: NTRIP and status-check
 * state, heading, satellite and battery values, base-station distance and radio signal strength.
 * Reset calls return widgets to their idle display.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.udp_sniffer.entity.NtripStatus
import net.sf.lorvorio.nmea.util.efr.WifiStatus

interface GpsSourceView : MVPView {

    fun setNtripStatus(status: NtripStatus)

    fun updateStatusCheck(check: GpsStatusItem?)

    fun postHeading(heading: Float?)

    fun postSatteliteCount(satelliteCount: Int)

    fun postBatteryStatus(batteryPercent: Int)

    fun postDistanceToBaseStation(distance: String)

    /**
     * Raw numeric distance, kept separate from the preformatted string passed to
     * postDistanceToBaseStation.
     */
    fun postDistanceToBaseStationValue(distance: Double)

    fun postWifiRssi(wifiRssi: Int, wifiStatus: WifiStatus)

    fun postLoraRssi(rssi: RadioRssiResultUIModel?)

    fun setBatteryChargeFlag(isCharging: Boolean)

    fun resetView()

    fun resetBatteryWidget()

    fun resetWidget()

    fun resetDistanceToBaseStation()
}
