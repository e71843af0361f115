/*
 * Scroll helpers for Epoxy lists that defer their work with post, so each check runs against the
 * adapter and layout manager as they stand when the posted block runs.
 */
package com.lanvilin.asb_connect.presentation.common.extention.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView

fun EpoxyRecyclerView.scrollToPositionIfExists(position: Int) {
    post {
        // Positions outside the current range are ignored: with 3 items, position 5 does nothing,
        // and an empty adapter accepts no position.
        if (adapter != null && position in 0 until requireNotNull(adapter).itemCount) {
            scrollToPosition(position)
        }
    }
}

fun EpoxyRecyclerView.scrollToPositionIfNotVisible(position: Int) {
    post {
        if (adapter != null && position in 0 until requireNotNull(adapter).itemCount) {
            // Only LinearLayoutManager is handled; with any other manager nothing happens.
            layoutManager?.let { layoutManager ->
                if (layoutManager is LinearLayoutManager) {
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    val lastVisible = layoutManager.findLastVisibleItemPosition()

                    // If nothing is visible, both indexes are -1, so any valid position scrolls.
                    if (firstVisible > position || position > lastVisible) {
                        scrollToPosition(position)
                    }
                }
            }
        }
    }
}

fun EpoxyRecyclerView.scrollToTheEndIfNotVisible() {
    post {
        val currentAdapter = adapter
        val currentLayoutManager = layoutManager
        // The last index is itemCount - 1; an empty adapter gives -1, which takeIf drops. With 10
        // items and item 7 as the last visible, it scrolls to 9.
        if (currentAdapter != null && currentLayoutManager is LinearLayoutManager) {
            (currentAdapter.itemCount - 1).takeIf { it >= 0 }?.let { endPosition ->
                if (currentLayoutManager.findLastVisibleItemPosition() < endPosition) {
                    scrollToPosition(endPosition)
                }
            }
        }
    }
}
