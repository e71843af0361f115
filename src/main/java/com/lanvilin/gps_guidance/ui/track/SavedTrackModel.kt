/*
 * Shows one saved track as an Epoxy list row. On each bind it sets the date and name text, loads a
 * preview image into the row, and wires the row tap and a popup delete menu to the callback
 * attributes. The preview comes from Glide, which loads either the in-memory bitmap or the remote
 * preview URL. The callbacks are plain lambdas passed in as attributes, so the row itself holds no
 * track state beyond the attribute values Epoxy sets before bind.
 */
package com.lanvilin.gps_guidance.ui.track

import android.graphics.Bitmap
import android.widget.PopupMenu
import androidx.core.view.forEach
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTracksController
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.R

/**
 * Abstract because Epoxy's annotation processor generates the concrete subclass with setters for
 * each attribute; the attribute values also take part in the generated equality checks that decide
 * when a row is rebound.
 */
abstract class SavedTrackModel: EpoxyModelWithHolder<Holder>(){

    @EpoxyAttribute
    var trackDate: String = ""

    @EpoxyAttribute
    var trackUri: String = ""

    @EpoxyAttribute
    var trackName: String = ""

    @EpoxyAttribute
    var previewBitmap: Bitmap? = null

    @EpoxyAttribute
    var trackPreviewURL: String? = null

    @EpoxyAttribute
    var localTime: String = ""

    @EpoxyAttribute
    var latLngBounds: LatLngBounds? = null

    @EpoxyAttribute
    var onDeleteClicked: (() -> Unit)? = null

    @EpoxyAttribute
    var onItemClicked: (() -> Unit)? = null

    /**
     * Listeners are set again on every bind, so a recycled holder always calls the callbacks of
     * the model currently bound to it.
     */
    override fun bind(holder: Holder) {
        holder.tvTrackDate.text = trackDate
        holder.tvTrackName.text = trackName
        drawImage(holder)
        holder.view.setOnClickListener {
            onItemClicked?.invoke()
        }
        holder.ivPopUpMenu.setOnClickListener {
            // The menu is anchored to the tapped icon view. Item titles are replaced after
            // inflation because inflate sets them from the menu resource.
            PopupMenu(it.context, it).apply {
                menuInflater.inflate(R.menu.menu_delete, menu)
                menu.forEach {
                    it.title = translate(it.title.toString())
                }
                // Any item in the menu triggers the delete callback. Returning true marks the
                // click as consumed.
                setOnMenuItemClickListener {
                    onDeleteClicked?.invoke()
                    true
                }
                show()
            }
        }
    }

    /**
     * Does nothing when the image view's context fails isValid, so no Glide request is started for
     * that row.
     */
    private fun loadImage(holder: Holder) {
        if (!holder.ivTrackPreview.context.isValid) {
            return
        }
        Glide.with(holder.ivTrackPreview)
                .load(trackPreviewURL)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.track_avatar)
                        .skipMemoryCache(false))
                .into(holder.ivTrackPreview)
    }

    /**
     * A bitmap takes priority over the URL. If a bitmap is set but
     * RecentTracksController.GLIDE_CONTEXT is null, no load is started and the image view keeps
     * whatever it last showed.
     */
    private fun drawImage(holder: Holder) {
        if (previewBitmap != null) {
            RecentTracksController.GLIDE_CONTEXT?.let {
                Glide.with(it)
                        .load(previewBitmap!!)
                        .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.track_avatar)
                                .skipMemoryCache(false))
                        .into(holder.ivTrackPreview)
            }
        }
        else loadImage(holder)
    }

    /**
     * Only the row click listener is cleared here; the popup icon listener stays until the next
     * bind replaces it.
     */
    override fun unbind(holder: Holder) {
        holder.view.setOnClickListener(null)
    }

    private fun buildStaticMapUrl(): String? {
        return latLngBounds?.let {
            if (trackUri.length <= 16) return@let null
            StringBuilder()
                    .append("https://maps.example/geoserver/wms?")
                    .append("&HEIGHT=").append(160)
                    .append("&WIDTH=").append(160)
                    .append("&SERVICE=WMS")
                    .append("&REQUEST=GetMap")
                    .append("&VERSION=1.1.1")
                    .append("&EXCEPTIONS=application/vnd.ogc.se_xml")
                    .append("&TRANSPARENT=true")
                    .append("&FORMAT=image/png")
                    .append("&LAYERS=lanvilin:track_view")
                    .append("&PROJECTION=EPSG:3857")
                    .append("&SRS=EPSG:4326")
                    .append("&UNITS=m")
                    // the first 16 characters of the track URI are skipped
                    .append("&VIEWPARAMS=timezone:").append(localTime).append(";uri:").append(trackUri.substring(16, trackUri.length))
                    .append("&BBOX=")
                    .append(it.southwest.longitude).append(',').append(it.southwest.latitude).append(',')
                    .append(it.northeast.longitude).append(',').append(it.northeast.latitude)
                    .toString()
        }
    }
}
