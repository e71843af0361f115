/*
 * Holds the views of one GPS status row so the model can fill them in. Epoxy calls bindView once
 * per inflated row, before the model's bind reads these fields.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class GpsStatusHolder: EpoxyHolder() {
    lateinit var vaIcon: ViewAnimator
    lateinit var tvGpsStatusText: TextView
    lateinit var tvGpsStatusItemSubtext: TextView
    lateinit var llGpsStatus: LinearLayout

    /**
     * The row layout must contain all four ids. Otherwise findViewById returns null and assigning
     * it to these non-null fields throws.
     */
    override fun bindView(view: View) {
        vaIcon = view.findViewById<ViewAnimator>(R.id.va_icon)
        tvGpsStatusText = view.findViewById<TextView>(R.id.tv_gps_status_text)
        tvGpsStatusItemSubtext = view.findViewById<TextView>(R.id.tv_gps_status_item_subtext)
        llGpsStatus = view.findViewById<LinearLayout>(R.id.ll_gps_status)
    }
}
