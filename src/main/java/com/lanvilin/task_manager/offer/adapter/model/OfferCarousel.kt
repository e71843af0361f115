/*
 * Horizontal Epoxy carousel of offers. Its items snap so that the settled item lines up with the
 * start edge instead of the centre.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.content.Context
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.airbnb.epoxy.Carousel
import com.alvorix.lanvilin.utils.GravitySnapHelper

class OfferCarousel(context: Context) : Carousel(context) {

    /**
     * In Epoxy the default snap helper factory is static, so it also applies to carousels created
     * after this one.
     */
    override fun init() {
        // The snap helper factory has to be set before Carousel sets up its own snapping
        setDefaultGlobalSnapHelperFactory(object : SnapHelperFactory() {
            override fun buildSnapHelper(context: Context): SnapHelper {
                // Gravity.START makes a settled scroll align the first visible item with the
                // leading edge.
                return GravitySnapHelper(Gravity.START, null)
            }
        })
        super.init()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // With clipToPadding off, items can draw into the padding, so partly scrolled neighbours
        // stay visible at the edges.
        clipToPadding = false
        return manager
    }
}
