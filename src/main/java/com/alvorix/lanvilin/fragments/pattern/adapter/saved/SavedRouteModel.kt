/*
 * Binds one saved route to a card: the title with an optional converted width or shifted marker,
 * the date, the field status, the favorite icon, click callbacks and a preview image. bind fills
 * the text views, then drawImage picks one image source in priority order. Only when no stored
 * thumbnail exists does drawImage call getRoutePreview, which renders the track geometry to a
 * bitmap and also stores it as the route's thumbnail. SavedRouteModelGrid and SavedRouteModelList
 * extend bind to set the highlight background.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.graphics.Bitmap
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import java.io.File

@EpoxyModelClass
abstract class SavedRouteModel : EpoxyModelWithHolder<SavedRouteHolder>() {

    /**
     * Passed to SyncTracks.generateRouteThumbnail when a preview is rendered; -1 is the value left
     * when no id is set.
     */
    @EpoxyAttribute
    var routeId = -1

    /**
     * When non-null, converted with MetricConverter.toUserSystem and appended to the name,
     * replacing the shifted suffix.
     */
    @EpoxyAttribute
    @JvmField
    var displayWidth: Double? = null

    @EpoxyAttribute
    var routeName: String? = null

    @EpoxyAttribute
    var routeInfoDate: String? = null

    @EpoxyAttribute
    var routeInfoField: String? = null

    @EpoxyAttribute
    @JvmField
    var tramLineThumbnailUri: String? = null

    /**
     * File name under ExternalDataManager.ATTACHMENTS_FOLDER_PATH, used only when
     * tramLineThumbnailUri is null or empty.
     */
    @EpoxyAttribute
    @JvmField
    var tramLineThumbnailName: String? = null

    @EpoxyAttribute
    @JvmField
    var isFavorite = false

    /**
     * Not read in this class; the grid and list subclasses use it to choose the highlighted
     * background.
     */
    @EpoxyAttribute
    @JvmField
    var isNewlyAdded = false

    @EpoxyAttribute
    @JvmField
    var isShifted = false

    /**
     * With a field present, true draws the track over the field as stored and skips boundary
     * mapping in getRoutePreview.
     */
    @EpoxyAttribute
    @JvmField
    var isImported = false

    @EpoxyAttribute
    @JvmField
    var trackLine: LineString? = null

    @EpoxyAttribute
    @JvmField
    var fieldPolygon: MultiPolygon? = null

    /**
     * bind wraps this in its own listener, so a null value makes a tap on the card do nothing.
     */
    @EpoxyAttribute
    var routeClick: View.OnClickListener? = null

    @EpoxyAttribute
    var menuClick: View.OnClickListener? = null

    override fun bind(holder: SavedRouteHolder) {
        displayWidth?.let {
            val metricConverter = MetricConverter.getShortLength(holder.tvRouteName.context)
            // Formatting uses the default locale, which may use a comma separator, hence both
            // suffix sets below. For example, 3.0 becomes "3.00", then "3", giving "Name - 3"
            // followed by the unit, while 2.5 stays "2.50".
            val userSystemDisplayWidth = String.format("%.2f", metricConverter.toUserSystem(it).toFloat())
            val measureUnit = MetricConverter.getShortLength(holder.tvRouteName.context).unit
            holder.tvRouteName.text =
                routeName + " - " + userSystemDisplayWidth.removeSuffix(".00").removeSuffix(".0")
                    .removeSuffix(",00").removeSuffix(",0") + measureUnit
        } ?: run {
            // The shifted marker only appears when no width is shown.
            holder.tvRouteName.text = when (isShifted) {
                true -> routeName + " - " + holder.tvRouteName.context.getString(R.string.shifted)
                else -> routeName
            }
        }

        holder.tvRouteInfoDate.text = routeInfoDate

        // Blank counts the same as null, so "  " shows the no_field text and the detached icon.
        if (routeInfoField.isNullOrBlank()) {
            holder.tvRouteInfoField.text = holder.tvRouteInfoField.context.getString(R.string.no_field)
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_no_field_attached)
        } else {
            holder.tvRouteInfoField.text = routeInfoField
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_field_attached)
        }

        drawImage(holder)

        // Listeners are reassigned on every bind, so a recycled holder calls the current model's
        // callbacks.
        holder.cvRouteRow.setOnClickListener { routeClick?.onClick(it) }
        holder.ivMenu.setOnClickListener { menuClick?.onClick(it) }

        holder.ivFavorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    /**
     * Picks one source per bind: the URI, then the attachment file, then a bitmap rendered from
     * trackLine. Otherwise it clears the view, so a recycled holder does not keep the previous
     * route's image.
     */
    private fun drawImage(holder: SavedRouteHolder) {
        if (!tramLineThumbnailUri.isNullOrEmpty()) {
            Glide.with(holder.ivRoutePreview.context).load(tramLineThumbnailUri).apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
            ).into(holder.ivRoutePreview)
        } else if (tramLineThumbnailName != null && tramLineThumbnailName != "") {
            // The name is appended directly to the folder path; no separator is added here.
            val photoFile = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + tramLineThumbnailName)
            Glide.with(holder.ivRoutePreview.context).load(photoFile).apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
            ).into(holder.ivRoutePreview)
        } else if (trackLine != null) {
            // getRoutePreview runs synchronously during bind, before Glide receives the bitmap.
            // The memory cache is skipped for it, and field_check appears if the load fails or the
            // bitmap is null.
            Glide.with(lanviLinApplication.getInstance().applicationContext).load(
                getRoutePreview(
                    holder,
                    trackLine!!
                )
            )
                .error(R.drawable.field_check)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                )
                .into(holder.ivRoutePreview)
        } else {
            Glide.with(holder.ivRoutePreview.context).clear(holder.ivRoutePreview)
        }
    }

    /**
     * Returns null when building the preview fails, after logging it. As a side effect, it also generates a stored
     * thumbnail for routeId.
     */
    private fun getRoutePreview(holder: SavedRouteHolder, track: LineString): Bitmap? {
        var routePreview: Bitmap? = null
        try {
            // There are three cases. With no field, the track is drawn alone. An imported route
            // draws the track over the field unchanged. Otherwise the track is mapped to the field
            // boundary first.
            if (fieldPolygon == null) {
                routePreview = GeometryToBitmapConverter.makeTrackLinePreview(track)
            } else if (isImported) {
                routePreview = GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                    track, fieldPolygon!!
                )
            } else {
                // Map the track onto the field boundary; the raw track is drawn if mapping fails
                var calculatedPolygon: LineString? = null

                // Only IllegalArgumentException is handled here. Any other exception from mapping
                // reaches the outer catch and makes the whole preview null.
                try {
                    // Builds one polygon from every coordinate of the multipolygon. JTS throws
                    // IllegalArgumentException when those coordinates do not form a closed ring.
                    val field =
                        GeometryUtils.defaultFactory.createPolygon(fieldPolygon!!.coordinates)
                    val lineMapper = LineMapperFactory.instantiateLineMapper(field)
                    calculatedPolygon = lineMapper.map(track)
                } catch (e: IllegalArgumentException) {
                    CrashlyticsUtils.logThrowable(e)
                }

                routePreview =
                    if (calculatedPolygon == null || calculatedPolygon.isEmpty) {
                        GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                            track, fieldPolygon!!
                        )
                    } else {
                        GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                            calculatedPolygon, fieldPolygon!!
                        )
                    }
            }

            // Storing the thumbnail has its own catch, so a failure there is logged and the
            // rendered bitmap is still returned.
            if (routePreview != null) {
                val context = holder.ivRoutePreview.context
                try {
                    routePreview.let { SyncTracks.generateRouteThumbnail(context, it, routeId) }
                } catch (exception: Exception) {
                    CrashlyticsUtils.logThrowable(exception)
                }
            }
        } catch (exception: Exception) {
            CrashlyticsUtils.logThrowable(exception)
            // A failure while building the preview returns no bitmap.
            return null
        }
        return routePreview
    }
}
