/*
 * Caches the views of one route row or grid cell for RouteModel. Each view is looked up by id once
 * in bindView. Both route layouts share this holder.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

@Suppress("UnnecessaryAbstractClass")
class RouteHolder : EpoxyHolder() {

    lateinit var cvRouteRow: CardView
    lateinit var tvRouteName: TextView
    lateinit var tvInnerPattern: TextView
    lateinit var tvRouteInfoDate: TextView
    lateinit var ivRoutePreview: ImageView
    lateinit var ivFavorite: ImageView
    lateinit var ivMenu: ImageView
    /**
     * This is the only nullable view: findViewById returns null when the layout has no
     * tv_route_comma, so callers use a safe call on it.
     */
    var tvInnerPatternComma: TextView? = null

    override fun bindView(itemView: View) {
        cvRouteRow = itemView.findViewById(R.id.cv_route_row)
        tvRouteName = itemView.findViewById(R.id.tv_route_name)
        tvInnerPattern = itemView.findViewById(R.id.tv_route_inner_pattern)
        tvInnerPatternComma = itemView.findViewById(R.id.tv_route_comma)
        tvRouteInfoDate = itemView.findViewById(R.id.tv_route_info_date)
        ivRoutePreview = itemView.findViewById(R.id.iv_route_preview)
        ivFavorite = itemView.findViewById(R.id.iv_route_favorite)
        ivMenu = itemView.findViewById(R.id.iv_menu)
    }
}
