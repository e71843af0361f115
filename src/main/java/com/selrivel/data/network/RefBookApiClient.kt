/*
 * Creates the RefBookApi service for one fixed host, using an OkHttp client that logs full bodies
 * and a JSON converter set up for both decoding and encoding.
 */
package com.selrivel.data.network

import com.selrivel.data.network.api.RefBookApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object RefBookApiClient {

    private const val BASE_SELRIVEL_URL = "https://api.tractor-guide.example"

    private val contentType = "application/json".toMediaType()
    /**
     * Decoding skips unknown fields, while encoding writes properties even when they hold default
     * values and leaves out those that are null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(createLoggingInterceptor())
        .build()

    private fun createRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_SELRIVEL_URL)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()

    private fun createLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * Each call builds a fresh Retrofit over the shared client and converter.
     */
    fun createRefBookApi(): RefBookApi = createRetrofit().create(RefBookApi::class.java)
}
