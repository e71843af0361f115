package com.lanvilin.udp_sniffer

import okhttp3.OkHttpClient

/**
 * The OkHttp client shared by the device controllers. They reach the device over plain http on
 * its local network, so the client carries no TLS settings.
 */
object UnsafeOkHttpClient {

    val unsafeOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }
}
