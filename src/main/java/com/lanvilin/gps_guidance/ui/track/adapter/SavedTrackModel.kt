/*
 * Binds one saved-track row for both the list and grid variants, copying the text fields into the
 * holder, wiring the row and menu taps and loading the preview through Glide. The controller sets
 * the public fields through the generated subclasses before bind runs.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import android.graphics.Bitmap
import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTracksController
import com.lanvilin.task_manager.core.extension.isValid
import com.alvorix.lanvilin.R

abstract class SavedTrackModel : EpoxyModelWithHolder<Holder>() {

    var trackId: Int = -1
    var trackName: String = ""
    /**
     * Exposes isFavorite as a plain Java field instead of a getter and setter.
     */
    @JvmField
    var isFavorite: Boolean = false
    var trackInfoDate: String? = null
    var trackInfoHeight: String? = null
    var previewBitmap: Bitmap? = null
    var mapUrl: String? = null
    var onTrackMenuClick: SavedTrackController.OnTrackMenuClick? = null
    var onItemClicked: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        holder.tvTrackName.text = trackName
        holder.tvTrackInfoDate.text = trackInfoDate ?: ""
        holder.tvTrackInfoHeight.text = trackInfoHeight ?: ""
        drawImage(holder)
        holder.cvTrackRow.setOnClickListener { view -> onItemClicked?.onClick(view) }
        holder.ivMenu.setOnClickListener {
            onTrackMenuClick?.onTrackMenuSelect(it, trackId, isFavorite)
        }
        // GONE rather than INVISIBLE, so a non-favorite row leaves no gap for the icon.
        holder.ivFavorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    /**
     * The preview picks the bitmap first, then mapUrl, then the track_avatar placeholder.
     */
    private fun drawImage(holder: Holder) {
        if (previewBitmap != null) {
            // This path loads only when RecentTracksController.GLIDE_CONTEXT is non-null.
            RecentTracksController.GLIDE_CONTEXT?.let {
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.track_avatar)
                    .skipMemoryCache(false)
                Glide.with(it).load(previewBitmap)
                    .apply(options)
                    .into(holder.ivTrackPreview)
            }
        } else {
            loadImage(holder)
        }
    }

    private fun loadImage(holder: Holder) {
        val imgView = holder.ivTrackPreview
        // When the image view's context fails isValid, no image is requested at all.
        if (!imgView.context.isValid) return
        if (mapUrl == null) {
            RecentTracksController.GLIDE_CONTEXT?.let {
                Glide.with(it).load(R.drawable.track_avatar).into(imgView)
            }
            return
        }
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.track_avatar)
            .skipMemoryCache(false)
        // The request is tied to the image view, track_avatar shows until the url's image arrives,
        // and DiskCacheStrategy.ALL keeps it on disk.
        Glide.with(imgView).load(mapUrl)
            .apply(options)
            .into(imgView)
    }
}
