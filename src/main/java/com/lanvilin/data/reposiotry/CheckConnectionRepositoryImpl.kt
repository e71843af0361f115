/*
 * Reports connectivity by combining a ping result with a classification of the current link as
 * hotspot, Wi‑Fi, Ethernet or unknown. checkConnection runs the ping and then getNetworkType. The
 * two observe methods wrap those calls in endless polling flows that run until the collector is
 * cancelled. The ConnectivityManager is fetched lazily from the context on first use, while the
 * WifiManager and ping service are injected.
 */
package com.lanvilin.data.reposiotry

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.lanvilin.data.network.PingService
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.NetworkConnectionEntity
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.repository.CheckConnectionRepository
import kotlin.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckConnectionRepositoryImpl(
    private val context: Context,
    private val wifiManager: WifiManager,
    private val pingService: PingService
) : CheckConnectionRepository {

    companion object {
        /**
         * Pause in milliseconds between connection checks; the network type flow uses its own
         * shorter 2000 ms interval.
         */
        const val CHECK_DELAY = 5000L
    }

    private val connectivityManager: ConnectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override suspend fun checkConnection(): Result<NetworkConnectionEntity> {
        // Any exception from the ping counts as not connected, so the returned Result is always a
        // success and only isConnected varies.
        val connection = runCatching { pingService.checkConnection().isSuccessful }.getOrDefault(false)
        val networkType = getNetworkType()

        return NetworkConnectionEntity(isConnected = connection, networkType = networkType).success()
    }

    override suspend fun getNetworkType(): NetworkType {
        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }

        return when {
            // Branch order settles overlaps: an active hotspot wins even when Wi‑Fi is associated,
            // and a completed Wi‑Fi association wins over an Ethernet transport.
            isHotspotEnable() -> NetworkType.Hotspot("Hotspot")

            wifiInfo.supplicantState == SupplicantState.COMPLETED -> NetworkType.Wifi(wifiInfo.ssid)

            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> {
                val linkProperties = connectivityManager.getLinkProperties(activeNetwork)
                // Falls back to the literal label when the link properties or their interface name
                // are null.
                NetworkType.Ethernet(linkProperties?.interfaceName ?: "Ethernet")
            }
            else -> NetworkType.Unknown
        }
    }

    override fun observeCheckConnection(): Flow<Result<NetworkConnectionEntity>> = flow {
        while (true) {
            // Gives cancellation a chance before each round, so a cancelled collector stops before
            // another ping starts; each emission is followed by a 5000 ms pause plus the time the
            // check itself took.
            yield()
            emit(checkConnection())
            delay(CHECK_DELAY)
        }
    }

    override fun observeNetworkType(): Flow<NetworkType> = flow {
        while (true) {
            yield()
            emit(getNetworkType())
            delay(2000)
        }
    }

    // isWifiApEnabled is not public API, so it is looked up via reflection
    @SuppressLint("DiscouragedPrivateApi")
    private fun isHotspotEnable(): Boolean {
        return runCatching {
            wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled").invoke(wifiManager) as Boolean
        }.getOrElse { false }
    }
}
