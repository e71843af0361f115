/*
 * Property delegate that stores a Boolean under a fixed key in the app's default
 * SharedPreferences. It returns defaultValue, true unless given, until a value is written.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultBooleanSharedPrefsDelegate(private val context: Context, private val name: String, private val defaultValue: Boolean = true) : ReadWriteProperty<Any?, Boolean> {
    private val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = sharedPreferences.getBoolean(name, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // apply writes to disk asynchronously, but a following read already sees the new value.
        sharedPreferences.edit().putBoolean(name, value).apply()
    }
}
