/*
 * Converts dip to whole pixels for the context's display, dropping any fraction; a null context
 * gives 0.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.util.TypedValue

fun Context?.dip2Pixels(dip: Int): Int {
    return if (this != null) {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), resources.displayMetrics).toInt()
    } else 0
}
