/*
 * Scans for nearby Wi-Fi networks and reports each distinct SSID as EcuData through a Flow of
 * Result. A collection first checks that Wi-Fi and location services are on. It then registers a
 * broadcast receiver for scan broadcasts and starts a scan, and every successful results update
 * emits the whole deduplicated list. Receivers are kept in a shared list so that stopSearch can
 * unregister them. stopSearch runs when the collector cancels, or when a new search starts while
 * this instance is still marked as searching.
 */
package com.lanvilin.data.reposiotry.auto_steer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import com.lanvilin.domain.entity.EcuData
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withTimeout

class AutoSteerEcusSearchRepository(

    private val context: Context
) :
    EcusSearchRepository {

    companion object {

        /**
         * Limit in milliseconds (10000 ms = 10 s) for the setup steps only; the receiver keeps
         * emitting after the block ends.
         */
        const val SEARCH_TIMEOUT = 10000L
    }

    private val wifiManager: WifiManager =
        context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private var isSearching: Boolean = false

    private val registeredReceivers: MutableList<BroadcastReceiver> = mutableListOf()


    override fun search(): Flow<Result<List<EcuData>>> = callbackFlow {
        try {
            withTimeout(timeMillis = SEARCH_TIMEOUT) {
                // Clears the previous search's receivers before registering a new one, so that one
                // instance holds at most the receiver of its latest search.
                if (isSearching) {
                    stopSearch()
                }
                if (!wifiManager.isWifiEnabled) {
                    trySend(Result.failure(EcuSearchException("WiFi is off")))
                    close()
                    // Ends only the setup block; the flow still reaches awaitClose, which runs
                    // stopSearch on the channel that close() shut.
                    return@withTimeout
                }
                if (!isLocationServiceEnabled()) {
                    trySend(Result.failure(EcuSearchException("Location service is not enabled")))
                    close()
                    return@withTimeout
                }
                val wifiSearchReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val success = intent.getBooleanExtra(
                            WifiManager.EXTRA_RESULTS_UPDATED,
                            false
                        )
                        // Intents without this extra default to false and emit nothing, including
                        // the WIFI_STATE_CHANGED_ACTION broadcasts the filter also admits.
                        if (success) {
                            val scanResults = wifiManager.scanResults
                            // distinctBy keeps the first result for each SSID, so results with
                            // SSIDs A, A, B yield two EcuData entries, A and B.
                            val ecuList = scanResults.distinctBy { it.SSID }.map {
                                EcuData(ssid = it.SSID)
                            }
                            trySend(Result.success(ecuList))
                        }
                    }
                }

                val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION).apply {
                    addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                }

                context.registerReceiver(wifiSearchReceiver, filter)
                registeredReceivers.add(wifiSearchReceiver)

                val success = wifiManager.startScan()
                if (!success) {
                    trySend(Result.failure(EcuSearchException("Failed to start scan WiFi networks")))
                    close()
                }
                isSearching = true
            }

        } catch (e: Exception) {
            trySend(Result.failure(EcuSearchTimeoutException(e)))
            close()
        }
        awaitClose {
            stopSearch()
        }
    }

    override fun stopSearch() {
        isSearching = false
        // Clearing the list afterwards means a second stopSearch call unregisters nothing.
        registeredReceivers.forEach {
            context.unregisterReceiver(it)
        }
        registeredReceivers.clear()
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; a provider query that
     * throws counts as disabled.
     */
    private fun isLocationServiceEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (_: Throwable) {
            false
        }
        val networkEnabled = try {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (_: Throwable) {
            false
        }

        return gpsEnabled || networkEnabled
    }

    class EcuSearchException(message: String) : IllegalStateException(message)

    class EcuSearchTimeoutException(cause: Exception) : IllegalStateException(cause)
}
