/*
 * Drives an external NMEA receiver over a connection. On init it subscribes to the subclass's
 * socket check, and each time that check goes IN_PROGRESS it builds a device through getGpsDevice
 * and connects, if none exists yet. Device callbacks then start reading, report status codes 12 or
 * 13 and relay NMEA data to nmeaProviderHelper. Each location is tagged, optionally pinned for
 * debugging, cached and passed on.
 */
package com.alvorix.lanvilin.location

import android.location.Location

import com.lanvilin.gps_guidance.AlphaDebugConfig
import net.sf.lorvorio.nmea.sentence.Sentence
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.AbstractDevice.DeviceCallback
import com.alvorix.lanvilin.device.NmeaGpsDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice.GpsStatusListener
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.device.connection.DeviceException
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode

import io.reactivex.disposables.Disposable

/**
 * Represents external device as NmeaLocationProvider reachable by socket
 *
 */
abstract class ExternalSocketLocationProvider<T : AbstractConnection>(
        providerStatusCheckManager: LocationProviderStatusCheckManager
) : NmeaLocationProvider(providerStatusCheckManager),
        DeviceCallback, GpsStatusListener, NmeaListener {

    /**
     * Returned by getLastKnownLocation. It holds the latest location seen and is not cleared on
     * shutdown.
     */
    protected var lastLocation: Location? = null
    /**
     * Null means there is no device. connect() builds one only when this is null, and the
     * subclasses' onError resets it so a retry can happen.
     */
    protected var externalGps: NmeaGpsDevice<T>? = null
    private var checkDeviceConnectionDisposable: Disposable? = null

    override fun _initLocationProvider(): Boolean {
        // Only IN_PROGRESS events trigger connect(); other status changes, such as READY or
        // errors, are ignored here.
        checkDeviceConnectionDisposable = checkSocketConnection
                .observeStatusChangedEvents()
                .filter { statusChangedEvent: StatusChangedEvent -> statusChangedEvent.statusCode == StatusCode.IN_PROGRESS }
                .subscribe { connect() }
        return true
    }

    override fun _shutdownLocationProvider() {
        // Disposed first so that no further status event can start a connection while the device
        // is being torn down.
        checkDeviceConnectionDisposable?.dispose()
        checkDeviceConnectionDisposable = null
        checkSocketConnection.stopCheck()
        externalGps?.disconnect()
        externalGps = null
    }

    override fun _updateLocationProvider() {
        // Stopping and restarting the read applies the current minDistance and minTime. Without a
        // device this does nothing.
        externalGps?.apply {
            stopRead()
            startRead(minDistance, minTime.toLong())
        }
    }

    override fun getLastKnownLocation(): Location? {
        return lastLocation
    }

    override fun startNmeaListener() {
        externalGps?.registerNmeaListener(this)
    }

    override fun stopNmeaListener() {
        externalGps?.unregisterNmeaListener(this)
    }

    override fun onConnected(device: AbstractDevice<AbstractConnection>?) {
        // The cast assumes every device calling back here is an NmeaGpsDevice, as built by
        // getGpsDevice; any other type would throw ClassCastException.
        val nmeaGps = device as NmeaGpsDevice<AbstractConnection>
        nmeaGps.startRead(minDistance, minTime.toLong())
        // 12: connected status
        updateProviderStatus(12, R.string.lp_device_connected)
        checkSocketConnection.onConnected(device)
        nmeaProviderHelper.startNmeaListener()
    }

    override fun onDisconnected(device: AbstractDevice<AbstractConnection>?) {
        // Disconnects are reported only while LocationService is running, so a disconnect during
        // shutdown shows no disconnected status.
        if (LocationService.isRunning()) {
            // 13: disconnected status
            updateProviderStatus(13, R.string.lp_device_disconnected)
            checkSocketConnection.onDisconnected(device)
        }
    }

    abstract fun getGpsDevice(callback: DeviceCallback, gpsStatusListener: GpsStatusListener): NmeaGpsDevice<T>
    abstract val checkSocketConnection: BaseCheckSocketConnection

    private fun connect() {
        if (externalGps == null) {
            try {
                externalGps = getGpsDevice(this, this)
            } catch (e: DeviceException) {
                // No device to build (e.g. no active receiver): reported as the device's error, so
                // the socket check shows it or tries again.
                onError(null, e.deviceError)
                return
            }
            // Reached only when getGpsDevice succeeded, so the non-null assertion holds. The
            // outcome arrives later through the DeviceCallback methods on this object.
            externalGps!!.connect()
        }
    }

    override fun onLocationChanged(location: Location?, rtfAge: Int) {
        location?.provider = providerName

        // Debug fake stop: the first location seen while the flag is on is stored, and every later
        // location takes its latitude and longitude. Position stays fixed while the other fields
        // pass through.
        if (AlphaDebugConfig.isUseFakeStop) {
            if (AlphaDebugConfig.fakeStopLocation == null) {
                AlphaDebugConfig.fakeStopLocation = location
            }
            location?.latitude = AlphaDebugConfig.fakeStopLocation!!.latitude
            location?.longitude= AlphaDebugConfig.fakeStopLocation!!.longitude
        }
        lastLocation = location
        updateLocation(location, rtfAge)
    }

    override fun onNmeaReceived(sentence: Sentence, deviceSuffix: String) {
        nmeaProviderHelper.onNmeaReceived(sentence, deviceSuffix)
    }

    override fun onDataReceived(data: String, deviceSuffix: String) {
        nmeaProviderHelper.onDataReceived(data, deviceSuffix)
    }
}
