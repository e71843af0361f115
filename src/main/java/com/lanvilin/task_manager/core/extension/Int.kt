package com.lanvilin.task_manager.core.extension

import android.content.res.Resources

/**
 * Dp to px, as a float.
 */
val Int.getPx: Float
    get() = this * Resources.getSystem().displayMetrics.density

/**
 * Dp to whole px.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("dpToPx")
fun getPx(dp: Int): Int = dp.px
