/*
 * Base Epoxy model for one route row. Its attributes are set through the builders, and bind copies
 * them into a RouteHolder: the name with an optional width, the date, a field label and icon, the
 * favorite marker, a Glide track preview, and click callbacks. Subclasses only choose the layout.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import android.view.View
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.LineString
import java.text.DecimalFormatSymbols

abstract class RouteModel : EpoxyModelWithHolder<RouteHolder>() {

  /**
   * Stays -1 unless it is set, and that value is what the menu callback receives.
   */
  @EpoxyAttribute
  var routeId = -1

  @EpoxyAttribute
  var routeName: String? = null

  @EpoxyAttribute
  var routeInfoDate: String? = null

  @EpoxyAttribute
  @JvmField
  var trackLine: LineString? = null

  @EpoxyAttribute
  var routeInfoField: String? = null

  @EpoxyAttribute
  var displayWidth: Double? = null

  @EpoxyAttribute
  @JvmField
  var isFavorite: Boolean = false


  @EpoxyAttribute
  var onPatterMenuClick: ((View, Int, String, Boolean) -> Unit)? = null

  @EpoxyAttribute
  var routeClick: View.OnClickListener? = null

  /**
   * Example: a width of 12 in user units formats as "12.00", the ".00" is removed, and the row
   * shows "name - 12" followed by the unit. A width of 3.5 keeps "3.50". The decimal separator
   * comes from the same default locale that String.format uses.
   */
  override fun bind(holder: RouteHolder) {
    // Appends the width in the user's units, dropping zero decimals
    displayWidth?.let {
      val shortLength = MetricConverter.getShortLength(holder.tvRouteName.context)
      val toUserSystem = shortLength.toUserSystem(it)
      val unit = shortLength.unit
      val sep = DecimalFormatSymbols.getInstance().decimalSeparator
      holder.tvRouteName.text = routeName + " - " + String.format("%.2f", toUserSystem).removeSuffix("${sep}00").removeSuffix("${sep}0") + unit
    } ?: run {
      holder.tvRouteName.text = routeName
    }
    holder.tvRouteInfoDate.text = routeInfoDate
    // A null or blank field shows the no_field text and the no-field icon.
    if (routeInfoField.isNullOrBlank()) {
      holder.tvRouteInfoField.text = holder.tvRouteInfoField.context.getString(R.string.no_field)
      holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_no_field_attached)
    } else {
      holder.tvRouteInfoField.text = routeInfoField
      holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_field_attached)
    }

    drawImage(holder)

    // The listeners are set again on every bind, so a recycled view calls this model's callbacks.
    // A null name reaches the menu callback as "".
    holder.cvRouteRow.setOnClickListener { view ->
      routeClick?.onClick(view)
    }
    holder.ivMenu.setOnClickListener { view ->
      onPatterMenuClick?.invoke(view, routeId, routeName ?: "", isFavorite)
    }
    holder.ivFavorite.isVisible = isFavorite
  }

  /**
   * The preview bitmap is built on every bind, with both caches skipped. Clearing the view when
   * there is no track stops a recycled row from showing the previous route's image.
   */
  private fun drawImage(holder: RouteHolder) {
    trackLine?.let {
      Glide.with(holder.ivRoutePreview.context)
        .load(GeometryToBitmapConverter.makeTrackLinePreview(it))
        .error(R.drawable.field_check)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
        .into(holder.ivRoutePreview)
    } ?: run {
      Glide.with(holder.ivRoutePreview.context).clear(holder.ivRoutePreview)
    }
  }
}
