/*
 * Classifies the device configuration: a tablet when the smallest screen width is at least 600 dp,
 * landscape by orientation, and both together.
 */
package com.selrivel.core.ui.view.extensions

import android.content.Context
import android.content.res.Configuration

private const val TABLET_MIN_WIDTH = 600

fun Context.isTablet(): Boolean {
    return resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH
}

fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Context.isTabletAndLandscape(): Boolean {
    return isTablet() && isLandscape()
}
