/*
 * Fills one row of the machinery list with an implement's details, using Epoxy's model-and-holder
 * pattern. The holder exposes the row's views by id, and bind copies values from the vehicle
 * attribute into them. Clicks on the row and on its edit and remove buttons pass the vehicle's
 * details to the callbacks the caller supplied. The implement type sets the image and type label,
 * lengths are formatted in the vehicle's own units, and the selection flag and offset side set the
 * row's state and captions.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.google.android.material.button.MaterialButton

abstract class MachineryImplementEpoxyModel : EpoxyModelWithHolder<MachineryImplementEpoxyModel.VehicleDetailsItemHolder>() {

    /**
     * Lateinit, so it must be set before bind runs, because bind reads it throughout; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var vehicle: MachineryVehicle

    @EpoxyAttribute
    @JvmField
    var isVehicleSelected: Boolean = false

    /**
     * The callbacks default to empty lambdas, so clicking a row whose callback was never set does
     * nothing.
     */
    @EpoxyAttribute
    var onItemClick: (VehicleDetailsEntity) -> Unit = {}

    @EpoxyAttribute
    var onEdit: (VehicleDetailsEntity) -> Unit = {}

    @EpoxyAttribute
    var onRemove: (VehicleDetailsEntity) -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.item_asb_machinery_implement

    override fun bind(holder: VehicleDetailsItemHolder) {
        super.bind(holder)

        val context = holder.rootContainer.context
        val lengthUnits = vehicle.vehicleDetails.lengthUnits
        // Listeners are replaced on every bind, so a recycled holder calls back with this model's
        // details and never with those of an earlier row.
        holder.rootContainer.setOnClickListener { onItemClick.invoke(vehicle.vehicleDetails) }
        holder.editBtn.setOnClickListener { onEdit.invoke(vehicle.vehicleDetails) }
        holder.removeBtn.setOnClickListener { onRemove.invoke(vehicle.vehicleDetails) }


        // A null implement type shows the bundled icon and sets the type label to GONE, so the
        // label takes no space in the layout.
        when (val implType = vehicle.implementType) {
            null -> {
                holder.imImage.setImageResource(R.drawable.ic_implement)
                holder.tvImplementType.visibility = View.GONE
            }

            else -> {
                // With no URL, any earlier request is cleared and the default icon is shown. Otherwise
                // the default icon shows as a placeholder until the image loads from cache or network.
                implType.imageUrl?.let { imageUrl ->
                    Glide
                            .with(holder.context)
                            .load(imageUrl)
                            .apply(
                                    RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.ic_implement)
                                            .skipMemoryCache(false)
                            )
                            .into(holder.imImage)
                } ?: run {
                    // Clearing first stops a load that an earlier bind started on this recycled
                    // view from later replacing the default icon.
                    Glide.with(holder.context).clear(holder.imImage)
                    holder.imImage.setImageResource(R.drawable.ic_implement)
                }
                // Visibility is set again here because a recycled holder may still have GONE from
                // a bind with a null type.
                holder.tvImplementType.visibility = View.VISIBLE
                holder.tvImplementType.text = implType.name
            }
        }
        holder.nameTextView.text = vehicle.vehicleDetails.name

        // Logs name, overlap and coverage width at verbose level only; no view depends on it.
        Log.v("VehicleEntityWrapper", "${vehicle.vehicleDetails.name} -${vehicle.vehicleDetails.overlapValue} = ${vehicle.vehicleDetails.coverageWidth}")

        // All three values are formatted with the vehicle's own length units; the row's context is
        // passed along to the formatter.
        holder.pathWidthValueTextView.text = lengthUnits.toFormattedDisplayValue(vehicle.vehicleDetails.passWidth, context)
        holder.distanceToImplementTextView.text = lengthUnits.toFormattedDisplayValue(vehicle.vehicleDetails.distance, context)
        holder.implementOffset.text = lengthUnits.toFormattedDisplayValue(vehicle.vehicleDetails.offset.value, context)

        // Assigned on every bind so a recycled row does not keep the selected state of an earlier
        // item.
        holder.rootContainer.isSelected = isVehicleSelected

        // Left and right replace the caption with a side label, and any other position falls back
        // to the generic offset title.
        when (vehicle.vehicleDetails.offset.offsetPosition) {
            OffsetPosition.LEFT -> holder.tvOffsetTitle.setText(R.string.common_left)
            OffsetPosition.RIGHT -> holder.tvOffsetTitle.setText(R.string.common_right)
            else -> holder.tvOffsetTitle.setText(R.string.asb_implement_offset)
        }

        // asBoolean turns these detail fields into visibility for the section and reversible
        // badges.
        holder.imSection.isVisible = vehicle.vehicleDetails.hasSections.asBoolean()
        holder.imReversible.isVisible = vehicle.vehicleDetails.isReversible.asBoolean()
    }

    /**
     * Each property is bound by id through BaseEpoxyHolder's bind delegate to a view in the
     * implement row layout.
     */
    class VehicleDetailsItemHolder : BaseEpoxyHolder() {
        val rootContainer by bind<View>(R.id.cl_container)
        val nameTextView by bind<TextView>(R.id.tv_name)
        val pathWidthValueTextView by bind<TextView>(R.id.tv_path_width_value)
        val distanceToImplementTextView by bind<TextView>(R.id.tv_distance_value)
        val implementOffset by bind<TextView>(R.id.tv_offset_value)
        val editBtn by bind<MaterialButton>(R.id.btn_edit)
        val removeBtn by bind<MaterialButton>(R.id.btn_remove)
        val tvOffsetTitle by bind<TextView>(R.id.tv_offset_title)
        val imImage by bind<ImageView>(R.id.im_image)
        val tvImplementType by bind<TextView>(R.id.tv_implement_type)
        val imReversible by bind<ImageView>(R.id.im_reversible)
        val imSection by bind<ImageView>(R.id.im_section)
    }
}
