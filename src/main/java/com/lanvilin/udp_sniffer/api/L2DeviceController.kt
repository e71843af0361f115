/*
 * Hands out one Retrofit shared by all callers, rebuilt only when the target address or port
 * changes, on a single OkHttp client with lenient Gson; the default addresses can be overridden by
 * system properties.
 */
package com.lanvilin.udp_sniffer.api

import android.content.Context
import com.lanvilin.nmealogger.logger.http.HttpFileLogger
import com.lanvilin.udp_sniffer.UnsafeOkHttpClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class L2DeviceController {

    companion object {
        val DEFAULT_IP: String = System.getProperty("lanvilin.l2.device.ip", "192.168.0.1")
        const val HHTP_PORT = 8888
        val UDP_MULTICAST_IP: String = System.getProperty("lanvilin.l2.multicast.ip", "232.10.11.12")
        const val UDP_MULTYCAST_PORT = 3333

        private var okHttpClient: OkHttpClient? = null
        private var retrofit: Retrofit? = null
        private var gson: Gson = GsonBuilder()
                .setLenient()
                .create()
        /**
         * Address and port the cached Retrofit points at, compared on every call.
         */
        private var ip = DEFAULT_IP
        private var port = HHTP_PORT

        /**
         * The HTTP log of the device last named by a read request; the repositories write their
         * requests and replies into it.
         */
        var httpLogger: HttpFileLogger? = null

        /**
         * A non-null deviceId replaces httpLogger; with null the previous device's logger stays in
         * place.
         */
        fun instance(context: Context, deviceIp: String, port: Int, deviceId: String? = null): Retrofit {
            if (deviceId != null) {
                httpLogger = HttpFileLogger(context, deviceId)
            }
            return instance(deviceIp, port)
        }

        fun instance(deviceIp: String, port: Int): Retrofit {
            if (okHttpClient == null) {
                okHttpClient = UnsafeOkHttpClient.unsafeOkHttpClient
            }
            // The same address and port return the cached instance; switching from
            // DEFAULT_IP:HHTP_PORT to another host builds a new one, and switching back builds
            // again, while callers holding the old instance keep its base URL.
            if (retrofit == null
                    || ip != deviceIp
                    || this.port != port) {
                this.port = port
                ip = deviceIp
                retrofit = Retrofit.Builder()
                        .baseUrl("http://$ip:$port")
                        .client(okHttpClient!!)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build()
            }
            return retrofit!!
        }
    }
}
