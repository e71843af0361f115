/*
 * Converts sizes between screen pixels and dp, sp, pt, inches and millimetres, truncating each
 * result to Int. All of them read the system display metrics, not the app's own resources.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params

import android.content.res.Resources
import android.util.TypedValue

object ResUtils {
    fun convertPixelToDp(pixel: Float): Int {
        // The pixel value is truncated before dividing, e.g. 3.9 px at density 2.0 gives 3 / 2 =
        // 1.5, then 1.
        return (pixel.toInt() / Resources.getSystem().displayMetrics.density).toInt()
    }

    fun convertPixelToSp(pixel: Float): Int {
        // scaledDensity includes the user's font scale, unlike density.
        return (pixel.toInt() / Resources.getSystem().displayMetrics.scaledDensity).toInt()
    }

    fun convertDpToPixel(dp: Float): Int {
        // dp is truncated first, so 1.5 dp at density 2.0 gives 1 * 2 = 2 px.
        return (dp.toInt() * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun convertSpToPixel(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun convertPtToPixel(point: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PT, point, Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun convertInToPixel(inch: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_IN, inch, Resources.getSystem().displayMetrics
        ).toInt()
    }

    fun convertMmToPixel(mm: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_MM, mm, Resources.getSystem().displayMetrics
        ).toInt()
    }
}
