/*
 * Logs named app events through one AppEventsLogger that is created on first use, and attaches a
 * parameter Bundle only when the caller gives one.
 */
package com.alvorix.lanvilin.core

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.AppEventsLogger

object FacebookEventHelper {
    private var logger: AppEventsLogger? = null

    /**
     * Keeps the first logger it builds, so later calls reuse it whatever Context they pass.
     */
    private fun getInstance(context: Context): AppEventsLogger = logger
            ?: AppEventsLogger.newLogger(context).also { logger = it }

    @JvmStatic
    fun logEvent(context: Context, eventName: String, bundle: Bundle? = null) {
        if (bundle != null)
            getInstance(context).logEvent(eventName, bundle)
        else
            getInstance(context).logEvent(eventName)
    }
}
