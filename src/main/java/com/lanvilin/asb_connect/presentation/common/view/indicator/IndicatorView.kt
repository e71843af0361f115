/*
 * Draws a row of step indicators, each with a title, a status icon, a connecting line and a
 * highlight bar. setItems inflates one item view per step, and update and reset rewrite the
 * states. Each of these ends in notifyDataChanged, which redraws every item from its state and, in
 * portrait only, scrolls to the focused step. The indicatorItems list and the container's children
 * share one order, so a list index is also the step's ordinal and scroll position.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.lanvilin.asb_connect.R
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait

internal class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable because the lookup may find no view with that id; scrolling is then skipped.
     */
    private val horizontalScrollView: HorizontalScrollView? by lazy { findViewById<HorizontalScrollView>(R.id.hsv_main_scroll) }

    private val container: LinearLayout by lazy { findViewById<LinearLayout>(R.id.cl_main_container) }

    /**
     * Set once from XML; when true, titles get a 1-based number prefix.
     */
    private var showOrdinal: Boolean = false

    private var indicatorItems = mutableListOf<IndicatorItem>()

    // The selected step, otherwise the last completed one, otherwise the first
    private val focusedItem: IndicatorItem?
        get() = indicatorItems.firstOrNull { it.isSelected }
            ?: indicatorItems.lastOrNull { it.state == StepState.Completed }
            ?: indicatorItems.firstOrNull()

    init {
        onInitView(attrs)
    }

    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_asb_indicator_container, this)
        // Reads the attribute after the layout is inflated, defaulting to false, and recycles the
        // TypedArray as the styled-attributes API requires.
        with(context.obtainStyledAttributes(attrs, R.styleable.IndicatorView)) {
            showOrdinal = getBoolean(R.styleable.IndicatorView_showOrdinal, false)
            recycle()
        }
    }

    /**
     * Replaces all steps: old child views are dropped, one view per step is added with state
     * Default, then all are drawn.
     */
    fun setItems(items: List<IndicatorStep>) {
        removeAllItems()
        addNewItems(items)
        notifyDataChanged()
    }

    fun update(step: IndicatorStep, state: StepState) {
        // With four steps and a match at index 2, items 0 and 1 become Completed, item 2 takes the
        // given state and item 3 becomes Default. If nothing matches, the index is -1 and every
        // item becomes Default.
        val focusedItemIndex = indicatorItems.indexOfFirst { it.stepData == step }

        indicatorItems.forEachIndexed { i, item ->

            when {

                focusedItemIndex == i -> item.state = state
                i < focusedItemIndex -> item.state = StepState.Completed

                else -> item.state = StepState.Default
            }
        }

        notifyDataChanged()
    }

    /**
     * Keeps the steps but clears their progress, so focus falls back to the first item.
     */
    fun reset() {
        indicatorItems.forEach { item ->
            item.state = StepState.Default
        }
        notifyDataChanged()
    }

    private fun removeAllItems() {
        container.removeAllViews()
    }

    private fun addNewItems(items: List<IndicatorStep>) {
        indicatorItems = items.map {
            val view = createIndicatorView().also { container.addView(it) }

            IndicatorItem(
                stepData = it,
                textView = view.findViewById(R.id.tv_title),
                lineView = view.findViewById(R.id.view_line),
                indicatorView = view.findViewById(R.id.view_indicator),
                state = StepState.Default
            )
        }.toMutableList()
    }

    private fun createIndicatorView(): View {
        return inflate(context, R.layout.view_asb_indicator_item, null).apply {
            id = generateViewId()

            val context = this@IndicatorView.context
            // Portrait items get a fixed width from a dimension resource, so the row can overflow
            // and scroll. Landscape items use weight 1 and split the container's space equally.
            val itemMinWidth: Int = if (context.isPortrait())
                container.resources.getDimension(R.dimen.asb_indicator_main_view_width).toInt()
            else LinearLayout.LayoutParams.MATCH_PARENT
            val layoutParams = LinearLayout.LayoutParams(itemMinWidth, LinearLayout.LayoutParams.WRAP_CONTENT)

            if (context.isLandscape()) {

                layoutParams.weight = 1f
            }
            this.layoutParams = layoutParams
        }
    }

    private fun notifyDataChanged() {
        indicatorItems.forEachIndexed { index, item -> updateItemView(item, index) }

        scrollToFocusedItem()
    }

    private fun updateItemView(indicatorItem: IndicatorItem, index: Int) {

        val resId = when (val state = indicatorItem.state) {

            is StepState.Default -> R.drawable.ic_asb_checkmark_empty

            is StepState.Selected -> {

                if (state.showError) {
                    R.drawable.ic_asb_checkmark_error

                } else {
                    R.drawable.ic_asb_checkmark_half
                }
            }

            is StepState.Completed -> R.drawable.ic_asb_checkmark_done
        }

        // For example, the first step's title gets the prefix "1. ".
        indicatorItem.textView.text = if (showOrdinal)
            "${index + 1}. ".plus(context.getText(indicatorItem.stepData.titleId))
        else context.getText(indicatorItem.stepData.titleId)

        indicatorItem.textView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, resId),
            null,
            null,
            null
        )

        // Only a Completed step draws its line green; Default and Selected use gray.
        val lineColor = if (indicatorItem.state is StepState.Completed) {
            R.color.color_asb_indicator_green
        } else R.color.color_asb_indicator_gray

        indicatorItem.lineView.setBackgroundResource(lineColor)

        // The highlight bar appears only for a Selected step and is removed from layout otherwise.
        indicatorItem.indicatorView.visibility = if (indicatorItem.isSelected) View.VISIBLE else View.GONE

        // A fresh drawable is tinted with SRC_IN: red when the selected step shows an error,
        // yellow in every other case.
        indicatorItem.indicatorView.background = ContextCompat.getDrawable(
            context, R.drawable.asb_background_selected_indicator
        )?.also { background ->
            val colorId =
                if (indicatorItem.state is StepState.Selected && (indicatorItem.state as StepState.Selected).showError) {

                    R.color.color_asb_indicator_red
                } else R.color.color_asb_indicator_yellow

            background.colorFilter =
                PorterDuffColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN)
        }
    }

    private fun scrollToFocusedItem() {
        if (context.isPortrait()) {
            val horizontalScrollView = horizontalScrollView
            horizontalScrollView?.post {
                // Posting lets layout measure widths first. focusedItem is read again here, and
                // the index is -1 only when there are no items.
                val index = indicatorItems.indexOf(focusedItem)

                if (index != -1) {
                    // Every step is taken to be as wide as the focused item's line, so index 3
                    // with a 120 px line scrolls to x = 360.
                    val scrollWidth = focusedItem?.lineView?.width ?: 0
                    horizontalScrollView.smoothScrollTo(index * scrollWidth, 0)
                }
            }
        }
    }
}
