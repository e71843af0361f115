/*
 * Shows one vehicle in an Epoxy list: its image, name, coverage width, an optional divider and a
 * tap handler. Epoxy calls bind to copy these attributes into the views, and unbind when the view
 * is recycled.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskVehicleHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_vehicle_item)
abstract class TaskVehicleModel : EpoxyModelWithHolder<TaskVehicleHolder>() {

    /**
     * Drawable resource id, loaded in bind with AppCompatResources from the image view's own
     * context.
     */
    @EpoxyAttribute
    var vehicleResId: Int = R.drawable.ic_tractor_new
    @EpoxyAttribute
    var vehicleName: String? = ""
    @EpoxyAttribute
    var coverageWidth: String = ""
    @EpoxyAttribute
    @JvmField
    var showSplit = true
    @EpoxyAttribute
    var onVehicleClick: View.OnClickListener? = null

    override fun bind(holder: TaskVehicleHolder) {
        super.bind(holder)
        // A null name is shown as empty text, so the view never shows text left over from an
        // earlier bind.
        holder.tvVehicleName.text = vehicleName ?: ""
        holder.ivVehicleImage.setImageDrawable(AppCompatResources.getDrawable(holder.ivVehicleImage.context, vehicleResId))
        // GONE, not INVISIBLE, so a hidden divider takes no space in the row.
        holder.vSplitter.visibility = if (showSplit)  View.VISIBLE else View.GONE
        // The listener is read at click time, so later changes to onVehicleClick take effect
        holder.llVehicleHolder.setOnClickListener { view -> onVehicleClick?.onClick(view) }
        holder.tvCoverageWidth.text = coverageWidth
    }

    /**
     * Clearing the listener here keeps a recycled view from calling this model's onVehicleClick
     * after it is bound to another row.
     */
    override fun unbind(holder: TaskVehicleHolder) {
        super.unbind(holder)
        holder.llVehicleHolder.setOnClickListener(null)
    }
}
