/*
 * A horizontal Epoxy carousel that snaps the nearest item to the start edge when scrolling stops.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.content.Context
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.airbnb.epoxy.Carousel
import com.alvorix.lanvilin.utils.GravitySnapHelper

class FieldCarusel(context: Context) : Carousel(context) {

    private var linearLayoutManager: LinearLayoutManager? = null

    override fun init() {
        // This factory is stored globally for all Carousels, and init reads it. It must therefore
        // be set before super.init(), and it also affects other carousels created afterward.
        setDefaultGlobalSnapHelperFactory(object : SnapHelperFactory() {
            override fun buildSnapHelper(context: Context): SnapHelper {
                return GravitySnapHelper(Gravity.START, null)
            }
        })
        super.init()
    }

    override fun createLayoutManager(): LayoutManager {
        val manager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false)
        // Turning off clipToPadding lets items scroll through the padding instead of being cut off
        // at its edge.
        setClipToPadding(false)
        linearLayoutManager = manager
        return manager
    }
}
