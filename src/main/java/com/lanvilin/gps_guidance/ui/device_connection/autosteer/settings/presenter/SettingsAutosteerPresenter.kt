/*
 * Runs the autosteer settings screen: user actions write the host, autosteer and seat-switch
 * values to lanviLinSettings, and on attach readPrefs then updateViewData send the stored values
 * back to the view. While autosteer is enabled, a composite subscription watches the device's
 * connection state and allows steer-mode clicks only while it is connected. Changing the host or
 * toggling autosteer restarts the location service and destroys the autosteer device;
 * subscribeAutosteerState then fetches the device again. Log download links join the stored host
 * to a fixed path.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter

import android.content.Context
import android.webkit.URLUtil

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view.SettingsAutosteerView
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode

/**
 * Keeps autosteer settings in lanviLinSettings and tracks the device connection state while
 * autosteer is enabled.
 */
class SettingsAutosteerPresenter(val context: Context) : BasePresenter<SettingsAutosteerView>(),
        SettingsAutosteerMvpPresenter {
    private var wifiIp = ""
    private var isAutosteerEnabled = false
    private var isSeatSwitchEnabled = false
    private var isAutosteerConnected = false
    /**
     * Holds both subscriptions made by subscribeAutosteerState; it is null before the first
     * subscribe and after autosteer is turned off.
     */
    private var isAutosteerConnectedDisposable: CompositeDisposable? = null

    /**
     * readPrefs must run first, because the enabled check and updateViewData both read the fields
     * it fills.
     */
    override fun onAttachView(view: SettingsAutosteerView) {
        super.onAttachView(view)
        readPrefs()
        // Resubscribes only when an earlier composite exists and is disposed; a null field is
        // skipped here, and RxJava's clear() does not mark a composite disposed, so a cleared one
        // is skipped too.
        if (isAutosteerEnabled && isAutosteerConnectedDisposable?.isDisposed == true) {
            subscribeAutosteerState()
        }
        updateViewData()
        mvpView?.setWheelSteeringMode(lanviLinSettings.getWheelSteeringMode())
    }

    override fun onIpChanged(ip: String) {
        wifiIp = ip
        lanviLinSettings.setPref("autosteer_device_host", wifiIp)

        // Recreate autosteer device
        if (isAutosteerEnabled) {
            LocationService.restartLocationService()
            DeviceManagerLite.destroyAutosteerDevice()
            isAutosteerConnectedDisposable?.clear()
            subscribeAutosteerState()
        }
    }

    override fun onOpenSettingsPage() {
        mvpView?.openSettingsPage()
    }

    override fun onAutosteerEnabled(isEnabled: Boolean) {
        isAutosteerEnabled = isEnabled
        lanviLinSettings.setAutosteerEnabled(isAutosteerEnabled)
        if (isAutosteerEnabled) {
            mvpView?.showAutosteerWarning()
        }
        // Runs on both enable and disable, so the device is dropped whichever way the setting
        // changes.
        LocationService.restartLocationService()
        DeviceManagerLite.destroyAutosteerDevice()

        if (isAutosteerEnabled) {
            // The check keeps repeated enables from subscribing a second time.
            if (isAutosteerConnectedDisposable?.isDisposed != false) {
                subscribeAutosteerState()
            }
        } else {
            // Setting the field to null after clearing makes the next enable's `!= false` check
            // pass, so it subscribes again.
            isAutosteerConnectedDisposable?.clear()
            isAutosteerConnectedDisposable = null
        }
    }

    override fun onSeatSwitchEnabled(isEnabled: Boolean) {
        isSeatSwitchEnabled = isEnabled
        lanviLinSettings.setPref("autosteer_seat_switch_enable", isSeatSwitchEnabled)
    }

    override fun on2WsClicked() = setWheelSteeringMode(SteeringMode.TWO_WHEEL)
    override fun on4WsClicked() = setWheelSteeringMode(SteeringMode.FOUR_WHEEL)

    override fun download10MinutesLogs() {
        mvpView?.openDownloadLink("${autosteerHost}$LAST_10_MIN_PATH")
    }

    override fun downloadAllLogs() {
        mvpView?.openDownloadLink("${autosteerHost}$ALL_LOGS_PATH")
    }

    private val autosteerHost: String
        get() {
            // Make sure autosteer host has HTTP scheme
            val autosteerHost = lanviLinSettings.getAutosteerHost()
            return if (!URLUtil.isNetworkUrl(autosteerHost)) {
                "http://$autosteerHost"
            } else {
                autosteerHost
            }
        }

    private fun setWheelSteeringMode(steeringMode: SteeringMode) {
        // With no device the click does nothing, and the mode is not written to settings here.
        val autosteerDevice = DeviceManagerLite.getAutosteerDevice(context)
        if (autosteerDevice != null) {
            autosteerDevice.setWheelSteerMode(steeringMode).subscribe().track()
        }
    }

    private fun subscribeAutosteerState() {
        // The first stream sets the connected flag before the switch to the main thread and then
        // allows steer-mode clicks only while the state is CONNECTED.
        isAutosteerConnectedDisposable = CompositeDisposable(
                DeviceManagerLite.getAutosteerDevice(context)
                        .state
                        .doOnNext { state -> isAutosteerConnected = (state.state == ConnectionState.State.CONNECTED) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { mvpView?.enableSteerModeClicks(isAutosteerConnected) },
                DeviceManagerLite.getAutosteerDevice(context)?.let {
                    // The empty handlers ignore every value and error.
                    it.paramObservable
                            .wheelSteeringMode
                            .subscribe({}, {}) // To receive values from device
                }
        ).also { it.track() }
    }

    /**
     * Overwrites the in-memory fields with stored values; it is called only from onAttachView.
     */
    private fun readPrefs() {
        wifiIp = lanviLinSettings.getAutosteerHost() ?: ""
        isSeatSwitchEnabled = lanviLinSettings.isSeatSwitchEnabled()
        isAutosteerEnabled = lanviLinSettings.isAutosteerEnabled()
    }

    private fun updateViewData() {
        mvpView?.updateData(wifiIp, isAutosteerEnabled, isSeatSwitchEnabled)

        // WI_FI and WI_FI_ROUTER show the stored SSID as the device name; any other type shows the
        // translated autosteer string.
        val deviceName = when (lanviLinSettings.getAutosteerDeviceConnectionType()) {
            AutosteerDeviceConnectionType.WI_FI,
            AutosteerDeviceConnectionType.WI_FI_ROUTER -> {
                lanviLinSettings.getAutosteerSsid()
            }
            else -> translate(context.getString(R.string.autosteer))
        }
        mvpView?.setDeviceName(deviceName)
    }

    /**
     * Both paths start with a slash and are added after the host that autosteerHost returns.
     */
    companion object {
        private const val LAST_10_MIN_PATH = "/entrySteerlog10Minute.tar"
        private const val ALL_LOGS_PATH = "/paradymelog.tar"
    }
}
