/*
 * Feeds locations from an autosteer device into the shared LocationProvider machinery. The
 * constructor registers a chain of status checks: a link check (Wi‑Fi on or Ethernet connected)
 * comes first, then the device connection check, then checkWaitForFix. Each later check is
 * registered with the READY stream of the one before it. _initLocationProvider gets the device and
 * subscribes to its connection state, its location stream and the connection check's status, which
 * it uses to reconnect. _shutdownLocationProvider disposes those subscriptions, stops steering and
 * releases the device. Each location is stamped with providerName and cached for
 * getLastKnownLocation.
 */
package com.alvorix.lanvilin.location

import android.content.Context
import android.location.Location

import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection2
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.utils.RxDevice

class AutosteerLocationProvider(context: Context, providerStatus: LocationProviderStatusCheckManager) :
        LocationProvider(providerStatus) {

    /**
     * The device connection check for both Wi‑Fi and Ethernet, fed every connection state from the
     * device in _initLocationProvider.
     */
    private var wifiCheck: CheckDeviceConnection2? = null
    private var autosteerDevice: AutosteerDevice? = null
    private var lastLocation: Location? = null
    private var autosteerDisposable: Disposable? = null

    init {

        val connectionType: AutosteerDeviceConnectionType? = lanviLinSettings.getAutosteerDeviceConnectionType()

        connectionType?.let {
            when (it) {
                AutosteerDeviceConnectionType.WI_FI, AutosteerDeviceConnectionType.WI_FI_ROUTER -> {
                    // Wi‑Fi modes identify the device by the SSID saved in settings.
                    wifiCheck = CheckDeviceConnection2(lanviLinSettings.getAutosteerSsid())

                    providerStatus.addStatusCheck(CheckWifiOn(context))
                    // Registered with the stream of CheckWifiOn READY events, so the device check
                    // follows the Wi‑Fi link check.
                    providerStatus.addStatusCheck(wifiCheck!!,
                            providerStatus.statusChangedEventObserver.of(CheckWifiOn::class.java).statusIs(StatusCode.READY))
                }
                AutosteerDeviceConnectionType.ETHERNET -> {
                    val deviceName = context.getString(R.string.autosteer_device_name_default)
                    // Ethernet has no SSID setting, so the default device name string identifies
                    // the device.
                    wifiCheck = CheckDeviceConnection2(deviceName)

                    providerStatus.addStatusCheck(CheckEthernetConnected(context))
                    providerStatus.addStatusCheck(wifiCheck!!,
                            providerStatus.statusChangedEventObserver.of(CheckEthernetConnected::class.java).statusIs(StatusCode.READY))
                }
                else -> {
                }

            }
        }
        // A null connection type or any type not handled above leaves wifiCheck null, so
        // construction fails here.
        wifiCheck ?: throw RuntimeException("Unknown AutosteerDeviceConnectionType")


        providerStatus.addStatusCheck(checkWaitForFix,
                providerStatus.statusChangedEventObserver.of(CheckDeviceConnection2::class.java).statusIs(StatusCode.READY))
    }

    override fun _initLocationProvider(): Boolean {

        autosteerDevice = DeviceManagerLite.getAutosteerDevice(lanviLinApplication.getInstance())
        DeviceManagerLite.setAutosteerDeviceLoggerEnabled(true)

        autosteerDevice?.let { device ->
            // @formatter:off
            val stateDisposable = device.state
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { wifiCheck?.onConnectionStateChanged(it) }
                    .subscribe { connectionState ->
                        when {
                            // Errors are tested first, so an errored state is never reported as
                            // connected or disconnected; code 14 carries no message resource (0).
                            connectionState.hasError() -> updateProviderStatus(14, 0)
                            connectionState.state === ConnectionState.State.CONNECTED -> {
                                lanviLinSettings.setAutosteerFirstConnected(true)
                                updateProviderStatus(12, R.string.lp_device_connected)
                            }
                            // A disconnect is reported only while isRunning() returns true.
                            connectionState.state === ConnectionState.State.DISCONNECTED -> if (isRunning()) {
                                updateProviderStatus(13, R.string.lp_device_disconnected)
                            }
                        }
                    }
            // @formatter:on

            //receive location
            val locationDisposable = device.location?.subscribe({ x: Location -> updateLocation(x) })

            //try reconnect automatically
            val internalDisposable =
                    providerStatusCheckManager.statusChangedEventObserver.of(CheckDeviceConnection2::class.java)
                    .map { it.statusCode }
                    .filter { it == StatusCode.IN_PROGRESS || it == StatusCode.NONE }
                    .distinctUntilChanged()
                    .switchMap {
                        // distinctUntilChanged keeps a repeated IN_PROGRESS from restarting the
                        // watch. switchMap drops the previous watcher, so NONE (an empty stream)
                        // ends reconnect attempts.
                        when (it) {
                            StatusCode.IN_PROGRESS -> RxDevice.whenState(Single.just(device), ConnectionState.State.DISCONNECTED)
                                    .compose {
                                        // The first DISCONNECTED passes at once and later ones are
                                        // debounced by one second. For example, disconnects at 0,
                                        // 0.3 and 0.6 s give a connect at 0 s and one more at
                                        // about 1.6 s.
                                        Observable.merge(it.take(1),
                                                it.skip(1).throttleWithTimeout(1, TimeUnit.SECONDS))
                                    }
                            else -> Observable.empty()
                        }
                    }
                    .subscribe({ it?.connect() }) { CrashlyticsUtils.logThrowable(it) }

            // A single dispose in _shutdownLocationProvider cancels all three subscriptions.
            autosteerDisposable = CompositeDisposable(stateDisposable, locationDisposable, internalDisposable)
        }

        // Returns true even when no device was obtained; in that case no subscriptions exist.
        return true
    }

    override fun _updateLocationProvider() {

    }

    override fun _shutdownLocationProvider() {
        DeviceManagerLite.setAutosteerDeviceLoggerEnabled(false)

        // Subscriptions are disposed before the disconnect below, so that disconnect cannot
        // trigger the reconnect logic.
        autosteerDisposable?.dispose()
        autosteerDisposable = null

        // Stop steering before disconnecting, waiting at most one second
        kotlin.runCatching {
            // runCatching swallows a timeout or error, so the disconnect and cleanup still run.
            autosteerDevice?.stopSteering()?.blockingAwait(1, TimeUnit.SECONDS)
        }

        autosteerDevice?.disconnect()
        DeviceManagerLite.destroyAutosteerDevice()
        autosteerDevice = null
    }

    override fun getLastKnownLocation(): Location? {
        return lastLocation
    }

    /**
     * The provider name is set before passing the location to super, so downstream consumers see
     * this provider.
     */
    override fun updateLocation(location: Location) {
        location.provider = providerName
        lastLocation = location
        super.updateLocation(location)
    }

    override fun getProviderType(): ProviderType {
        return ProviderType.AUTOSTEER
    }
}
