/*
 * OkHttp interceptor that writes each request and its response body both to an HttpFileLogger and
 * to Logcat, then passes the response on.
 */
package com.lanvilin.udp_sniffer.api

import android.util.Log
import com.lanvilin.nmealogger.logger.http.HttpFileLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

class LogInterceptor(val loger: HttpFileLogger) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        loger.logEvent(request.toString())
        Log.d("LogInterceptor", "request = " + request.toString())
        val response = chain.proceed(request)
        // string() reads the whole body into memory and consumes its stream. The body is therefore
        // rebuilt below from the same text and content type, so that interceptors and callers
        // after this one still find a readable body.
        val contentType = response.body!!.contentType()
        val body = response.body!!.string()
        loger.logEvent("Response: $body")
        Log.d("LogInterceptor", "response = $response; body = $body")
        val wrappedBody = ResponseBody.create(contentType, body)
        return response.newBuilder()
            .body(wrappedBody)
            .build()
    }

    /**
     * Rebuilds the request, writes its body (if any) into a buffer and reads that buffer as UTF-8.
     * A failed write returns a fixed message instead.
     */
    private fun bodyToString(request: Request): String {
        return try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }
}
