// Stand-in for the expandable FAB library (com.nambimobile.widgets:expandable-fab, not served by
// Maven Central): a CoordinatorLayout whose ExpandableFab opens and closes its FabOptions. Open
// options stand in a column above the ExpandableFab, each with its label to the left.
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ExpandableFabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private var expanded = false
    private val spacing = (12 * context.resources.displayMetrics.density).toInt()

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        when (child) {
            is ExpandableFab -> child.setOnClickListener { toggle() }
            is FabOption -> {
                if (child.label.parent == null) {
                    addView(child.label, generateDefaultLayoutParams())
                }
                child.visibility = if (expanded) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (child is FabOption) {
            (child.label.parent as? CoordinatorLayout)?.removeView(child.label)
        }
    }

    /**
     * In this stub the options appear and vanish at once. The expandable FAB library animates them
     * opening and closing.
     */
    private fun toggle() {
        expanded = !expanded
        forEachOption { it.visibility = if (expanded) View.VISIBLE else View.GONE }
        requestLayout()
    }

    private fun forEachOption(action: (FabOption) -> Unit) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? FabOption)?.let(action)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val fab = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ExpandableFab } ?: return
        var bottom = fab.top - spacing
        val centerX = (fab.left + fab.right) / 2
        forEachOption { option ->
            if (option.visibility == View.GONE) return@forEachOption
            val top = bottom - option.measuredHeight
            val left = centerX - option.measuredWidth / 2
            option.layout(left, top, left + option.measuredWidth, bottom)
            val label = option.label
            val labelRight = left - label.marginPx.toInt() - spacing / 2
            val labelTop = top + (option.measuredHeight - label.measuredHeight) / 2
            label.layout(labelRight - label.measuredWidth, labelTop, labelRight, labelTop + label.measuredHeight)
            bottom = top - spacing
        }
    }
}
