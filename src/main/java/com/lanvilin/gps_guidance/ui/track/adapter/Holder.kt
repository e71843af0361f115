/*
 * Caches the child views of one saved-track row so SavedTrackModel.bind can fill them without
 * looking them up again. Epoxy calls bindView when the row view is created, and every field is
 * lateinit, so bind can only run after that.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class Holder : EpoxyHolder() {

    lateinit var cvTrackRow: CardView
    lateinit var tvTrackName: TextView
    lateinit var tvTrackInfoDate: TextView
    lateinit var tvTrackInfoHeight: TextView
    lateinit var ivTrackPreview: ImageView
    lateinit var ivFavorite: ImageView
    lateinit var ivMenu: ImageView

    /**
     * Both row layouts, list and grid, bind through this holder, so each one needs every id looked
     * up here.
     */
    override fun bindView(view: View) {
        cvTrackRow = view.findViewById<CardView>(R.id.cv_track_row)
        tvTrackName = view.findViewById<TextView>(R.id.tv_track_name)
        tvTrackInfoDate = view.findViewById<TextView>(R.id.tv_track_info_date)
        tvTrackInfoHeight = view.findViewById<TextView>(R.id.tv_track_info_height)
        ivTrackPreview = view.findViewById<ImageView>(R.id.iv_track_preview)
        ivFavorite = view.findViewById<ImageView>(R.id.iv_track_favorite)
        ivMenu = view.findViewById<ImageView>(R.id.iv_track_menu)
    }
}
