/*
 * Reads firmware status from a device's HTTP API on port 80, uploads a firmware file as multipart
 * form data, or asks the device to reset to factory settings. Each request builds a
 * FirmwareConfigApi from L2DeviceController for ip, or DEFAULT_IP when ip is null, and enqueues
 * the call with this repository as the callback. Results go to onResponce: successful bodies to
 * onDeviceResponse with true, error bodies and failures to onError.
 */
package com.lanvilin.udp_sniffer.repository

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.lanvilin.udp_sniffer.api.FirmwareConfigApi
import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.entity.FirmwareConfig

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import okio.BufferedSink

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FirmwareRepository (
    val onResponce: DeviceConfigCallback<FirmwareConfig>,
    val ip: String? = null) : Callback<FirmwareConfig> {

    fun sendRequest(applicationContext: Context) {
        val firmwareConfigApi = L2DeviceController.instance(applicationContext, ip ?: L2DeviceController.DEFAULT_IP, 80).create(FirmwareConfigApi::class.java)
        val call = firmwareConfigApi.firmwareStatus()
        call.enqueue(this)
    }

    fun updateFirmware(applicationContext: Context, file: File) {
        val firmwareConfigApi = L2DeviceController
            .instance(applicationContext, ip ?: L2DeviceController.DEFAULT_IP, 80)
            .create(FirmwareConfigApi::class.java)
        // The file is sent under the form field filekey with its own name as filename, and
        // PRRequestBody streams it from disk when the request is written.
        val uploadCall = firmwareConfigApi.firmwareUpdate(
            MultipartBody.Part.createFormData(
                "filekey", file.name,
                PRRequestBody(file)
            )
        )
        uploadCall.enqueue(this)
    }

    fun updateToFactory(applicationContext: Context) {
        val firmwareConfigApi = L2DeviceController.instance(applicationContext, ip ?: L2DeviceController.DEFAULT_IP, 80).create(FirmwareConfigApi::class.java)
        val call = firmwareConfigApi.firmwareFactory()
        call.enqueue(this)
    }

    override fun onFailure(call: Call<FirmwareConfig>, t: Throwable) {
        onResponce.onError(t.localizedMessage)
    }

    override fun onResponse(call: Call<FirmwareConfig>, response: Response<FirmwareConfig>) {
        // A successful response with a null body reaches neither onDeviceResponse nor onError.
        if (response.isSuccessful) {
            val firmwareConfig = response.body()
            firmwareConfig?.let { onResponce.onDeviceResponse(it, true) }
        } else response.errorBody()?.let {
            onResponce.onError(it.string())
        }
    }

    /**
     * The declared length is the file size when contentLength is called, so if the file changes
     * size before writeTo runs, the declared length and the bytes written differ.
     */
    class PRRequestBody(private val mFile: File) : RequestBody() {
        override fun contentType(): MediaType? {
            return "application/*".toMediaTypeOrNull()
        }

        override fun contentLength(): Long {
            return mFile.length()
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            val fileLength = mFile.length()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            val `in` = FileInputStream(mFile)

            // use closes the stream even when a sink write throws.
            `in`.use { `in` ->
                val handler = Handler(Looper.getMainLooper())
                // Each pass copies at most 2048 bytes until read returns -1; a 5000-byte file is
                // written as 2048, 2048 and 904 bytes.
                while (true) {
                    val read = `in`.read(buffer)
                    if (read == -1) {
                        break
                    }
                    sink.write(buffer, 0, read)
                }
            }
        }

        companion object {
            private const val DEFAULT_BUFFER_SIZE = 2048
        }
    }

}
