// Stand-in for the expandable FAB library (com.nambimobile.widgets:expandable-fab, not served by
// Maven Central): one small button of an ExpandableFabLayout, shown with its label while the
// layout is open.
package com.nambimobile.widgets.efab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FloatingActionButton(context, attrs) {

    val label: Label = Label(context)

    init {
        size = SIZE_MINI
    }

    var fabOptionIcon: Drawable?
        get() = drawable
        set(value) {
            setImageDrawable(value)
        }

    var fabOptionColor: Int = 0
        set(value) {
            field = value
            backgroundTintList = ColorStateList.valueOf(value)
        }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        label.visibility = visibility
    }
}
