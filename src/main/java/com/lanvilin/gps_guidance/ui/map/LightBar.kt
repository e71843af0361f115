/*
 * Custom view that draws a guidance light bar: LED images and deviation text for a steering
 * direction, colored by a severity level, plus a current-pass label. Each of the four public
 * properties redraws the whole view in its setter through updateLightBar and then posts an
 * invalidate. Because of this, setting them in any order leaves a consistent display. Colors and
 * drawables load lazily, and child views are looked up lazily after each constructor inflates the
 * layout.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.R

class LightBar : FrameLayout {

    /**
     * Expected to be DIR_LEFT, DIR_NONE or DIR_RIGHT. Any other value hides both deviation texts,
     * shows both LED images and leaves the drawables unchanged.
     */
    var dir: Int = DIR_NONE
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    /**
     * Displayed only on the deviation label of the active side; with DIR_NONE it is stored but not
     * shown.
     */
    var text: String? = null
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    private val redColor by lazy {
        ContextCompat.getColor(context, R.color.light_bar_red)
    }
    private val orangeColor by lazy {
        ContextCompat.getColor(context, R.color.light_bar_orange)
    }
    private val greenColor by lazy {
        ContextCompat.getColor(context, R.color.light_bar_green)
    }
    /**
     * The severity constant is assigned as the drawable level, and the level selects the LED
     * image. One instance per side is reused across updates.
     */
    private val ledLeft by lazy {
        ContextCompat.getDrawable(context, R.drawable.led_left_new) as LevelListDrawable
    }

    private val ledRight by lazy {
        ContextCompat.getDrawable(context, R.drawable.led_right_new) as LevelListDrawable
    }

    /**
     * Values other than the three constants still pass to the drawables as their level, but they
     * color the text green.
     */
    var level: Int = LEVEL_RED
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    /**
     * A blank string hides the route number view.
     */
    var currentPass: String = ""
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    private val tvRouteNumber by lazy { findViewById<TextView>(R.id.tv_route_number) }
    private val tvFromRightToLeftDeviation by lazy { findViewById<TextView>(R.id.tv_from_right_to_left_deviation) }
    private val tvFromLeftToRightDeviation by lazy { findViewById<TextView>(R.id.tv_from_left_to_right_deviation) }
    private val ivLedFromLeftToRight by lazy { findViewById<AppCompatImageView>(R.id.iv_led_from_left_to_right) }
    private val ivLedFromRightToLeft by lazy { findViewById<AppCompatImageView>(R.id.iv_led_from_right_to_left) }

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        onInitView(attrs)
    }

    /**
     * Inflation adds view_light_bar as children of this view, which the lazy findViewById
     * properties depend on. Both LEDs start at red, matching the default level.
     */
    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_light_bar, this)
        ledLeft.level = LEVEL_RED
        ledRight.level = LEVEL_RED
    }

    private fun updateLightBar() {
        // Example: level 2 gives orangeColor; level 0 or 4 falls through to greenColor.
        val color = when (level) {
            LEVEL_GREEN -> greenColor
            LEVEL_ORANGE -> orangeColor
            LEVEL_RED -> redColor
            else -> greenColor
        }


        // Example: DIR_LEFT shows the right-to-left text and image and hides the left-to-right
        // image; DIR_NONE hides both texts and shows both images.
        tvFromRightToLeftDeviation.visibility = if(dir == DIR_LEFT) VISIBLE else GONE
        tvFromLeftToRightDeviation.visibility = if(dir == DIR_RIGHT) VISIBLE else GONE
        ivLedFromLeftToRight.visibility = if(dir == DIR_LEFT) GONE else VISIBLE
        ivLedFromRightToLeft.visibility = if(dir == DIR_RIGHT) GONE else VISIBLE
        tvFromLeftToRightDeviation.setTextColor(color)
        tvFromRightToLeftDeviation.setTextColor(color)
        tvRouteNumber.text = currentPass
        tvRouteNumber.visibility = if(currentPass.isBlank()) GONE else VISIBLE
        // direction
        when (dir) {
            DIR_LEFT -> {
                ledLeft.level = level
                ivLedFromRightToLeft.setImageDrawable(ledLeft)
                tvFromRightToLeftDeviation.text = text
            }
            // With no direction both LEDs take the same level and no deviation text is written.
            DIR_NONE -> {
                ledRight.level = level
                ledLeft.level = level
                ivLedFromLeftToRight.setImageDrawable(ledRight)
                ivLedFromRightToLeft.setImageDrawable(ledLeft)
            }
            DIR_RIGHT -> {
                ledRight.level = level
                ivLedFromLeftToRight.setImageDrawable(ledRight)
                tvFromLeftToRightDeviation.text = text
            }
        }
    }


    /**
     * Left is negative and right positive; levels run from green 1 to red 3 and are used directly
     * as drawable levels.
     */
    companion object {
        const val DIR_LEFT = -1
        const val DIR_RIGHT = 1
        const val DIR_NONE = 0
        const val LEVEL_GREEN = 1
        const val LEVEL_ORANGE = 2
        const val LEVEL_RED = 3
    }
}
