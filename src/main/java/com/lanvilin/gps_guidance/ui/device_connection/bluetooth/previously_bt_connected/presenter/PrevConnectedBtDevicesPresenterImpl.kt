/*
 * Reads the stored Bluetooth address and the phone's bonded devices, filters them for the chosen
 * GPS source, and stores the device the user picks. Both public calls run their work on
 * DBHelper.DB_SCHEDULER. They return to the main thread before touching mvpView, which is
 * null-checked, and send errors to CrashlyticsUtils. saveDevice writes preferences, device
 * settings and the source type, then either switches the location provider to external Bluetooth
 * or requests bonding.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single

class PrevConnectedBtDevicesPresenterImpl(
    private val context: Context,
    private val gpsSourceItem: GpsSourceItems,
    private val idForBtConnection: Int?
) : PrevConnectedBtDevicesPresenter, BasePresenter<PrevConnectedBtDevicesView>() {
    private val btAdapter = BluetoothAdapter.getDefaultAdapter()
    private val devices: MutableList<BluetoothDevice> = mutableListOf()
    /**
     * Used only to mark the selected row.
     */
    private var savedBtAddress: String? = null

    override fun loadBtDevices() {
        Single.fromCallable {
            UserEntity.getDeviceSetting(context)
                .getPropertyValue(context.contentResolver, "gps_bt_address")
        }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deviceSettingEntityVal ->
                savedBtAddress = deviceSettingEntityVal.propertyValueString
                // Appends the adapter's bonded set to devices; updateBtDevices builds what the
                // view gets from this list.
                devices += btAdapter.bondedDevices
                updateBtDevices()
            }, { CrashlyticsUtils.logThrowable(it) })
            .also { disposables.add(it) }
    }

    override fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
        Single.fromCallable {
            saveDevice(bluetoothDevice, gpsSource)
        }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Called both when the device was bonded and when only a bond request was made;
                // the Boolean from saveDevice is not used.
                mvpView?.onBtDeviceSaved()
            }, { CrashlyticsUtils.logThrowable(it) })
            .also { disposables.add(it) }
    }

    private fun saveDevice(btDevice: BluetoothDevice, gpsSource: GpsSourceItems) : Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // True when either the autosteer flag or the Wi-Fi device flag is on; choosing Bluetooth
        // then switches both off below.
        val connectedToWifiDevice = lanviLinSettings.getPref("autosteer_enable", false) ||
                lanviLinSettings.getPref("wifi_device_enable", false)

        // All these preference writes share one editor, and the single apply() below commits them
        // asynchronously.
        val editor = sp.edit().putString("gps_device", idForBtConnection.toString())
            .putString("gps_bt_address", btDevice.address)
            .putString("gps_bt_name", btDevice.name)
            .apply {
                if (connectedToWifiDevice) {
                    putBoolean("autosteer_enable", false)
                    putBoolean("wifi_device_enable", false)
                }
            }

        editor.apply()

        //update chosen device
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(
            context,
            "GPS device",
            idForBtConnection
        )

        //update address
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(
            context,
            "gps_bt_address", btDevice.address
        )

        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", gpsSource.name)

        val bondState = btDevice.getBondState()
        // An already bonded device takes effect at once. The provider type becomes EXTERNAL_BT,
        // set through DemoMode.exitDemo when demo mode is on. Autosteer and simulation mode are
        // turned off, and the location provider is recreated.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            val type = LocationProvider.ProviderType.EXTERNAL_BT
            if (DemoMode.isEnabled()) {
                DemoMode.exitDemo(lanviLinApplication.getInstance(), type)
            } else
                lanviLinSettings.setProviderType(type)
            lanviLinSettings.setAutosteerEnabled(false)
            lanviLinSettings.setDeviceSimulationModeStatus(false)
            LocationService.recreateLocationProvider()
        } else {
            try {
                // A device that is not bonded gets a bond request through a reflective createBond
                // call; any exception is printed and ignored, and the settings saved above stay in
                // place.
                val m = btDevice.javaClass.getMethod("createBond")
                m.invoke(btDevice)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return connectedToWifiDevice
    }

    /**
     * Filters the bonded devices by the source's filter mask. For SelriVel only
     * devices whose name contains the mask are kept; for other sources devices
     * whose name contains the SelriVel mask are dropped.
     */
    private fun updateBtDevices() {
        // With a filter mask, devices without a name are dropped; without a mask, every device
        // goes to the view unchanged, nameless ones included.
        gpsSourceItem.filterMask?.let { mask ->
            mvpView?.onDeviceUpdate(devices
                .filter { btDevice ->
                    val deviceName = btDevice.name ?: return@filter false
                    // Matching ignores case. If FIELD_BEE's mask were "ab", a device named "XAB-1"
                    // would be kept on the FIELD_BEE screen and dropped for any other source that
                    // has a mask.
                    if (gpsSourceItem == GpsSourceItems.FIELD_BEE) {
                        deviceName.contains(mask, ignoreCase = true)
                    } else {
                        // Other sources are checked against FIELD_BEE's mask, not their own, and
                        // the !! throws if FIELD_BEE has no mask.
                        !deviceName.contains(GpsSourceItems.FIELD_BEE.filterMask!!, ignoreCase = true)
                    }
                },
                gpsSourceItem,
                savedBtAddress)
            // Returns so the unfiltered call below is not made as well.
            return
        }

        mvpView?.onDeviceUpdate(devices, gpsSourceItem, savedBtAddress)
    }
}
