// Stand-in for the expandable FAB library (com.nambimobile.widgets:expandable-fab, not served by
// Maven Central): the main button of an ExpandableFabLayout. Inside that layout a click opens or
// closes the layout's FabOptions, unless the app sets its own click listener.
package com.nambimobile.widgets.efab

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ExpandableFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FloatingActionButton(context, attrs) {

    /** The icon shown on the button. */
    var efabIcon: Drawable?
        get() = drawable
        set(value) {
            setImageDrawable(value)
        }
}
