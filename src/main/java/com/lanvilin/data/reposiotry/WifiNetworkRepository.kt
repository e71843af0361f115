/*
 * Reports whether a Wi-Fi network is usable as a cold Flow of Result values, which are always
 * success. Each collection registers a ConnectivityManager callback limited to Wi-Fi transport.
 * The callback emits true when a matching network becomes available and false when one is lost or
 * unavailable. The callback is unregistered when the collector cancels.
 */
package com.lanvilin.data.reposiotry

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.lanvilin.domain.repository.NetworkRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class WifiNetworkRepository(context: Context) : NetworkRepository {

    private val connectivityManager =
        context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager

    override fun listenToNetworkAvailability(): Flow<Result<Boolean>> {
        return callbackFlow {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()

            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // trySend does not suspend inside the system callback, and its returned status
                    // is ignored, so a value that cannot be queued is dropped.
                    trySend(Result.success(true))
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySend(Result.success(false))
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    trySend(Result.success(false))
                }
            }
            connectivityManager.registerNetworkCallback(request, networkCallback)

            // Keeps the producer open until the collector cancels and then unregisters the
            // callback; callbackFlow fails without this call.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            }
        }
    }

}
