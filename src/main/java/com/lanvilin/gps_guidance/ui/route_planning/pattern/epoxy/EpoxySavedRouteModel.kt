/*
 * Binds one saved route card in an Epoxy list: name, date, attached field, favorite mark,
 * selection state, click handlers and a route preview image. The preview bitmap is built from the
 * route geometry during bind by getRoutePreview and handed to Glide, which shows it or an error
 * drawable. When a field outline exists and the route is not imported, the track is first passed
 * through a line mapper built from that outline. Missing data or failing geometry falls back to a
 * simpler preview or to none.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass
abstract class EpoxySavedRouteModel : EpoxyModelWithHolder<EpoxySavedRouteModel.EpoxySavedRouteHolder>() {

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    /**
     * Receives the tapped menu view, and when null, taps on the menu icon do nothing.
     */
    @EpoxyAttribute
    var menuClick: View.OnClickListener? = null

    /**
     * item is part of the model's equality, so a change inside item makes Epoxy rebind the row.
     */
    @EpoxyAttribute
    lateinit var item: SavedRoute

    @EpoxyAttribute
    var onItemClick: (SavedRoute) -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.item_select_saved_route

    override fun bind(holder: EpoxySavedRouteHolder) {
        // Created on each bind with the device locale, so the short month name follows the current
        // language: a two-digit day, short month, a comma and a four-digit year.
        val sdf = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

        with(holder) {

            // Falls back to the pattern's display name when the route has no name. Shifted routes
            // get " - " plus the shifted string appended after the name.
            tvRouteName.text = routeName(item, holder.context).let {
                if (item.isShifted)
                    it + " - " + holder.tvRouteName.context.getString(R.string.shifted)
                else
                    it
            }
            tvRouteInfoDate.text = sdf.format(item.date)
            val fieldTitle = item.fieldName
            // Null, empty and whitespace-only field names all count as no field attached.
            if (fieldTitle.isNullOrBlank()) {
                tvRouteInfoField.text = holder.tvRouteInfoField.context.getString(R.string.no_field)
                ivRouteFieldIndicator.setImageResource(R.drawable.ic_no_field_attached)
            } else {
                tvRouteInfoField.text = fieldTitle
                ivRouteFieldIndicator.setImageResource(R.drawable.ic_field_attached)
            }
            // The preview geometry work runs on this thread, inside bind, before Glide receives
            // the bitmap.
            drawImage(holder)
            clRouteCardRoot.isSelected = isSelected
            cvRouteRow.setOnClickListener {
                onItemClick(item)
            }
            ivMenu.setOnClickListener {
                menuClick?.onClick(it)
            }

            // Set in both directions so a recycled card from a favorite route does not keep the
            // mark.
            ivFavorite.visibility = if (item.isFavorite) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both Glide caches are turned off, so the bitmap built in this bind is the one shown. A null
     * result from getRoutePreview ends in the error drawable.
     */
    private fun drawImage(holder: EpoxySavedRouteHolder) {
        Log.i("trackLine", item.route?.toString() ?: "Null")
        // With no route, no load starts and the preview view is cleared.
        item.route?.let {
            Glide
                .with(holder.context)
                .load(getRoutePreview(it))
                .error(R.drawable.field_check)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(holder.ivRoutePreview)
        } ?: Glide.with(holder.context).clear(holder.ivRoutePreview)
    }

    /**
     * Uses route.name only when it is neither null nor empty, so a name of only spaces is kept as
     * is.
     */
    private fun routeName(route: SavedRoute, context: Context) =
        if (route.name.isNullOrEmpty()) context.getString(PatternDisplayValues.getDisplayValues(route.pattern).nameResId) else route.name

    /**
     * Picks the preview by the data available. With no field polygon, only the track is drawn. An
     * imported route draws the unchanged track over the field. Otherwise the track is first mapped
     * through a line mapper built from the field. Any exception is logged and yields null.
     */
    private fun getRoutePreview(trackLine: LineString): Bitmap? {
        try {
            val polygon: MultiPolygon? = item.fieldPolygon

            if (polygon == null) {
                return GeometryToBitmapConverter.makeTrackLinePreview(trackLine)
            }

            if (item.isImported) {
                return GeometryToBitmapConverter.makeTrackLineOnFieldPreview(trackLine, polygon)
            }

            var result: LineString? = null

            // createPolygon takes all coordinates of the multipolygon as one outer ring. An
            // IllegalArgumentException from it or from the mapper is logged, and the raw track is
            // used instead.
            try {
                val polygonConverted: Polygon =
                    GeometryUtils.defaultFactory.createPolygon(polygon.coordinates)
                result = LineMapperFactory.instantiateLineMapper(polygonConverted).map(trackLine)
            } catch (e: IllegalArgumentException) {
                CrashlyticsUtils.logThrowable(e)
            }

            // A null or empty mapped line would draw nothing, so the unmapped track is drawn over
            // the field instead.
            if (result == null || result.isEmpty) {
                result = trackLine
            }

            return GeometryToBitmapConverter.makeTrackLineOnFieldPreview(result, polygon)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return null
        }

    }


    class EpoxySavedRouteHolder : BaseEpoxyHolder() {
        val cvRouteRow by bind<CardView>(R.id.cv_route_row)
        val clRouteCardRoot by bind<ConstraintLayout>(R.id.cl_route_card_root)
        val tvRouteName by bind<TextView>(R.id.tv_route_name)
        val tvRouteInfoDate by bind<TextView>(R.id.tv_route_info_date)
        val ivRouteFieldIndicator by bind<ImageView>(R.id.iv_route_field_indicator)
        val tvRouteInfoField by bind<TextView>(R.id.tv_route_info_field)
        val ivRoutePreview by bind<ImageView>(R.id.iv_route_preview)
        val ivFavorite by bind<ImageView>(R.id.iv_route_favorite)
        val ivMenu by bind<ImageView>(R.id.iv_menu)
    }

}
