/*
 * Lists the names of nearby Wi-Fi networks so the autosteer controller can be picked, then saves
 * the pick. registerReceiver listens for scan results and Wi-Fi state changes and starts a scan,
 * and unregisterReceiver must be paired with it. The receiver refreshes the list when results
 * arrive and scans again when Wi-Fi is switched. The connection type set with
 * setTempConnectionType is held only in memory until an SSID is selected, and is then stored along
 * with it.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerView
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.isLocationServiceEnabled
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.utils.CrashlyticsUtils

/**
 * Lists the Wi-Fi networks around so the autosteer controller's one can be picked, and saves the
 * choice as the autosteer connection.
 */
class SelectAutosteerPresenterImpl : BasePresenter<SelectAutosteerView>(), SelectAutosteerPresenter {

    /**
     * Wi-Fi by default, so selecting an SSID without choosing a type stores Wi-Fi.
     */
    private var connectionType = AutosteerDeviceConnectionType.WI_FI

    /**
     * The application context is used, so the receiver is not tied to an activity's lifetime.
     */
    private val context: Context
        get() = lanviLinApplication.getInstance().applicationContext

    private val wifiManager: WifiManager
        get() = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Arriving results end the scanning state. A Wi-Fi state change starts a new scan, which shows
     * the Wi-Fi-off message if the radio was just turned off.
     */
    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> updateList(isScanning = false)
                WifiManager.WIFI_STATE_CHANGED_ACTION -> scan()
            }
        }
    }

    override fun onAttachView(view: SelectAutosteerView) {
        super.onAttachView(view)
        mvpView?.showProviderStatus(lanviLinSettings.isAutosteerEnabled())
    }

    override fun onProviderClick() {
        mvpView?.openAutosteerSettings()
    }

    /**
     * The chosen network and connection type become the autosteer connection, which turns the
     * autosteer provider on.
     */
    override fun onDeviceSsidSelected(ssid: String) {
        lanviLinSettings.setAutosteerSsid(ssid)
        lanviLinSettings.setPref(lanviLinSettings.AUTOSTEER_DEVICE_CONNECTION_TYPE, connectionType.typeStringValue)
        lanviLinSettings.setAutosteerEnabled(true)
        // Rebuilt after all three writes, so anything it reads from lanviLinSettings already holds
        // the new choice.
        LocationService.recreateLocationProvider()
        mvpView?.openNavigationAfterSelection()
    }

    override fun setTempConnectionType(type: AutosteerDeviceConnectionType) {
        connectionType = type
        mvpView?.setConnectionType(type)
    }

    override fun registerReceiver() {
        context.registerReceiver(wifiReceiver, IntentFilter().apply {
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        })
        scan()
    }

    override fun unregisterReceiver() {
        try {
            context.unregisterReceiver(wifiReceiver)
        } catch (e: IllegalArgumentException) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    /**
     * A scan needs Wi-Fi and location services on; otherwise the list offers the settings instead.
     */
    private fun scan() {
        if (!wifiManager.isWifiEnabled) {
            mvpView?.updateAdapter(
                emptyList(),
                ScanData(isScanning = false, isEnabled = false),
                FailedScanDetails(
                    iconRes = R.drawable.ic_wifi_off_96dp,
                    messageText = context.getString(R.string.lp_device_wifi_is_off),
                    blackButtonText = context.getString(R.string.common_settings),
                    onBlackButtonClick = { mvpView?.openWirelessSettings() }
                )
            )
            return
        }
        if (!isLocationServiceEnabled()) {
            mvpView?.updateAdapter(
                emptyList(),
                ScanData(isScanning = false, isEnabled = false),
                FailedScanDetails(
                    iconRes = R.drawable.ic_wifi_off_96dp,
                    messageText = context.getString(R.string.select_wifi_device_enable_wifi),
                    blackButtonText = context.getString(R.string.common_settings),
                    onBlackButtonClick = { mvpView?.openLocationSourceSettings() }
                )
            )
            return
        }
        // startScan's return value is ignored. The list is shown at once from the results already
        // cached, and the receiver refreshes it when the new scan finishes.
        @Suppress("DEPRECATION")
        wifiManager.startScan()
        updateList(isScanning = true)
    }

    @Suppress("MissingPermission")
    private fun updateList(isScanning: Boolean) {
        // Blank names are dropped and repeats collapsed in first-seen order: [Farm, blank, Farm,
        // ASB] becomes [Farm, ASB].
        val ssids = wifiManager.scanResults
            .map { it.SSID }
            .filter { it.isNotBlank() }
            .distinct()
        mvpView?.updateAdapter(ssids, ScanData(isScanning = isScanning, isEnabled = true), null)
    }
}
