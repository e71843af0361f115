/*
 * Wraps NavController navigation so that any failure, such as an unknown destination, is logged
 * and not thrown. Also reports whether a graph has been set.
 */
package com.lanvilin.asb_connect.presentation.common.extention

import android.os.Bundle
import android.util.Log
import androidx.annotation.IdRes

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

private const val TAG = "NavController"

fun NavController.navigateSafely(directions: NavDirections) {
    runCatching {
        navigate(directions)
    }.onFailure {
        // A throwable with no message falls back to naming the directions.
        Log.e(TAG, it.message ?: "Can't navigate to $directions")
    }
}

fun NavController.navigateSafely(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
) {
    runCatching {
        navigate(resId, args, navOptions)
    }.onFailure {
        Log.e(TAG, it.message ?: "Navigation error occurred")
    }
}

/**
 * NavController.graph throws IllegalStateException before a graph is set; runCatching turns that
 * into null, so the property reads false.
 */
val NavController.isGraphInitialized
    get() = runCatching { graph }.getOrNull() != null
