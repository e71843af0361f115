// Stand-in for the expandable FAB library (com.nambimobile.widgets:expandable-fab, not served by
// Maven Central): the text shown beside a FabOption while the options are open.
package com.nambimobile.widgets.efab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class Label(context: Context) : AppCompatTextView(context) {

    private val shape = GradientDrawable().apply {
        cornerRadius = 4 * context.resources.displayMetrics.density
    }

    init {
        val padding = (6 * context.resources.displayMetrics.density).toInt()
        setPadding(2 * padding, padding, 2 * padding, padding)
        gravity = Gravity.CENTER_VERTICAL
        background = shape
    }

    var labelText: CharSequence?
        get() = text
        set(value) {
            text = value
        }

    /** Space in pixels between the label and its FabOption. */
    var marginPx: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    var labelTextColor: Int
        get() = currentTextColor
        set(value) {
            setTextColor(value)
        }

    var labelBackgroundColor: Int = 0
        set(value) {
            field = value
            shape.setColor(value)
        }
}
