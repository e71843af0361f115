/*
 * Networking helpers that wrap a string as a JSON request body, read a Retrofit response as text,
 * resolve an NTRIP address to IPv4, round doubles and hex-dump bytes.
 */
package com.selrivel.selrivel_sdk.utils

import com.selrivel.model.AddressType
import com.selrivel.model.NtripAddress
import java.net.Inet4Address
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

fun String.toRequest(): RequestBody = this
    .toRequestBody("application/json".toMediaType())

fun Response<ResponseBody>.toBody(): String {
    return when {
        // Prefers the success body and falls back to the error body. string() consumes the stream,
        // so each body can be read only once.
        body() != null -> body()!!.string()
        errorBody() != null -> errorBody()!!.string()
        else -> ""
    }
}

suspend fun NtripAddress.getIpFromUrlIfNeeded(): String {
    return when (type) {
        AddressType.IP -> ip
        AddressType.URL -> {
            // The DNS lookup blocks, so it runs on the IO dispatcher. It keeps only IPv4 results
            // and returns the first one, or throws if there are none.
            withContext(Dispatchers.IO) {
                Inet4Address
                    .getAllByName(url)
                    .filterIsInstance<Inet4Address>()
                    .firstOrNull()
                    ?.hostAddress
                    ?: throw IllegalStateException("Can not find IPv4 or hostAddress is null")
            }
        }
    }
}

/**
 * The ENGLISH locale keeps the decimal point parseable. For example, 1.23456.format(2) gives 1.23.
 */
fun Double.format(digits: Int) = "%.${digits}f".format(Locale.ENGLISH, this).toDouble()

/**
 * For example, bytes 10 and -1 give 0A FF.
 */
fun ByteArray.toHex(): String = joinToString(separator = " ") { eachByte -> "%02X".format(eachByte) }
