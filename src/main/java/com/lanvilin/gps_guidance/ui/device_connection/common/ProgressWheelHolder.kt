/*
 * Epoxy holder that finds the progress_wheel ProgressBar once per view, so later binds reuse the
 * reference without searching the view tree again.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class ProgressWheelHolder : EpoxyHolder() {
    lateinit var progressWheel: ProgressBar

    override fun bindView(view: View) {
        this.progressWheel = view.findViewById<ProgressBar>(R.id.progress_wheel)
    }
}
