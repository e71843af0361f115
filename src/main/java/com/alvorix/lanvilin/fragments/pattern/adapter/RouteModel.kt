/*
 * Base Epoxy model for a saved route, shared by the grid and list variants. bind writes the name,
 * date, inner-pattern label and favourite marker into a RouteHolder, wires the row and menu
 * clicks, and then loads a preview. The preview comes from a thumbnail path when one is set.
 * Otherwise it is a bitmap drawn from the track line, over the field polygon when present. Glide
 * loads either one with disk and memory caching turned off.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.graphics.Bitmap
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon

@Suppress("UnnecessaryAbstractClass")
abstract class RouteModel : EpoxyModelWithHolder<RouteHolder>() {

    /**
     * Stays -1 unless it is set, and it is passed unchanged to onRouteMenuSelect.
     */
    @EpoxyAttribute
    var routeId: Int = -1

    @EpoxyAttribute
    var onRouteMenuClick: OnRouteMenuClick? = null

    @EpoxyAttribute
    var routeClick: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var trackLine: LineString? = null

    @JvmField
    @EpoxyAttribute
    var tramlineThumbnail: String? = null

    @JvmField
    @EpoxyAttribute
    var fieldPolygon: MultiPolygon? = null

    @EpoxyAttribute
    var routeName: String? = null

    @JvmField
    @EpoxyAttribute
    var innerPatternName: String = ""

    @EpoxyAttribute
    var routeInfoDate: String? = null

    /** The generated model's name for routeInfoDate. */
    var roteDate: String?
        get() = routeInfoDate
        set(value) { routeInfoDate = value }

    /** The generated model's name for tramlineThumbnail, the preview image to load. */
    var routePreviewImageUrl: String?
        get() = tramlineThumbnail
        set(value) { tramlineThumbnail = value }

    @JvmField
    @EpoxyAttribute
    var isFavorite: Boolean = false

    @JvmField
    @EpoxyAttribute
    var isHaveInnerPattern: Boolean = false

    override fun bind(holder: RouteHolder) {
        holder.tvRouteName.text = routeName
        // The label and its optional comma are shown or hidden together by isHaveInnerPattern.
        holder.tvInnerPattern.visibility = if (isHaveInnerPattern) View.VISIBLE else View.GONE
        holder.tvInnerPatternComma?.visibility = if (isHaveInnerPattern) View.VISIBLE else View.GONE

        holder.tvInnerPattern.text = innerPatternName
        holder.tvRouteInfoDate.text = routeInfoDate

        drawImage(holder)

        holder.cvRouteRow.setOnClickListener {
            routeClick?.onClick(it)
        }

        // The handler gets the tapped view, routeId and the current isFavorite value.
        holder.ivMenu.setOnClickListener {
            onRouteMenuClick?.onRouteMenuSelect(it, routeId, isFavorite)
        }

        holder.ivFavorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    /**
     * A thumbnail path wins over a track line. When both are null nothing is loaded, and the view
     * is cleared.
     */
    private fun drawImage(holder: RouteHolder) {
        when {
            tramlineThumbnail != null -> {
                // Both caches are skipped, so a thumbnail rewritten at the same path is read again
                // on each bind.
                Glide.with(holder.ivRoutePreview.context)
                    .load(tramlineThumbnail)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(holder.ivRoutePreview)
            }
            trackLine != null -> {
                // trackLine is a mutable property, so the null check above does not smart-cast it,
                // and the local keeps the asserted non-null value.
                val ttrackLine = trackLine!!
                val previewBitmap: Bitmap?

                if (fieldPolygon != null) {
                    // With a polygon, the line is drawn over the field outline; without one, only
                    // the line is rendered.
                    previewBitmap = GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                        ttrackLine,
                        fieldPolygon!!
                    )
                } else {
                    previewBitmap =
                        GeometryToBitmapConverter.makeTrackLinePreview(ttrackLine)
                }

                // The bitmap has already been built on the thread that called bind, before Glide
                // receives it.
                Glide.with(holder.ivRoutePreview.context)
                    .load(previewBitmap)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(holder.ivRoutePreview)
            }
            else -> {
                // Clearing also cancels any load still pending for this recycled view from an
                // earlier bind.
                Glide.with(holder.ivRoutePreview.context).clear(holder.ivRoutePreview)
            }
        }
    }
}
