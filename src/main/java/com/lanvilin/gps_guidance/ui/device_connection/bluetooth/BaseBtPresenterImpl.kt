/*
 * Drives a Bluetooth device picker for one GPS source: it scans for nearby devices, keeps the
 * results in a shared list and pushes a filtered snapshot to the view after each change. Scanning
 * starts in loadBtDevices or refresh. A broadcast receiver, added by registerReceiver and removed
 * by unregisterReceiver, adds the devices it finds and reports when discovery ends or the adapter
 * state changes. saveBluetoothDevice stores the chosen device's address, name and source on the
 * database scheduler, then either switches location to the external Bluetooth provider or starts
 * pairing. Subclasses supply the connection id, the source item, provider visibility and an
 * optional name check.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider.ProviderType
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

@Suppress("MissingPermission")
abstract class BaseBtPresenterImpl<V : BaseBtView>(
    val context: Context,
) : BasePresenter<V>(), BaseBtPresenter<V>  {

    /**
     * Newest-first list of discovered devices, unique by name. The receiver adds to it, refresh
     * empties it, and updateBTDevices reads it to build each view update.
     */
    protected val devices: ArrayList<BluetoothDevice> = ArrayList()
    /**
     * Holds the saved device name read from settings in loadBtDevices. Device names are compared
     * against it so that the current device can be hidden while the provider status is shown.
     */
    protected var savedBtAddress: String? = null

    /**
     * isBTOn treats a missing adapter as off.
     */
    private val btAdapter = BluetoothAdapter.getDefaultAdapter()

    private var accuracy: Double = -1.0

    private val accuracyFixQualities = arrayListOf(
        GpsFixQuality.GPS,
        GpsFixQuality.DGPS,
        GpsFixQuality.FRTK,
        GpsFixQuality.RTK,
        GpsFixQuality.WAAS
    )

    private var providerType: ProviderType? = null
    private var gpsFixQuality: GpsFixQuality? = null

    /**
     * Stored as the "gps_device" preference and the "GPS device" user setting when a device is
     * saved, and passed on when previously connected devices are opened.
     */
    abstract val idForBtConnection: Int

    /**
     * Selects the name-filter rule in updateBTDevices and is handed to the view with every update.
     */
    abstract val gpsSourceItem: GpsSourceItems

    /**
     * When true, the view shows the provider status and the saved device is left out of the
     * filtered list.
     */
    abstract fun isProviderVisible(): Boolean

    /**
     * Extra check applied to each newly found device before it is added to the list; the default
     * accepts every device.
     */
    protected open fun isMatchesNaming(device: BluetoothDevice): Boolean = true

    /**
     * The saved name is read before the first update so that this update can already exclude that
     * device; the update runs with the loading flag on because discovery has just started.
     */
    override fun loadBtDevices() {
        if (!checkIsBluetoothPermission()) return

        savedBtAddress = lanviLinSettings.getGpsBtName()
        mvpView?.showProviderStatus(isProviderVisible())
        btAdapter.startDiscovery()
        updateBTDevices(true)
    }

    /**
     * Each call sends the view a full snapshot. showLoad becomes the scanning flag: true while
     * discovery runs, false once discovery finishes or the adapter state changes.
     */
    open fun updateBTDevices(showLoad: Boolean) {
        // With permission missing, the scan data reports Bluetooth as not permitted whatever the list holds.
        if (!checkIsBluetoothPermission()) {
            mvpView?.onDeviceUpdate(
                btDevices = devices,
                gpsSourceItem = gpsSourceItem,
                scanData = BtScanData(
                    isScanning = showLoad,
                    isEnabled = isBTOn(),
                    isBtPermitted = false
                ),
                savedBtAddress = savedBtAddress
            )
            return
        }

        if (isBTOn()) {
            // Filtering applies only when this source has a mask. Without one, the update further
            // down sends the unfiltered list, which still contains the saved device.
            gpsSourceItem.filterMask?.let { filterMask ->
                mvpView?.apply {
                    // The null-name check comes first, so && stops before contains is called on a
                    // null name. Example: if FIELD_BEE's mask were "ab", a device named "AB-01"
                    // would be kept for FIELD_BEE and dropped for every other source. A device
                    // carrying the saved name is dropped only while isProviderVisible is true.
                    val filteredDevices = devices.filter {
                        // SelriVel shows only its own devices, other sources hide SelriVel devices
                        fun hasFilterMask(): Boolean {
                            return if (gpsSourceItem == GpsSourceItems.FIELD_BEE) {
                                it.name.contains(filterMask, ignoreCase = true)
                            } else {
                                !it.name.contains(GpsSourceItems.FIELD_BEE.filterMask!!, ignoreCase = true)
                            }
                        }

                        it.name != null && (
                            (it.name != savedBtAddress || !isProviderVisible()) &&
                                hasFilterMask()
                            )
                    }
                    onDeviceUpdate(
                        btDevices = filteredDevices,
                        gpsSourceItem = gpsSourceItem,
                        scanData = BtScanData(
                            isScanning = showLoad,
                            isEnabled = isBTOn()
                        ),
                        savedBtAddress = savedBtAddress
                    )
                }
                // Returning here skips the unfiltered update below.
                return
            }

            mvpView?.onDeviceUpdate(
                btDevices = devices,
                gpsSourceItem = gpsSourceItem,
                scanData = BtScanData(
                    isScanning = showLoad,
                    isEnabled = isBTOn()
                ),
                savedBtAddress = savedBtAddress
            )
        } else {
            // With the adapter off, the list is sent as it is and isEnabled is false.
            mvpView?.onDeviceUpdate(
                btDevices = devices,
                gpsSourceItem = gpsSourceItem,
                scanData = BtScanData(
                    isScanning = showLoad,
                    isEnabled = isBTOn()
                ),
                savedBtAddress = savedBtAddress
            )
        }
    }

    /**
     * A null adapter counts as off. STATE_TURNING_ON counts as on, so an adapter that is still
     * starting already reports as enabled.
     */
    private fun isBTOn(): Boolean =
        (btAdapter?.state ?: BluetoothAdapter.STATE_OFF).let {
            it != BluetoothAdapter.STATE_OFF && it != BluetoothAdapter.STATE_TURNING_OFF
        }

    /**
     * Before Android 12 (API 31) there is no runtime scan permission, so this returns true. From
     * API 31 on, BLUETOOTH_SCAN must be granted.
     */
    private fun checkIsBluetoothPermission() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
            context, Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED

    override fun registerReceiver() {
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED).apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        }
        // The receiver is registered on the application context, so it keeps receiving after the
        // screen is gone until unregisterReceiver is called.
        lanviLinApplication.getInstance().registerReceiver(btReceiver, intentFilter)
    }

    override fun unregisterReceiver() {
        // Unregistering a receiver that is not registered throws. The exception is logged instead,
        // which lets refresh call this whether or not the receiver is active.
        try {
            lanviLinApplication.getInstance().unregisterReceiver(btReceiver)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    /**
     * Stops broadcasts, empties the list, restarts discovery, shows the empty list as loading,
     * then starts listening again.
     */
    override fun refresh() {
        unregisterReceiver()
        devices.clear()
        btAdapter.startDiscovery()
        updateBTDevices(true)
        registerReceiver()
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    override fun goToStore() {}

    override fun onPrevConnectedClicked() {
        mvpView?.openPrevConnectedDevices(gpsSourceItem, idForBtConnection)
    }

    override fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        // saveDevice runs on the database scheduler and its result is handled on the main thread.
        // The boolean is true when an autosteer or Wi-Fi connection was on before saving and has
        // now been turned off. On error the failure is only logged and neither view callback runs.
        disposables.add(
            Single.fromCallable { saveDevice(bluetoothDevice, gpsSource) }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isAutosteer ->
                lanviLinSettings.setPref("wifi_device_id", bluetoothDevice.name)
                // The warning about the dropped connection is shown before onBtDeviceSaved.
                if (isAutosteer) {
                    mvpView?.showPriorityConnectionDroppedMessage()
                }
                mvpView?.onBtDeviceSaved()
            }, { CrashlyticsUtils.logThrowable(it) }))
    }

    private fun saveDevice(btDevice: BluetoothDevice, gpsSource: GpsSourceItems): Boolean {

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // Read before the edit below clears these flags, so the return value reflects the state
        // before saving.
        val hasAutosteerConnection =
            lanviLinSettings.getPref("autosteer_enable", false)
                    || lanviLinSettings.getPref("wifi_device_enable", false)

        // One editor writes the id, address and name. The Kotlin apply block adds the two disable
        // flags only when a connection was on, and the trailing apply() commits the edit
        // asynchronously.
        prefs
            .edit()
            .putString("gps_device", idForBtConnection.toString())
            .putString("gps_bt_address", btDevice.address)
            .putString("gps_bt_name", btDevice.name).apply {
                if (hasAutosteerConnection) {
                    putBoolean("autosteer_enable", false)
                    putBoolean("wifi_device_enable", false)
                }
            }
            .apply()

        // The same id and address are also stored in the user entity's device settings.
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context,
            "GPS device", idForBtConnection)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context,
            "gps_bt_address", btDevice.address)
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", gpsSource.name)
        // Only a paired device becomes the active provider. The provider type is set to external
        // Bluetooth (through exitDemo when demo mode is on), autosteer and simulation are turned
        // off, and the provider is rebuilt so the new settings take effect.
        if (btDevice.bondState == BluetoothDevice.BOND_BONDED) {
            val type = ProviderType.EXTERNAL_BT
            if (DemoMode.isEnabled()) {
                DemoMode.exitDemo(com.lanvilin.gps_guidance.lanviLinApplication.getInstance(), type)
            } else {
                lanviLinSettings.setProviderType(type)
            }
            lanviLinSettings.setAutosteerEnabled(false)
            lanviLinSettings.setDeviceSimulationModeStatus(false)
            LocationService.recreateLocationProvider()
        } else {
            // Not paired yet: start pairing
            try {
                // createBond is reached through reflection. A failure is only printed, so
                // saveDevice still returns normally and the stored settings stay in place without
                // any provider switch.
                val m = btDevice.javaClass.getMethod("createBond")
                m.invoke(btDevice)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return hasAutosteerConnection
    }

    private val btReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Devices with no name or address are ignored. Duplicates are judged by name, not
                // address, so a second device with the same name is never listed. A new device
                // goes to the front of the list and triggers an update with loading on.
                BluetoothDevice.ACTION_FOUND -> {
                    val btDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (btDevice?.name != null && btDevice.address != null) {
                        Log.d("BT_RECIVE", btDevice.name)
                        val device = devices.firstOrNull { it.name == btDevice.name }
                        if (device == null) {
                            if (isMatchesNaming(btDevice)) {
                                devices.add(0, btDevice)
                                updateBTDevices(true)
                            }
                        }
                    }
                }
                // Both actions end the loading state. A state change also rechecks whether the
                // adapter is on.
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> updateBTDevices(false)
                BluetoothAdapter.ACTION_STATE_CHANGED -> updateBTDevices(false)
                else -> {}
            }
        }
    }

}
