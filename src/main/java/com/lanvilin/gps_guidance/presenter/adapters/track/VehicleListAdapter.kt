/*
 * Lists vehicles in a RecyclerView, and each row shows the name, the coverage width or a prompt to
 * add one, an optional description and a category icon; the tapped vehicle goes to the listener.
 * Diffing matches rows by foId and never treats their contents as equal.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.ItemSelectVehicleBinding
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

class VehicleListAdapter(
    private val context: Context,
    val clickListener: VehicleClickListener
) : ListAdapter<VehicleDataForView, VehicleListAdapter.VehicleViewHolder>(
    VehiclesDiff
) {

    interface VehicleClickListener {
        fun onVehicleClick(vehicle: VehicleDataForView)
    }

    inner class VehicleViewHolder(
        private val binding: ItemSelectVehicleBinding,
        clickListener: VehicleClickListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(vehicleData: VehicleDataForView) {
            with(binding) {
                tvName.text = vehicleData.name
                // Only a width of exactly 0.0 shows the translated add_width prompt; otherwise the
                // width in short user units has commas turned into dots, so "2,5" becomes "2.5".
                tvDesc.text =
                    if (vehicleData.coverageWidth == 0.0) context.getString(R.string.add_width)
                        .translate() else MetricConverter.getShortLength(context)
                        .toUserSystemStr(vehicleData.coverageWidth).toString()
                        .replace(",", ".")
                val description = vehicleData.description
                // The description is appended after " - " only when it is not blank, so a
                // description made only of spaces adds nothing.
                if (description.trim().isNotEmpty()) {
                    tvDesc.append(" - ")
                    tvDesc.append(vehicleData.description)
                }
                // categoryId is used as an ordinal index into the enum values, so it must lie
                // between 0 and the count minus one, or the lookup throws.
                val categoryTypeEnum =
                    CategoryTypeHelper.CategoryTypeEnum.values()[vehicleData.categoryId]
                // Categories other than VEHICLE and TRAILER leave the image view as it is.
                when (categoryTypeEnum) {
                    CategoryTypeHelper.CategoryTypeEnum.VEHICLE -> {
                        image.setImageResource(R.drawable.ic_tractor_new)
                    }
                    CategoryTypeHelper.CategoryTypeEnum.TRAILER -> {
                        image.setImageResource(R.drawable.ic_machinery)
                    }
                    else -> Unit
                }
                // Setting the listener on itemView makes the whole row clickable, and the listener
                // is replaced on every bind.
                itemView.setOnClickListener {
                    clickListener.onVehicleClick(vehicleData)
                }
            }
        }
    }

    object VehiclesDiff : DiffUtil.ItemCallback<VehicleDataForView>() {
        override fun areItemsTheSame(
            oldItem: VehicleDataForView,
            newItem: VehicleDataForView
        ): Boolean {
            return oldItem.foId == newItem.foId
        }

        override fun areContentsTheSame(
            oldItem: VehicleDataForView,
            newItem: VehicleDataForView
        ): Boolean {
            // Always false, so matching rows are rebound on every submitted list.
            return false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder =
        VehicleViewHolder(
            ItemSelectVehicleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickListener
        )

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
