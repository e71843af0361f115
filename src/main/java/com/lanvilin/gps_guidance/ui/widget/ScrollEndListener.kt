/*
 * Lets a scrolling list ask its owner to load more items.
 */
package com.lanvilin.gps_guidance.ui.widget

interface ScrollEndListener {
    fun loadMoreItems()
}
