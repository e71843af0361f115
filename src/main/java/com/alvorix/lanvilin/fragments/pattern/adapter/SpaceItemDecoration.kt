/*
 * Gives grid items offsets so that every gap, the outer edges included, is size pixels wide.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing for a grid of [spanCount] columns: [size] pixels between items and around the
 * grid's edges.
 */
class SpaceItemDecoration(
    private val size: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val columns = if (spanCount > 0) spanCount else 1
        val column = position % columns
        // For size 12 and 3 columns, left/right come out as 12/4, 8/8 and 4/12, so neighbouring
        // gaps add to 12 and both edges get 12.
        outRect.left = size - column * size / columns
        outRect.right = (column + 1) * size / columns
        // Only the first row gets a top offset; every row gets a bottom one.
        if (position < columns) {
            outRect.top = size
        }
        outRect.bottom = size
    }
}
