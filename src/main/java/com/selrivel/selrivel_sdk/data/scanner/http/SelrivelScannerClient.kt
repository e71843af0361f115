/*
 * Builds Retrofit ScanDeviceApi services that use plain HTTP to port 8888 on a given IP. All
 * services share one OkHttpClient, which pools connections, and one lenient Json setup; each
 * buildService call creates a new Retrofit instance.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.selrivel_sdk.data.scanner.http.api.ScanDeviceApi
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal object SelrivelScannerClient {
    private const val CONNECTION_TIMEOUT = 2L
    private const val ALIVE_DURATION = 3L
    private const val IDLE_CONNECTIONS = 5

    private val contentType = "application/json".toMediaType()
    /**
     * Unknown keys are ignored so extra reply fields don't break decoding; null properties are
     * left out when encoding.
     */
    internal val deviceScannerJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    fun buildService(ip: String): ScanDeviceApi =
        createRetrofit(ip).create(ScanDeviceApi::class.java)

    /**
     * A 2-second connect timeout with no retry keeps probes of unreachable IPs short; at most 5
     * idle connections are kept, each for 3 seconds.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        .connectionPool(
            ConnectionPool(
                maxIdleConnections = IDLE_CONNECTIONS,
                keepAliveDuration = ALIVE_DURATION,
                timeUnit = TimeUnit.SECONDS
            ))
        .retryOnConnectionFailure(false)
        .build()

    private fun createRetrofit(ip: String): Retrofit =
        Retrofit.Builder()
            .baseUrl("http://$ip:8888")
            .client(okHttpClient)
            .addConverterFactory(
                deviceScannerJson.asConverterFactory(
                    contentType
                )
            )
            .build()
}
