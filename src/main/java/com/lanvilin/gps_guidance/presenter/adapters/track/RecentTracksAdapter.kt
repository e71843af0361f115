/*
 * Shows recent tracks as cards in a RecyclerView and updates them through ListAdapter diffing.
 * onCreateViewHolder inflates a card and wires its two buttons to the callbacks, and
 * onBindViewHolder fills the card from the RecentTrack at that position. Clicks look up the item
 * by the holder's position at click time, so a recycled holder always reports the row it currently
 * shows.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel.RecentTrack
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.pnikosis.materialishprogress.ProgressWheel

import mobi.lanvilin.i18n.LocalizedButton

@Deprecated("Refactor to Epoxy class = RecentTracksController")
class RecentTracksAdapter(
    val context: Context,
    val listener: RecentTracksCallbacks) : ListAdapter<RecentTrack, RecentTracksAdapter.ViewHolder>(RecentTracksDiff) {


    /**
     * Two entries are the same row when their track foId matches, so a renamed track animates in
     * place. Content equality uses ==, which decides whether the row is rebound.
     */
    object RecentTracksDiff : DiffUtil.ItemCallback<RecentTrack>() {
        override fun areItemsTheSame(
            oldItem: RecentTrack,
            newItem: RecentTrack) = oldItem.track.foId == newItem.track.foId

        override fun areContentsTheSame(
            oldItem: RecentTrack,
            newItem: RecentTrack) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return ViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.card_recent_track, parent, false),
            listener
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // For a track named North, the title is "North - " followed by the string MetricConverter
        // builds from track.area.
        holder.tvTrackTitle.text = item.track.name + " - " +
                MetricConverter.getArea(context).toUserSystemStr(item.track.area)
        holder.tvDate.text = DateFormat.getMediumDateFormat(context).format(item.track.endTime)

        // A missing task or field shows "-" instead of an empty cell.
        holder.tvTask.text = item.task?.taskName ?: "-"
        holder.tvField.text = item.field?.name ?: "-"

        // trackStatus is used directly as a child index. ViewAnimator shows the first child for
        // values at or above its child count, and the last child for negative values.
        holder.animatorDetails.displayedChild = item.trackStatus
    }

    /**
     * This is an inner class so the click handlers can call the adapter's getItem.
     */
    inner class ViewHolder(itemView: View, val listener: RecentTracksCallbacks) : RecyclerView.ViewHolder(itemView) {
        val tvTrackTitle: TextView = itemView.findViewById(R.id.tvTrackTitle)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val tvTask: TextView = itemView.findViewById(R.id.tvTask)
        val tvField: TextView = itemView.findViewById(R.id.tvField)
        val tvPattern: TextView = itemView.findViewById(R.id.tvPattern)
        val animatorDetails: ViewAnimator = itemView.findViewById(R.id.animatorDetails)
        val btnDetails: LocalizedButton = itemView.findViewById(R.id.btnDetails)
        val pbDetails: ProgressWheel = itemView.findViewById(R.id.pbDetails)
        val btnContinue: LocalizedButton = itemView.findViewById(R.id.btnContinue)

        init {
            btnDetails.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or has not yet
                // been laid out. Skipping those clicks keeps getItem from receiving -1.
                if (this.adapterPosition != RecyclerView.NO_POSITION) listener.onRecentTrackShowTaskClick(getItem(this.adapterPosition))
            }
            btnContinue.setOnClickListener {
                if (this.adapterPosition != RecyclerView.NO_POSITION) listener.onRecentTrackContinueClick(getItem(this.adapterPosition))
            }
        }
    }
}
