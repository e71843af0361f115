/*
 * Reads a Serializable extra by key, typed on API 33 and later and by safe cast before that. A
 * null intent or a mismatched type gives null.
 */
package com.lanvilin.gps_guidance.utils

import android.content.Intent
import android.os.Build

import java.io.Serializable

inline fun <reified T : Serializable> Intent?.getSerializableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this?.getSerializableExtra(key, T::class.java)
    } else {
        this?.getSerializableExtra(key) as? T
    }
}
