/*
 * Runs the device selection screen. A Wi‑Fi state receiver and the screen restart the UDP
 * multicast search. The sniffer reports devices back through the listener callbacks. setData
 * filters them and pushes them to the view together with a ScanData built from the current
 * Wi‑Fi/hotspot and location state. Choosing a device writes the connection preferences, switches
 * the location provider and closes the activity. The store click loads service packages on an IO
 * thread and opens the first package's buy link. registerReceiver and unRegisterReceiver must be
 * called in pairs, and detaching the view stops the sniffer.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

import androidx.annotation.WorkerThread

import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.isLocationServiceEnabled
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceView
import com.lanvilin.udp_sniffer.UdpMulticastListener
import com.lanvilin.udp_sniffer.UdpMulticastSniffer
import com.lanvilin.udp_sniffer.entity.Device
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectL2DeviceFragmentPresenter : BasePresenter<SelectL2DeviceView>(), SelectL2DevicePresenter, UdpMulticastListener {
    /**
     * Resolved from the application context on first use, so it is not tied to any activity.
     */
    private val wifiManager by lazy {
        lanviLinApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private val antennaTypeRover = "00"
    private val antennaTypeBase = "01"

    /**
     * Each Wi‑Fi enable or disable change starts a fresh search, which first resets the shown
     * list.
     */
    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION)
                searchDevices()
        }
    }

    /**
     * The presenter is its own sniffer listener, so results arrive through onDevicesUpdate.
     */
    private val udpMulticastSniffer = UdpMulticastSniffer(this)

    override fun onAttachView(view: SelectL2DeviceView) {
        super.onAttachView(view)
        mvpView?.showProviderStatus(isProviderVisible())
    }

    override fun onDetachView() {
        super.onDetachView()
        // Stops the search once the view is gone, so no further device updates are pushed.
        udpMulticastSniffer.stopMulticastSniffer()
    }

    private fun isProviderVisible(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_SOCKET
    }

    override fun registerReceiver() {
        lanviLinApplication.getInstance().registerReceiver(wifiReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }

    override fun unRegisterReceiver() {
        // Android throws if this receiver was not registered first.
        lanviLinApplication.getInstance().unregisterReceiver(wifiReceiver)
    }

    override fun onSettingsClick() {
        mvpView?.openWirelessSettings()
    }

    override fun onSelriVelStoreClick() {
        // The packages are read off the main thread, and the result is handled on the main thread.
        // If the list is empty, the first package has no buy link, or the query fails, nothing
        // opens; failures are only logged.
        disposables.add(
            Single.fromCallable { loadPackege() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({  packages ->
                    packages?.firstOrNull()?.let { servicePackage ->
                        servicePackage.buyLink?.let { buyLink ->
                            AppboyHelper.SHOP.buy(
                                lanviLinApplication.getInstance(),
                                servicePackage.code
                            )
                            // The purchase event with the package code is recorded before the link
                            // opens.
                            mvpView?.openBuyLink(buyLink)
                        }
                    }
                },
                    { error ->
                        CrashlyticsUtils.logThrowable(error)
                    })
        )
    }

    /**
     * The device's IP and id are stored with a fixed port string, independent of the device.
     */
    override fun saveL2Device(l2Device: Device) {
        lanviLinSettings.setPref("wifi_device_enable", true)
        lanviLinSettings.setPref("wifi_device_ip", l2Device.ip)
        lanviLinSettings.setPref("wifi_device_port", "5555")
        lanviLinSettings.setPref("wifi_device_id", l2Device.id)

        // In demo mode, leaving the demo switches to the external socket provider. Otherwise the
        // provider type is set and the location provider is recreated directly.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), LocationProvider.ProviderType.EXTERNAL_SOCKET)
        } else {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.EXTERNAL_SOCKET)
            LocationService.recreateLocationProvider()
        }

        // This is read after the provider switch in both branches.
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType())

        lanviLinSettings.setAutosteerEnabled(false)
        lanviLinSettings.setDeviceSimulationModeStatus(false)

        // The activity closes only after every preference above has been written.
        mvpView?.finishActivity()
    }

    override fun onAddNewClick() {
        mvpView?.showAddNewDialog()
    }

    @WorkerThread
    private fun loadPackege(): List<BillingEntity> =
        lanviLinApplication.getInstance().contentResolver.query(
            TABLES.SERVICE_PACKAGES.uri, null, null, null,
            lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
        )
            ?.let {
                // The cursor is moved to its first row before it is handed to the entity list
                // reader.
                it.moveToFirst()
                SimpleDBHelper.getEntityList(
                    it,
                    { cursor -> BillingEntity(lanviLinApplication.getInstance(), ServicePackageEntity.ENTITY_CREATOR.makeEntity(cursor)) },
                    false
                )
            }
            ?: listOf()

    override fun clearData() {
        udpMulticastSniffer.clearData()
    }

    override fun searchDevices() {
        // The list is cleared and the wheel is shown only when searching is possible. Example:
        // with Wi‑Fi off, the view gets an empty list with isScanning and isEnabled both false, so
        // the controller shows the Wi‑Fi‑off row and the sniffer is not started.
        setData(emptyList(), getIsEnabled())
        if (getIsEnabled()) udpMulticastSniffer.searchDevices()
    }

    // Only rover antennas are offered for selection
    private fun setData(devices: List<Device>?, isScanning : Boolean) {
        // The list is copied before filtering, and null stays null. Example: two devices typed
        // "00" and "01" give one row.
        mvpView?.setData(devices?.toList()?.filter { it.type == antennaTypeRover }, ScanData(isScanning, getIsEnabled()))
    }

    /**
     * A search needs both Wi‑Fi (or a hotspot) and the location service to be on.
     */
    private fun getIsEnabled() = isWifiOn() && isLocationServiceEnabled()

    private fun isWifiOn(): Boolean {
        // Hotspot state is only reachable through the hidden isWifiApEnabled method
        val isAPEnabled = try {
            // The method is looked up on the runtime WifiManager class. If that lookup or the call
            // throws, the hotspot counts as off.
            val method = wifiManager::class.java.getDeclaredMethod("isWifiApEnabled")
            method.invoke(wifiManager) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Either Wi‑Fi or the hotspot being on is enough.
        return wifiManager.isWifiEnabled || isAPEnabled
    }

    override fun onDevicesUpdate(devices: List<Device>?, isSearchRun: Boolean) {
        setData(devices, isSearchRun)
    }

    /**
     * Updates about stored devices are not shown on this screen.
     */
    override fun onStoredDevicesUpdate(devices: List<Device>?) {}

    override fun onUdpDeviceException(message: String?) {
        // The sniffer's error message is passed to the view unchanged.
        mvpView?.udpDeviceException(message)
    }

    /**
     * Errors for the default device are ignored here.
     */
    override fun onDefaultDeviceException(message: String?) {}
}
