/*
 * Holds the views of one GPS source list item, found once by id when Epoxy binds the holder's
 * view, so that GpsSourceModel can fill them.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class GpsSourceHolder : EpoxyHolder() {
    lateinit var ivGpsSourceImage: ImageView
    lateinit var tvGpsSourceName: TextView
    lateinit var tvGpsSourceValue: TextView
    lateinit var ivSourceStatus: ImageView
    /**
     * Root layout of the item; GpsSourceModel attaches its click listener here.
     */
    lateinit var clGpsSourceItem: ConstraintLayout
    /**
     * Looks up the item views
     */
    override fun bindView(view: View) {
        // The lateinit fields must be set here before any model bind reads them.
        ivGpsSourceImage = view.findViewById<ImageView>(R.id.iv_gps_source_image)
        tvGpsSourceName = view.findViewById<TextView>(R.id.gps_source_name)
        tvGpsSourceValue = view.findViewById<TextView>(R.id.gps_source_value)
        ivSourceStatus = view.findViewById<ImageView>(R.id.iv_source_status)
        clGpsSourceItem = view.findViewById<ConstraintLayout>(R.id.cl_gps_source_item)
    }
}
