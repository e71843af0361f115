/*
 * Asks for the next page when a vertical list reaches its end. It does this only while isLoading
 * and isLastPage are both false. It sets isLoading before calling loadMoreItems, so the caller
 * must reset isLoading after each load and set isLastPage to stop.
 */
package com.lanvilin.gps_guidance.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A scroll listener for RecyclerView to load more items as you approach the end.
 */
class PaginationScrollListener(
    val layoutManager: LinearLayoutManager,
    val scrollEndListener: ScrollEndListener
) : RecyclerView.OnScrollListener() {

    var isLoading = false
    var isLastPage = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!isLoading && !isLastPage) {
            // With 5 children from position 15 out of 20 items, 5 + 15 = 20 ≥ 20, so loading
            // starts. A position of -1, meaning nothing is visible, is excluded.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                firstVisibleItemPosition >= 0
            ) {
                isLoading = true
                scrollEndListener.loadMoreItems()
            }
        }
    }


}
