/*
 * Drives the ASB device picker: searchDevices publishes the scan state and the found devices
 * through LiveData, and saveASBDevice stores the chosen device and switches location to it. Each
 * search first cancels the earlier scan and clears the list, so results from different searches
 * never mix. Scanning needs both Wi-Fi and location services on; without them the state shows
 * neither scanning nor enabled, and no scan starts.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.data.DataKoinModule
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.isLocationServiceEnabled
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * Scans for ASB controllers (POWERSTEER devices) and saves the picked one as the ASB location
 * source.
 */
class SelectASBViewModel(application: Application) : AndroidViewModel(application) {

    private val wifiManager by lazy {
        application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val scanner = DataKoinModule.getSelriVelScanner(listOf(DeviceType.POWERSTEER))

    private var scanJob: Job? = null

    private val _asbDeviceScanResult = MutableLiveData(ScanData())
    val asbDeviceScanResult: LiveData<ScanData> = _asbDeviceScanResult

    private val _asbDeviceLiveData = MutableLiveData<List<SelrivelDevice>>()
    val asbDeviceLiveData: LiveData<List<SelrivelDevice>> = _asbDeviceLiveData

    val isProviderVisible: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB

    fun searchDevices() {
        scanJob?.cancel()
        scanner.stopScan()
        val isEnabled = getIsEnabled()
        _asbDeviceLiveData.value = emptyList()
        // One flag fills both fields, because scanning starts exactly when it is possible: the
        // state is either (true, true) or (false, false).
        _asbDeviceScanResult.value = ScanData(isEnabled, isEnabled)
        if (!isEnabled) return
        scanJob = viewModelScope.launch {
            // Each emission replaces the whole list. onCompletion also runs when the job is
            // cancelled; it then marks scanning as over and reads again whether Wi-Fi and location
            // are on.
            scanner.startScanFlow()
                .onCompletion { _asbDeviceScanResult.value = ScanData(false, getIsEnabled()) }
                .collect { devices -> _asbDeviceLiveData.value = devices }
        }
    }

    fun saveASBDevice(device: SelrivelDevice) {
        lanviLinSettings.setPref("wifi_device_enable", true)
        lanviLinSettings.setPref("wifi_device_ip", device.deviceIp)
        lanviLinSettings.setPref("wifi_device_port", "5555")
        lanviLinSettings.setPref("wifi_device_id", device.deviceId)

        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(getApplication<Application>(), LocationProvider.ProviderType.ASB)
        } else {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.ASB)
            LocationService.recreateLocationProvider()
        }

        // Written after the provider switch above, so the name that getGpsSourceNameByProviderType
        // derives follows the new ASB provider.
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType())
        lanviLinSettings.setAutosteerEnabled(false)
        lanviLinSettings.setDeviceSimulationModeStatus(false)
    }

    private fun getIsEnabled() = wifiManager.isWifiEnabled && isLocationServiceEnabled()

    override fun onCleared() {
        super.onCleared()
        // viewModelScope cancels scanJob on its own; stopScan is called as well, as searchDevices
        // does before each new scan.
        scanner.stopScan()
    }
}
