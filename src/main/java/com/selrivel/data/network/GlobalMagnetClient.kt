/*
 * Builds Retrofit services for two fixed hosts, geomagnetic and gravity, picked by an enum. Both
 * hosts share one OkHttp client, which logs full request and response bodies, and one JSON
 * converter that tolerates unknown fields. Each buildService call makes a fresh Retrofit over that
 * shared client.
 */
package com.selrivel.data.network

import com.selrivel.data.network.api.AmentumApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object GlobalMagnetClient {
    private const val BASE_GEOMAG_URL = "https://geomag.amentum.io/"
    private const val BASE_GRAVITY_URL = "https://gravity.amentum.io/"

    private val contentType = "application/json".toMediaType()
    /**
     * Response fields that have no matching property are skipped rather than failing decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    enum class AmentumType {
        GEOMAG, GRAVITY
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(createLoggingInterceptor())
        .build()

    /**
     * Each call builds a new Retrofit instance; only the OkHttp client and the converter settings
     * are shared.
     */
    fun buildService(type: AmentumType): AmentumApi =
        createRetrofit(type).create(AmentumApi::class.java)

    private fun createRetrofit(type: AmentumType): Retrofit {
        return Retrofit.Builder()
            .baseUrl(
                when (type) {
                    AmentumType.GEOMAG -> BASE_GEOMAG_URL
                    AmentumType.GRAVITY -> BASE_GRAVITY_URL
                }
            )
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }

    private fun createLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }
}
