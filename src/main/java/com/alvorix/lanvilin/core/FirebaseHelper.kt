/*
 * Top-level wrappers over FirebaseAnalytics for logging events and setting the user ID and user
 * properties. Each call fetches the FirebaseAnalytics instance from the given context. The vararg
 * overload packs key/value pairs into a Bundle and then delegates to the Bundle overload.
 */
package com.alvorix.lanvilin.core

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

@JvmOverloads
fun logFirebaseParamEvents(context: Context, event: String,
                           params: Bundle? = null) = FirebaseAnalytics.getInstance(context).logEvent(event, params)

fun setFireBaseUserProperty(context: Context, propertyName: String,
                                   propertyValue: String) = FirebaseAnalytics.getInstance(context)
    .setUserProperty(propertyName, propertyValue)

fun setFireBaseUserId(context: Context, userId: String) = FirebaseAnalytics.getInstance(context)
    .setUserId(userId)


fun logFirebaseParamEvents(context: Context, event: String, vararg params: Pair<String, Any>) {
    val bundle = Bundle()
    params.forEach {
        // Doubles, Floats, Ints, Booleans and Strings keep their types; anything else is stored as
        // text, e.g. a Long 5L becomes the String "5".
        when(it.second) {
            is Double -> bundle.putDouble(it.first, it.second as Double)
            is Float -> bundle.putFloat(it.first, it.second as Float)
            is Int -> bundle.putInt(it.first, it.second as Int)
            is Boolean -> bundle.putBoolean(it.first, it.second as Boolean)
            is String -> bundle.putString(it.first, it.second as String)
            else -> bundle.putString(it.first, it.second.toString())
        }
    }

    // This resolves to the Bundle overload, since a Bundle is not a Pair.
    logFirebaseParamEvents(context, event, bundle)
}
