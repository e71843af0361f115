/*
 * Property delegate that reads and writes an Int under a fixed key in the default
 * SharedPreferences. It gives defaultValue, 0 unless given, while the key is absent.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultIntSharedPrefsDelegate(private val context: Context, private val name: String, private val defaultValue: Int = 0) : ReadWriteProperty<Any?, Int> {
    /**
     * Opened on the first get or set, not when the delegate is created.
     */
    private val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = sharedPreferences.getInt(name, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        sharedPreferences.edit().putInt(name, value).apply()
    }
}
