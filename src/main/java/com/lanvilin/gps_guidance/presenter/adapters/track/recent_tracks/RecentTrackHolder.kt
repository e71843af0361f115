/*
 * Caches the child views of one recent-track row so the Epoxy model can fill them without repeated
 * lookups. Epoxy calls bindView with the inflated row view, and bindView resolves every field by
 * its resource id. The model may read or set the fields only after that call.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R
import com.pnikosis.materialishprogress.ProgressWheel

class RecentTrackHolder : EpoxyHolder() {

    /**
     * Every field here is lateinit, so touching one before bindView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivTaskTrackPreview: ImageView

    lateinit var tvTrackTitle: TextView

    lateinit var tvTrackDescription: TextView

    lateinit var pbDetails: ProgressWheel

    lateinit var btnDetails: Button

    lateinit var llContinue: LinearLayout

    lateinit var ivMenuBtn: ImageView

    lateinit var tvDate: TextView

    lateinit var tvTrackDistance: TextView

    lateinit var animatorDetails: ViewAnimator

    lateinit var selectedIcon: ImageView

    lateinit var container: ViewGroup

    lateinit var ivUnsavedTrack: ImageView

    lateinit var tvSavingProgress: TextView

    lateinit var ivSavingTrack: ImageView

    /**
     * Each lookup searches only the given row view's hierarchy, so the row layout must contain all
     * fifteen ids, each on a view of the requested type.
     */
    override fun bindView(view: View) {
        ivTaskTrackPreview = view.findViewById<ImageView>(R.id.iv_task_track_preview)
        tvTrackTitle = view.findViewById<TextView>(R.id.tv_track_title)
        tvTrackDescription = view.findViewById<TextView>(R.id.tv_track_description)
        pbDetails = view.findViewById<ProgressWheel>(R.id.pb_details)
        btnDetails = view.findViewById<Button>(R.id.btn_details)
        llContinue = view.findViewById<LinearLayout>(R.id.ll_continue)
        // Bound to the iv_track_menu id, whose name differs from the field's.
        ivMenuBtn = view.findViewById<ImageView>(R.id.iv_track_menu)
        tvDate = view.findViewById<TextView>(R.id.tv_track_date)
        tvTrackDistance = view.findViewById<TextView>(R.id.tv_task_distance)
        animatorDetails = view.findViewById<ViewAnimator>(R.id.animator_details)
        selectedIcon = view.findViewById<ImageView>(R.id.iv_selected_track)
        // Typed as a plain ViewGroup, so callers see only ViewGroup members of ll_track_container.
        container = view.findViewById<ViewGroup>(R.id.ll_track_container)
        ivUnsavedTrack = view.findViewById<ImageView>(R.id.iv_unsaved_track)
        tvSavingProgress = view.findViewById<TextView>(R.id.tv_saving_progress)
        ivSavingTrack = view.findViewById<ImageView>(R.id.iv_saving_track)
    }
}
