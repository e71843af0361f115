/*
 * Joins the device to an open Wi-Fi access point named by ssid and tracks that link through the
 * AbstractConnection state machine. connect() either reports CONNECTED at once, when the device
 * was already on the ssid at construction, or sets CONNECTING, arms a 10-second timeout, registers
 * a broadcast receiver and starts a scan. Scan results then drive connectToWiFi, and network-state
 * broadcasts move the state to CONNECTED or report a lost link through onError. The setState
 * override ties side effects to states: CONNECTED cancels the timeout, binds the process to the
 * matching network and takes a Wi-Fi lock, while DISCONNECTED releases the lock.
 */
package mobi.lanvilin.device.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import mobi.lanvilin.device.exception.DeviceException
import mobi.lanvilin.device.logger.Logger
import mobi.lanvilin.device.logger.SourceLogger
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

class WifiApConnection(private val context: Context,
                       private val ssid: String,
                       logger: Logger) : AbstractConnection(logger) {

    private val handler: Handler
    private val wifiManager: WifiManager
    private val sourceLogger: SourceLogger
    private val wifiLock: WifiManager.WifiLock
    /**
     * Fixed at construction, so a later change of the current network does not affect the early
     * return in connect().
     */
    private val isConnectedToSsid: Boolean

    var scanResultList: List<ScanResult> = emptyList()


    /**
     * Registered only on the scanning path of connect() and unregistered in disconnect(); it
     * handles scan, Wi-Fi adapter and network-state broadcasts.
     */
    private val wifiStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {

                connectToWiFi()
            }
            // The state is read once per broadcast and only after any connect attempt above, so
            // the checks below all use that single value.
            val state = stateValue.state

            if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                val wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)
                // Loss of the adapter is reported only once CONNECTED; while CONNECTING, the
                // pending timeout handles failure instead.
                if (state == ConnectionState.State.CONNECTED && (wifiStatus == WifiManager.WIFI_STATE_DISABLED || wifiStatus == WifiManager.WIFI_STATE_DISABLING)) {
                    disableConnectionTimeout()
                    onError(DeviceException("Wi-Fi adapter was turned off", DeviceException.DeviceError.CONNECTION_LOST))
                }
            } else if (intent.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        ?: return

                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    val networkState: NetworkInfo.State = networkInfo.state
                            ?: return
                    // Moving to CONNECTED requires both a connected Wi-Fi network and extraInfo
                    // equal to ssid; setState then cancels the timeout, binds the process and
                    // takes the lock.
                    if (state == ConnectionState.State.CONNECTING && networkState == NetworkInfo.State.CONNECTED && this@WifiApConnection.ssid == networkInfo.extraInfo) {
                        setState(ConnectionState.State.CONNECTED)
                    } else if (state == ConnectionState.State.CONNECTED && !(networkState == NetworkInfo.State.CONNECTED && this@WifiApConnection.ssid == networkInfo.extraInfo)) {
                        onError(DeviceException("Wi-Fi connection has been lost", DeviceException.DeviceError.CONNECTION_LOST))
                    }
                }
            }
        }
    }

    init {
        handler = Handler(Looper.getMainLooper())
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        sourceLogger = SourceLogger("WifiApConnection", logger)
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, context.packageName + "WifiApConnection(" + ssid + ")")
        // With reference counting off, the single release() on DISCONNECTED frees the lock no
        // matter how many times CONNECTED acquired it.
        wifiLock.setReferenceCounted(false)
        isConnectedToSsid = wifiManager.connectionInfo.ssid == ssid
    }

    @Throws(IOException::class)
    override fun getInputStream(): InputStream? {
        return null
    }

    @Throws(IOException::class)
    override fun getOutputStream(): OutputStream? {
        return null
    }

    override fun connect() {
        if (wifiManager.isWifiEnabled) {
            // This path registers no receiver and arms no timeout, so later drops are not observed
            // and disconnect() hits the caught IllegalArgumentException.
            if (isConnectedToSsid) {
                setState(ConnectionState.State.CONNECTED)
                return
            }

            setState(ConnectionState.State.CONNECTING)
            enableConnectionTimeout()
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            context.registerReceiver(wifiStatusReceiver, intentFilter)

            if (!wifiManager.startScan()) {
                onError(DeviceException("Failed to scan Wi-Fi", DeviceException.DeviceError.CONNECTION_LOST))
            }
        } else {
            // Thrown straight to the caller rather than passed through onError, unlike the scan
            // failure above.
            throw DeviceException("Wi-Fi is disabled", DeviceException.DeviceError.GENERAL)
        }
    }

    private fun connectToWiFi() {
        for (scanResult in wifiManager.scanResults) {
            // ssid comes quoted (DeviceManagerLite wraps it), while scan results carry it bare.
            if (ssid == "\"" + scanResult.SSID + "\"") {
                val conf = WifiConfiguration()
                conf.SSID = ssid

                // KeyMgmt.NONE describes an open network with no password.
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                val netId = wifiManager.addNetwork(conf)
                // Passing true disables all other configured networks, so the device will not fall
                // back to them while this one is enabled.
                wifiManager.enableNetwork(netId, true)
                wifiManager.reconnect()
                break
            }
        }
    }

    @Throws(DeviceException::class)
    override fun disconnect() {
        setState(ConnectionState.State.DISCONNECTING)
        // The timeout is cancelled and the process binding cleared before unregistering, so no
        // late timeout or binding outlives the connection.
        disableConnectionTimeout()
        setProcessDefaultNetwork(null)
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as after the already-connected path of connect().
        try {
            context.unregisterReceiver(wifiStatusReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        setState(ConnectionState.State.DISCONNECTED)
        wifiManager.reconnect()
    }

    /**
     * super.setState runs first, so the base state is updated before the lock, timeout and binding
     * side effects below.
     */
    override fun setState(state: ConnectionState.State) {
        super.setState(state)
        if (state == ConnectionState.State.CONNECTED) {
            disableConnectionTimeout()
            setProcessDefaultNetwork(ssid)
            wifiLock.acquire()
        } else if (state == ConnectionState.State.DISCONNECTED) {
            wifiLock.release()
        }
    }

    private fun enableConnectionTimeout() {
        val connection = this@WifiApConnection
        handler.postDelayed({
            sourceLogger.d("Connection timed-out")
            connection.onError(DeviceException("Unable to connect Wi-Fi", DeviceException.DeviceError.GENERAL))
        }, CONNECT_TIMEOUT)
    }

    private fun disableConnectionTimeout() {
        // A null token removes every callback and message on this handler; only the connect
        // timeout is posted here.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A null ssid clears the process binding; otherwise it binds to the first Wi-Fi network whose
     * extraInfo equals the ssid, and returns false if none is found.
     */
    private fun setProcessDefaultNetwork(wifiSsid: String?): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (wifiSsid == null) {
            return setProcessDefaultNetwork(connectivityManager, null)
        } else {
            for (network in connectivityManager.allNetworks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null) {
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.extraInfo != null && networkInfo.extraInfo == wifiSsid) {
                        return setProcessDefaultNetwork(connectivityManager, network)
                    }
                }
            }
        }
        return false
    }

    private fun setProcessDefaultNetwork(connectivityManager: ConnectivityManager, network: Network?): Boolean {
        // Once bound, the process's sockets go through this network; null restores the system
        // default.
        return connectivityManager.bindProcessToNetwork(network)
    }

    companion object {
        /**
         * 10 seconds, that is 10,000 ms, from connect() until onError reports "Unable to connect
         * Wi-Fi".
         */
        private val CONNECT_TIMEOUT = TimeUnit.SECONDS.toMillis(10)
    }

}
