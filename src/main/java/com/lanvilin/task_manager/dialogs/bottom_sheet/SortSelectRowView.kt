/*
 * A single row of a sort menu. On creation it inflates its layout and reads its sort option and
 * label from XML attributes. A click reports that option to a SortClickListener. A check mark
 * shows only when a given sort ordinal matches the row's option.
 */
package com.lanvilin.task_manager.dialogs.bottom_sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alvorix.lanvilin.R

class SortSelectRowView : FrameLayout {

    private val ivSortIsSelected: ImageView
    private val tvSortItemName: TextView
    private val llSortItem: LinearLayout
    /**
     * Stays DATE_CREATE when the sortItemType attribute is absent.
     */
    private var sortItem = SortItems.DATE_CREATE

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.sort_select_row, this, true)

        ivSortIsSelected = findViewById(R.id.iv_sort_is_selected)
        tvSortItemName = findViewById(R.id.tv_sort_item_name)
        llSortItem = findViewById(R.id.ll_sort_item)
        val typedArray = getContext()
            .obtainStyledAttributes(attrs, R.styleable.SortSelectedView)
        for (i in 0 until typedArray.indexCount) {
            when (val attr = typedArray.getIndex(i)) {
                R.styleable.SortSelectedView_sortItemType -> typedArray.getString(attr)?.let {
                    // valueOf needs the exact constant name. For example "NAME" works, while
                    // "name" throws IllegalArgumentException.
                    sortItem = SortItems.valueOf(it)
                }
                R.styleable.SortSelectedView_sortItemText -> tvSortItemName.text = context
                    .resources
                    .getText(typedArray.getResourceId(attr, 0))
                else -> {
                }
            }
        }
        // The TypedArray must not be read after it is recycled.
        typedArray.recycle()
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnClick(sortClickListener: SortClickListener): SortSelectRowView {
        llSortItem.setOnClickListener { sortClickListener.onSortChange(sortItem) }
        return this
    }

    fun setTaskTaskSortType(taskSortOrdinal: Int) {
        // The ordinal must be in 0..6. For example, 2 is DATE_CREATE, so only the DATE_CREATE row
        // shows the icon.
        ivSortIsSelected.visibility =
            if (SortItems.values()[taskSortOrdinal] == sortItem) View.VISIBLE else View.GONE
    }
}
