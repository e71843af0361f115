/*
 * Binds one recent-track row to a RecentTrackHolder as an Epoxy model. It fills the text fields
 * and formats the distance for the context's unit system. Clicks are forwarded to nullable
 * callbacks, and a popup menu offers delete, rename and restart-saving. Button, progress, icon and
 * background visibility depend on status and selectedTrack. The preview comes from previewBitmap
 * if present, otherwise from trackPreviewURL through Glide. Only fields marked @EpoxyAttribute
 * take part in Epoxy's model comparison, so changing any other field alone does not cause a
 * rebind.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import android.graphics.Bitmap
import android.view.View
import android.widget.PopupMenu
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.task_manager.core.extension.isValid
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import io.reactivex.disposables.CompositeDisposable

abstract class RecentTracksModel : EpoxyModelWithHolder<RecentTrackHolder>() {

    /**
     * The popup title, compared by Epoxy, so a new name makes the model differ from the old one.
     */
    @EpoxyAttribute
    var trackName: String = ""

    /**
     * bind wraps these in lambdas that read the field at click time, so a listener assigned after
     * binding is still used, and a null one makes the click do nothing.
     */
    var onTrackDetailsClick: View.OnClickListener? = null
    var onTrackContinueClick: View.OnClickListener? = null

    /**
     * Takes precedence over trackPreviewURL in drawImage; Glide loads the URL only when this is
     * null.
     */
    var previewBitmap: Bitmap? = null
    var trackPreviewURL: String? = null
    var trackDate: String? = null
    var trackDescription: String? = null

    /**
     * Invoked from the popup menu items; a null callback leaves the item with no effect, but the
     * click is still consumed.
     */
    var onRenameClicked: (() -> Unit)? = null
    var onRecoverClicked: (() -> Unit)? = null
    var onDeleteClicked: (() -> Unit)? = null
    var onSelectTrack: (() -> Unit)? = null
    /**
     * Raw distance passed to the metric converter, which turns it into a string in the user's unit
     * system.
     */
    var trackDistance: Double = 0.0

    /**
     * Read at the end of bind by updateSelectedView to pick the background and the status icon.
     */
    @EpoxyAttribute
    @JvmField
    var selectedTrack = false

    // 0: finished, 102: unsaved, 103: being saved
    @EpoxyAttribute
    @JvmField
    var status = 0

    @EpoxyAttribute
    @JvmField
    var trackStatus: Int = 1

    /**
     * Applies only to URL loads in loadImage; bitmap loads in drawImage always keep the memory
     * cache.
     */
    @EpoxyAttribute
    @JvmField
    var skipMemoryCache = true

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun bind(holder: RecentTrackHolder) {
        super.bind(holder)

        holder.tvTrackTitle.text = trackName
        holder.tvTrackDescription.text = trackDescription
        holder.tvDate.text = trackDate
        holder.tvTrackDistance.text =
                MetricConverter.getLength(holder.tvTrackDistance.context).toUserSystemStr(trackDistance)

        // Listeners are set on every bind and cleared in unbind, so a recycled holder never calls
        // back into a model it no longer shows.
        holder.llContinue.setOnClickListener { v: View -> onTrackContinueClick?.onClick(v) }
        holder.btnDetails.setOnClickListener { v: View -> onTrackDetailsClick?.onClick(v) }
        // Forces the details animator to its second child on each bind, whatever a previous
        // binding left.
        holder.animatorDetails.displayedChild = 1
        // A new popup is built on each click; restart saving is visible for any status other than
        // 0, e.g. both 102 and 103.
        holder.ivMenuBtn.setOnClickListener {
            PopupMenu(holder.ivMenuBtn.context, holder.ivMenuBtn).apply {
                menuInflater.inflate(R.menu.menu_tracks, menu)
                this.menu.findItem(R.id.menu_restart_saving).isVisible = (status != 0)
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_delete -> onDeleteClicked?.invoke()
                        R.id.menu_rename -> onRenameClicked?.invoke()
                        R.id.menu_restart_saving -> onRecoverClicked?.invoke()
                    }
                    // Returns true for every item, including ids that match no branch, so the menu
                    // always treats the click as handled.
                    true
                }
                show()
            }
        }
        holder.container.setOnClickListener { onSelectTrack?.invoke() }

        // Sets an initial label; the branches below set it again for 0 and 102, and for 103 the
        // button is hidden. For any other status this save label stays, and visibilities keep
        // whatever the previous binding set.
        holder.btnDetails.setText(if (status == 0) {
            R.string.common_details
        } else R.string.common_save)

        when (status) {
            0 -> {
                holder.apply {
                    btnDetails.isVisible = true
                    llContinue.isVisible = true
                    pbDetails.isVisible = false
                    tvSavingProgress.isVisible = false
                    btnDetails.setText(R.string.common_details)
                }
            }

            102 -> {
                holder.apply {
                    btnDetails.isVisible = true
                    llContinue.isVisible = true
                    pbDetails.isVisible = false
                    tvSavingProgress.isVisible = false
                    btnDetails.setText(R.string.common_save)
                }
            }

            103 -> {
                holder.apply {
                    pbDetails.isVisible = true
                    btnDetails.isVisible = false
                    llContinue.isVisible = false
                    tvSavingProgress.isVisible = true
                }
            }
        }


        // Uses drawImage rather than showTrackPreview, so with no bitmap the URL path through
        // Glide runs instead of the plain placeholder.
        drawImage(holder)
        // All three icons are hidden first so a recycled holder drops a stale icon;
        // updateSelectedView then shows at most one, and only when selected.
        holder.selectedIcon.isVisible = false
        holder.ivUnsavedTrack.isVisible = false
        holder.ivSavingTrack.isVisible = false
        updateSelectedView(holder, selectedTrack)
    }

    private fun showTrackPreview(holder: RecentTrackHolder) {
        if (previewBitmap != null) {
            drawImage(holder)
        } else {
            drawPlaceholder(holder)
        }
    }

    override fun unbind(holder: RecentTrackHolder) {
        super.unbind(holder)
        disposables.dispose()
        holder.llContinue.setOnClickListener(null)
        holder.btnDetails.setOnClickListener(null)
        holder.ivMenuBtn.setOnClickListener(null)
        holder.container.setOnClickListener(null)
    }

    /**
     * When not selected resID stays 0, and setBackgroundResource(0) removes the background. When
     * selected, status 0 gets the card and the check icon, 102 the unfinished card, and 103 the
     * saving card; any other status keeps the plain card with no icon.
     */
    private fun updateSelectedView(holder: RecentTrackHolder, isSelected: Boolean) {
        var resID = 0
        if (isSelected) {
            resID = R.drawable.bg_recent_track_card
            when (status) {
                0 -> {
                    resID = R.drawable.bg_recent_track_card
                    holder.selectedIcon.isVisible = true
                    holder.ivUnsavedTrack.isVisible = false
                    holder.ivSavingTrack.isVisible = false
                }
                102 -> {
                    resID = R.drawable.bg_recent_track_card_unfinish
                    holder.selectedIcon.isVisible = false
                    holder.ivUnsavedTrack.isVisible = true
                    holder.ivSavingTrack.isVisible = false
                }
                103 -> {
                    resID = R.drawable.bg_recent_track_saving
                    holder.ivUnsavedTrack.isVisible = false
                    holder.selectedIcon.isVisible = false
                    holder.ivSavingTrack.isVisible = true
                }
            }
        }
        holder.container.setBackgroundResource(resID)
    }

    /**
     * Runs only when the controller's shared Glide context is set; otherwise the image view keeps
     * its current drawable. Results are cached on disk, and memory caching follows
     * skipMemoryCache.
     */
    private fun loadImage(holder: RecentTrackHolder) {
        RecentTracksController.GLIDE_CONTEXT?.let {
            Glide.with(it)
                    .load(trackPreviewURL)
                    .apply(RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.track_avatar)
                            .skipMemoryCache(skipMemoryCache)
                    )
                    .into(holder.ivTaskTrackPreview)
        }
    }

    private fun drawImage(holder: RecentTrackHolder) {
        if (previewBitmap != null) {
            RecentTracksController.GLIDE_CONTEXT?.let {
                Glide.with(it)
                        .load(previewBitmap)
                        .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.track_avatar)
                                .skipMemoryCache(false)
                        )
                        .into(holder.ivTaskTrackPreview)
            }
        } else {
            loadImage(holder)
        }
    }

    private fun drawPlaceholder(holder: RecentTrackHolder) {
        // Loads only when the view has a context and its isValid check passes, so Glide is not
        // started for an unusable context.
        holder.ivTaskTrackPreview.context?.also {
            if (it.isValid) {
                Glide.with(it)
                        .load(R.drawable.track_avatar)
                        .into(holder.ivTaskTrackPreview)
            }
        }
    }
}
