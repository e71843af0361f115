/*
 * An Epoxy carousel that lays its items out in one horizontal scrolling row instead of using the
 * library's default layout manager.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.Carousel

class FieldCarousel(context: Context) : Carousel(context) {

    /**
     * Builds a fresh manager on each call.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager =  LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.isSmoothScrollbarEnabled = true
        return layoutManager
    }
}
