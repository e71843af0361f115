/*
 * Epoxy holder for a saved-track row. bindView looks up the root, preview image, name, date and
 * popup-menu views once and caches them for the model to fill. Reading any lateinit field before
 * bindView throws.
 */
package com.lanvilin.gps_guidance.ui.track

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class Holder : EpoxyHolder() {

    lateinit var view: View
    lateinit var ivTrackPreview: ImageView
    lateinit var tvTrackName: TextView
    lateinit var tvTrackDate: TextView
    lateinit var ivPopUpMenu: ImageView

    override fun bindView(itemView: View) {
        view = itemView
        ivTrackPreview = itemView.findViewById<ImageView>(R.id.iv_track_preview)
        tvTrackName = itemView.findViewById<TextView>(R.id.tv_track_name)
        tvTrackDate = itemView.findViewById<TextView>(R.id.tv_track_date)
        ivPopUpMenu = itemView.findViewById<ImageView>(R.id.btn_popup_menu)
    }
}
