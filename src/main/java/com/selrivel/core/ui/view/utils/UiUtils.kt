package com.selrivel.core.ui.view.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.selrivel.core.ui.view.extensions.isTablet

object UiUtils {

    /**
     * Sets the screen orientation of the provided activity based on device type.
     * On a tablet it locks the screen to its current orientation,
     * otherwise, it locks the screen to portrait mode.
     */
    fun setScreenOrientation(activity: Activity) {
        // LOCKED keeps whichever orientation is current when this runs. Non-tablets are always
        // forced to portrait.
        activity.requestedOrientation = if (activity.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Converts dp to pixel.
     */
    fun dpToPixel(dp: Int): Float {
        // Uses the system display metrics rather than a context's, so per-context density
        // overrides are ignored. At density 2.0, 16dp gives 32f.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }

    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attrInt: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attrInt))
        // If the theme does not define the attribute, the result is Color.WHITE.
        val color = array.getColor(0, Color.WHITE)
        array.recycle()
        return color
    }
}
