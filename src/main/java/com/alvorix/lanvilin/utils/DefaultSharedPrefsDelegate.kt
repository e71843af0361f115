/*
 * Picks the delegate that matches the reified type T, either Boolean or Int. Any other type throws
 * as soon as this function is called.
 */
package com.alvorix.lanvilin.utils

import android.content.Context

import kotlin.properties.ReadWriteProperty

inline fun <reified T> Context.defaultSharedPreferences(key: String, defaultValue: T) =
        when (T::class) {
            Boolean::class -> DefaultBooleanSharedPrefsDelegate(this, key, defaultValue as Boolean)
            Int::class -> DefaultIntSharedPrefsDelegate(this, key, defaultValue as Int)
            else -> throw Exception("Unknown type, please implement default realization of that type!")
        } as ReadWriteProperty<Any?, T>
