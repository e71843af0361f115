/*
 * A text view that restyles itself whenever its selected state changes: selected shows the
 * selected_menu_background drawable with black text, and unselected removes the background and
 * uses grey text.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.R

class SelectButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A null drawable clears any background, so a deselected button has none.
        val background = if (selected) {
            ContextCompat.getDrawable(context, R.drawable.selected_menu_background)
        } else {
            null
        }
        val textColor = ContextCompat.getColor(
            context,
            if (selected) R.color.black else R.color.grey
        )
        setTextColor(textColor)
        setBackground(background)
    }
}
