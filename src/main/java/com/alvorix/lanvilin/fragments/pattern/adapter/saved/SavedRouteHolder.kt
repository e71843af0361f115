/*
 * Holds the views of one saved-route card so Epoxy models can bind data without repeated lookups.
 * Epoxy calls bindView once when the holder is created. After that, each SavedRouteModel bind
 * writes into these cached fields.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SavedRouteHolder : EpoxyHolder() {
    lateinit var cvRouteRow: CardView
    lateinit var clRouteCardRoot: ConstraintLayout
    lateinit var tvRouteName: TextView
    lateinit var tvRouteInfoDate: TextView
    lateinit var ivRouteFieldIndicator: ImageView
    lateinit var tvRouteInfoField: TextView
    lateinit var ivRoutePreview: ImageView
    lateinit var ivMenu: ImageView
    lateinit var ivFavorite: ImageView

    /**
     * Every lateinit field must be assigned here before a model binds, or reading it throws
     * UninitializedPropertyAccessException. The inflated layout must therefore contain all nine
     * ids.
     */
    override fun bindView(view: View) {
        cvRouteRow = view.findViewById(R.id.cv_route_row)
        clRouteCardRoot = view.findViewById(R.id.cl_route_card_root)
        tvRouteName = view.findViewById(R.id.tv_route_name)
        tvRouteInfoDate = view.findViewById(R.id.tv_route_info_date)
        ivRouteFieldIndicator = view.findViewById(R.id.iv_route_field_indicator)
        tvRouteInfoField = view.findViewById(R.id.tv_route_info_field)
        ivRoutePreview = view.findViewById(R.id.iv_route_preview)
        ivFavorite = view.findViewById(R.id.iv_route_favorite)
        ivMenu = view.findViewById(R.id.iv_menu)
    }
}
