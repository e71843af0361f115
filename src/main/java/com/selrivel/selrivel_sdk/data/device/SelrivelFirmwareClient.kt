/*
 * Builds Retrofit services for a device at a caller-given host and port, all sharing one
 * OkHttpClient. That client has a two-minute write timeout and logs headers only, so bodies never
 * reach the logs. No dispatcher is set, so OkHttp's default limits apply: 64 requests in total and
 * 5 per host. Log lines go to the platform log, and also to the file logger once setHttpFileLogger
 * has been called.
 */
package com.selrivel.selrivel_sdk.data.device

import com.selrivel.Logger
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import okhttp3.logging.HttpLoggingInterceptor.Logger as OkHttpLogger
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal object SelrivelFirmwareClient {
    private const val IDLE_CONNECTIONS = 0
    private const val ALIVE_DURATION = 30L
    private const val WRITE_TIMEOUT = 2L

    private val contentType = "application/json".toMediaType()
    /**
     * Unlike SelrivelClient, explicitNulls is left on, so null properties are written as JSON
     * nulls.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private var httpFileLogger: Logger? = null


    /**
     * Zero idle connections means each connection closes after its call instead of being pooled.
     * The write timeout is raised from OkHttp's ten-second default to two minutes per write.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(createLoggingInterceptor())
        .connectionPool(
            ConnectionPool(
                IDLE_CONNECTIONS,
                ALIVE_DURATION,
                TimeUnit.SECONDS
            )
        )
        .writeTimeout(timeout = WRITE_TIMEOUT, TimeUnit.MINUTES)
        .build()

    fun <T> buildService(ip: String, port: Int, service: Class<T>): T {
        return createRetrofit(ip, port).create(service)
    }

    fun setHttpFileLogger(fileLogger: Logger) {
        httpFileLogger = fileLogger
    }

    /**
     * The base URL has no path, so endpoint paths resolve from the root of ip:port.
     */
    private fun createRetrofit(ip: String, port: Int): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://${ip}:$port")
            .client(okHttpClient)
            .addConverterFactory(
                json.asConverterFactory(contentType)
            )
            .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(createFileLogger()).setLevel(Level.HEADERS)
    }

    private fun createFileLogger(): OkHttpLogger {
        return OkHttpLogger { message ->
            if (message.isNotBlank()) {
                httpFileLogger?.logEvent(message)
                Platform.get().log(message)
            }
        }
    }
}
