/*
 * Base for repositories that send one Device subtype over Retrofit and receive the outcome as
 * their own Callback. Subclasses keep the pending request in call, so cancel can abort it, and set
 * isGet to mark whether that request was a read.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.entity.Device
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback

abstract class BaseRepository<T : Device>(
    var deviceId: String? = null
) : Callback<T> {
    protected var call: Call<T>? = null
    val gson = Gson()
    protected var isGet: Boolean = true

    abstract fun putSettings(ip: String, deviceConfig: T)

    abstract fun sendRequest(ip: String, type: String)

    fun cancel() {
        call?.cancel()
    }

    /**
     * Does nothing by default; subclasses override it to report the error.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
    }
}
