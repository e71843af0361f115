/*
 * Draws a row of step dots for the WhatsNew dialog inside a layout it inflates itself. setItems
 * must run before the other calls: it empties the container, inflates one dot per step and
 * rebuilds the item list. updateSelectedItems and reset change the selection flags, then repaint
 * each dot black if selected and gray otherwise.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.alvorix.lanvilin.R

/**
 * Class Step Indicator contains indicator dots, used inside the WhatsNew Dialog
 */
class DialogStepIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Lazy so the lookup runs after init has inflated the layout; an eager initializer would run
     * before init and find no view.
     */
    private val container: LinearLayoutCompat by lazy { findViewById(R.id.ll_container_step) }

    private var indicatorItems: MutableList<IndicatorStepItem> = mutableListOf()

    init {
        inflate(context, R.layout.step_indicator_view, this)
    }

    private fun addNewItems(items: Int) {
        // Replaces the whole list, so old entries are dropped along with the views removeAllItems
        // took away.
        indicatorItems = MutableList(items) { index ->
            val view = createIndicatorView()
            container.addView(view)
            val imageView = view.findViewById<ImageView>(R.id.ic_icon)
            IndicatorStepItem(imageView)
        }
    }

    private fun createIndicatorView(): View {
        val view = inflate(context, R.layout.indicator_step, null)
        // Every dot inflates the same layout, so each one gets its own id.
        view.id = View.generateViewId()
        view.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1f
            this.gravity = Gravity.CENTER
        }
        return view
    }

    private fun updateItemView(indicatorItem: IndicatorStepItem) {
        val colorId = if (indicatorItem.isSelected) R.color.black else R.color.color_gray
        indicatorItem.icon.setColorFilter(context.getColor(colorId))
    }

    private fun notifyDataChanged() {
        indicatorItems.forEach {
            updateItemView(it)
        }
    }

    fun reset() {
        indicatorItems.forEach {
            it.isSelected = false
        }
        notifyDataChanged()
    }

    fun setItems(amount: Int) {
        removeAllItems()
        addNewItems(amount)
        notifyDataChanged()
    }

    private fun removeAllItems() {
        container.removeAllViews()
    }

    fun updateSelectedItems(index: Int) {
        // Selects the dots before index: with 4 dots and index 2, dots 0 and 1 turn black and dots
        // 2 and 3 gray. A negative index or one above the dot count throws.
        val itemsToUpdate = indicatorItems.subList(0, index)
        indicatorItems.forEach { item ->
            item.isSelected = item in itemsToUpdate
        }
        indicatorItems.forEach { item ->
            updateItemView(item)
        }
    }
}
