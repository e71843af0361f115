/*
 * Binds a track row with name and info text, a preview image, a divider and a popup menu for
 * rename and delete. Glide draws the preview either from a bitmap that GeometryToBitmapConverter
 * builds from trackLine or, when there is no line, from the track_avatar drawable. A partial bind
 * refreshes only the text and preview that differ from the previous model. The full bind also sets
 * the divider and the click handlers.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import android.widget.PopupMenu
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskTrackHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.LineString
import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = R.layout.item_task_track)
abstract class TaskTrackModel : EpoxyModelWithHolder<TaskTrackHolder>() {

    @EpoxyAttribute(hash = false)
    var trackName: String = ""

    @EpoxyAttribute(hash = false)
    var trackInfo: String? = null

    @EpoxyAttribute(hash = false)
    @JvmField
    var trackLine: LineString? = null

    @EpoxyAttribute(hash = false)
    var trackPreviewURL: String = ""

    @EpoxyAttribute(hash = false)
    @JvmField
    var showSplit: Boolean = true

    @EpoxyAttribute(hash = false)
    var onTrackClick: View.OnClickListener? = null

    @EpoxyAttribute(hash = false)
    var onRenameClicked: (() -> Unit)? = null

    @EpoxyAttribute(hash = false)
    var onDeleteClicked: (() -> Unit)? = null

    /**
     * True turns off both Glide's memory cache and its disk cache for the line preview, so each
     * bind renders the bitmap again. False keeps it in both caches.
     */
    @EpoxyAttribute(hash = false)
    @JvmField
    var skipMemoryCache: Boolean = true

    private val disposables = CompositeDisposable()

    override fun unbind(holder: TaskTrackHolder) {
        super.unbind(holder)
        disposables.dispose()
    }

    /**
     * Path for a reused view: listeners and divider stay as the full bind set them. The preview is
     * redrawn only when trackPreviewURL changed, but what gets drawn depends on trackLine.
     */
    override fun bind(holder: TaskTrackHolder, previouslyBoundModel: EpoxyModel<*>) {
        previouslyBoundModel as TaskTrackModel
        if (trackName != previouslyBoundModel.trackName) holder.tvTrackName.text = trackName
        if (trackInfo != previouslyBoundModel.trackInfo) holder.tvTrackInfo.text = trackInfo
        if (trackPreviewURL != previouslyBoundModel.trackPreviewURL) showTrackPreview(holder)
    }

    override fun bind(holder: TaskTrackHolder) {
        super.bind(holder)
        holder.tvTrackName.text = trackName
        holder.tvTrackInfo.text = trackInfo
        holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE
        showTrackPreview(holder)
        holder.cvTrackRow.setOnClickListener { onTrackClick?.onClick(it) }
        holder.ivTaskTrackMenu.setOnClickListener {
            // Returns true for every item, which marks the click as handled even for ids other
            // than rename and delete.
            val popupMenuItemClick = PopupMenu.OnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_rename -> onRenameClicked?.let { it() }
                    R.id.menu_delete -> onDeleteClicked?.let { it() }
                }
                true
            }
            // A new popup is built on every tap and anchored to the tapped menu icon.
            PopupMenu(it.context, it).apply {
                menuInflater.inflate(R.menu.menu_tracks, menu)
                (0 until menu.size()).forEach { position -> menu.getItem(position).let { it.title = it.title.toString().translate() } }
                setOnMenuItemClickListener(popupMenuItemClick)
            }.show()
        }
    }

    private fun showTrackPreview(holder: TaskTrackHolder) {
        if (trackLine != null) {
            drawImage(holder)
        } else {
            drawPlaceholder(holder)
        }
    }

    private fun drawImage(holder: TaskTrackHolder) {
        // let gives a non-null local copy of trackLine. The return below exits drawImage, not just
        // the lambda, when isValid is false for the view's context.
        trackLine?.let { trackLine ->
            val context = holder.ivTrackPreview.context
            if (!context.isValid) return
            // While the generated bitmap loads, track_avatar is shown, and the cache settings
            // follow skipMemoryCache.
            Glide.with(context)
                    .load(GeometryToBitmapConverter.makeTrackLinePreview(trackLine))
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(if (skipMemoryCache) DiskCacheStrategy.NONE else DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.track_avatar)
                                    .skipMemoryCache(skipMemoryCache)
                    )
                    .into(holder.ivTrackPreview)
        }
    }

    /**
     * Used when trackLine is null. It also stops early when isValid is false for the view's
     * context, which leaves the image view as it was.
     */
    private fun drawPlaceholder(holder: TaskTrackHolder) {
        val context = holder.ivTrackPreview.context
        if (!context.isValid) return
        Glide.with(context).load(R.drawable.track_avatar).into(holder.ivTrackPreview)
    }
}
