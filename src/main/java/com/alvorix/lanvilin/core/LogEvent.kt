/*
 * Base class for named events that subclasses create by supplying only the event name. log takes a
 * flat list of alternating keys and values. It sends them both as JSON through
 * AppboyHelper.logMixpanelParamEvents and as a Bundle through logFirebaseParamEvents.
 */
package com.alvorix.lanvilin.core

import android.content.Context
import android.os.Bundle

import com.alvorix.lanvilin.utils.JSONObjectBuilder

abstract class LogEvent(val event: String) {

    // properties are alternating key/value pairs
    @Throws(IllegalArgumentException::class)
    fun log(context: Context, properties: List<Any?>) {
        // With no properties, both builders are skipped and only
        // AppboyHelper.logCustomEventsWithFirebase is called.
        if (properties.isEmpty()) {
            AppboyHelper.logCustomEventsWithFirebase(context, event)
            return
        }
        if (properties.size % 2 != 0) {
            throw IllegalArgumentException("Number of properties should be even")
        }
        try {
            val builder = JSONObjectBuilder()
            val params = Bundle()
            // The loop steps over index pairs; for a size of 4, i is 0 then 2, reading keys at 0
            // and 2 and values at 1 and 3.
            for (i in 0 until properties.size - 1 step 2) {
                builder.put(properties[i] as String, properties[i + 1])
                // The value must be a non-null String here. Any other value, or a non-String key,
                // throws a cast exception, which the catch below rethrows as
                // IllegalArgumentException.
                params.putString(properties[i] as String, properties[i + 1] as String)
            }
            AppboyHelper.logMixpanelParamEvents(context, event, builder.build())
            logFirebaseParamEvents(context, event, params)
        } catch (ex: Exception) {
            throw IllegalArgumentException("LogEvent: Build property exception - $ex")
        }

    }
}
