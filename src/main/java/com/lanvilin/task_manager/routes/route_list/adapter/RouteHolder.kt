/*
 * Looks up each route row view once in bindView so RouteModel.bind can set them directly. Every
 * property is lateinit and throws if it is read before bindView has run.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

/*
 * Holds the views of a route item in the route list, used by both the list and the grid layout.
*/

class RouteHolder : EpoxyHolder() {

  lateinit var tvRouteName: TextView
  lateinit var tvRouteInfoDate: TextView
  lateinit var ivRouteFieldIndicator: ImageView
  lateinit var tvRouteInfoField: TextView
  lateinit var ivRoutePreview: ImageView
  lateinit var ivFavorite: ImageView
  lateinit var ivMenu: ImageView
  lateinit var cvRouteRow: CardView

  /**
   * The grid and list models share this holder, so both of their layouts must contain every id
   * looked up here.
   */
  override fun bindView(itemView: View) {
    cvRouteRow = itemView.findViewById(R.id.cv_route_row)
    tvRouteName = itemView.findViewById(R.id.tv_route_name)
    tvRouteInfoDate = itemView.findViewById(R.id.tv_route_info_date)
    ivRouteFieldIndicator = itemView.findViewById(R.id.iv_route_field_indicator)
    tvRouteInfoField = itemView.findViewById(R.id.tv_route_info_field)
    ivRoutePreview = itemView.findViewById(R.id.iv_route_preview)
    ivFavorite = itemView.findViewById(R.id.iv_route_favorite)
    ivMenu = itemView.findViewById(R.id.iv_menu)
  }
}
