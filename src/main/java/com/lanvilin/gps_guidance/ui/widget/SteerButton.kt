/*
 * An image button whose icon tint shows one of three autosteer states, each bound to a colour
 * resource. Assigning state retints the icon at once. The XML-inflating constructors first read
 * the initial state from the SteerButton styleable, then apply the tint.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageButton
import com.alvorix.lanvilin.R

class SteerButton : AppCompatImageButton {

    enum class State(@ColorRes val colorId: Int) {
        ENABLED(R.color.autosteer_enabled),
        DISABLED(R.color.autosteer_disabled),
        ERROR(R.color.autosteer_error)
    }

    var state = State.DISABLED
        set(value) {
            field = value
            updateState()
        }

    constructor(context: Context) : super(context) {
        updateState()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            readAttributes(it)
        }
        updateState()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.let {
            readAttributes(it)
        }
        updateState()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val res = context.obtainStyledAttributes(attrs, R.styleable.SteerButton)
        // Reads the styleable's first attribute as an index into State. When the attribute is
        // absent it defaults to 1, which is DISABLED, and any value outside 0..2 throws. The
        // assignment runs the setter, so updateState also fires here.
        state = State.values()[res.getInt(0, 1)]
        res.recycle()
    }

    private fun updateState() {
        imageTintList = resources.getColorStateList(state.colorId)
    }
}
