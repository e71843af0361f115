package com.selrivel.selrivel_sdk.data.device

import com.selrivel.Logger
import com.selrivel.model.VersionRest
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import okhttp3.logging.HttpLoggingInterceptor.Logger as OkHttpLogger
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal object SelrivelClient {
    private const val MAX_REQUESTS_PER_HOST = 2
    private const val MAX_REQUESTS_LIMIT = 16
    private const val IDLE_CONNECTIONS = 0
    private const val ALIVE_DURATION = 30L

    private val contentType = "application/json".toMediaType()
    /**
     * Unknown response keys are ignored, default values are written into request bodies, and null
     * properties are left out rather than sent as JSON nulls.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    private var httpFileLogger: Logger? = null

    /**
     * This must stay declared above okHttpClient, because object properties initialise in order.
     * The limits apply to Retrofit's suspend calls, which OkHttp queues through the dispatcher.
     */
    private val dispatcher = Dispatcher().apply {
        // сколько в одну точку
        maxRequestsPerHost = MAX_REQUESTS_PER_HOST
        // сколько запросов всего на разные точки
        maxRequests = MAX_REQUESTS_LIMIT
    }

    /**
     * With zero idle connections allowed, each connection is closed once its call finishes instead
     * of being kept for reuse.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .dispatcher(dispatcher)
        .connectionPool(
            ConnectionPool(
                IDLE_CONNECTIONS,
                ALIVE_DURATION,
                TimeUnit.SECONDS
            )
        )
        .addInterceptor(createLoggingInterceptor())
        .build()

    fun <T> buildService(baseUrl: String, serviceClass: Class<T>, versionRest: VersionRest = VersionRest.V1_0): T {
        return createRetrofit(baseUrl, versionRest).create(serviceClass)
    }

    fun setHttpFileLogger(fileLogger: Logger) {
        httpFileLogger = fileLogger
    }

    private fun createRetrofit(ip: String, versionRest: VersionRest): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl(ip, versionRest))
            .client(okHttpClient)
            .addConverterFactory(
                json.asConverterFactory(contentType)
            )
            .build()
    }

    /**
     * The trailing slash in the path segments makes relative endpoints such as "config" resolve to
     * .../api/<versionPath>/config. host() throws IllegalArgumentException if ip is not a valid
     * host.
     */
    private fun getBaseUrl(ip: String, versionRest: VersionRest) = HttpUrl.Builder()
        .scheme("http")
        .host(ip)
        .port(8888)
        .addPathSegments("api/${versionRest.versionPath}/")
        .build()

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(createFileLogger())
            .apply { level = Level.BODY }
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
