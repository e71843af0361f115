/*
 * Checks whether the internet can be reached by sending a GET to a configurable address, and
 * counts only a 200 response as connected. isInternetConnection races this blocking check against
 * a false that is emitted after 10 seconds. Any exception during the check is logged and gives
 * false. The connection is disconnected whenever one was opened. SCHEDULER supplies a single named
 * thread that callers can subscribe on, since the check itself does not choose a thread.
 */
package com.alvorix.lanvilin.api

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object InternetHelper {
    private const val DEFAULT_TIMEOUT = 10 * 1000
    private const val DEFAULT_METHOD = "GET"
    private const val OK_RESULT_CODE = 200

    /**
     * One thread only, so checks subscribed on this scheduler run one at a time;
     * isInternetConnection does not apply it, callers must pass it to subscribeOn.
     */
    val SCHEDULER: Scheduler = Schedulers.from(Executors.newSingleThreadScheduledExecutor {
        Thread(it, "InternetHelperThread")
    })

    // The system property lanvilin.internet.check.host, if set, names the address to open instead
    private val DEFAULT_URL: URL get() = URL(System.getProperty("lanvilin.internet.check.host", "https://google.com"))

    // Whichever finishes first wins: the real check or a "false" emitted after the timeout
    @JvmStatic
    fun isInternetConnection(): Single<Boolean> {
        // The timer is subscribed first, so it is already counting while fromCallable blocks the
        // subscribing thread; if the timer wins, the HTTP call still runs to its own end and its
        // result is dropped.
        return Single.ambArray(
            Single.just(false)
                .delay(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS),
            Single.fromCallable {
                innerHasInternetConnection()
            }
        )
    }

    private fun innerHasInternetConnection(): Boolean {
        var connectionResult = false
        var httpConn: HttpURLConnection? = null
        try {
            httpConn = FirebasePerfUrlConnection.instrument(DEFAULT_URL.openConnection()) as HttpURLConnection
            httpConn.requestMethod = DEFAULT_METHOD
            // This bounds only the connect phase; reading the response code is not limited here.
            httpConn.connectTimeout = DEFAULT_TIMEOUT
            httpConn.connect()

            // Any status other than 200 counts as no connection.
            connectionResult = OK_RESULT_CODE == httpConn.responseCode
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "innerHasInternetConnection(): got err: $e")
        } finally {
            httpConn?.disconnect()
        }
        return connectionResult
    }
}
