/*
 * A RecyclerView scroll listener that forwards vertical scroll deltas to an optional callback,
 * which can be swapped or nulled at any time, and ignores small movements.
 */
package com.lanvilin.task_manager.utils

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ScrollListenerUtil(
    var verticalListener: VerticalScrollListener? = null
) : RecyclerView.OnScrollListener() {

    interface VerticalScrollListener {
        fun onListVerticalScroll(direction: Int)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        handleVerticalScroll(dy)
    }

    private fun handleVerticalScroll(dy: Int) {
        // Deltas from -9 to 9 are dropped, so dy = 5 is ignored and dy = -12 is passed on
        // unchanged as the direction.
        if (abs(dy) < DY_ACCURACY) return
        verticalListener?.onListVerticalScroll(dy)
    }

    companion object {
        private const val DY_ACCURACY = 10
    }
}
