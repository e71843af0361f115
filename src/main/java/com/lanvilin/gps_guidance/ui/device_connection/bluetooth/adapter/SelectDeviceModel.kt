/*
 * Epoxy generates SelectDeviceModel_ from this row model, with setters for each annotated
 * attribute. bind then pushes the name, icon, selection marker and click handler onto the holder's
 * views.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_select_device)
abstract class SelectDeviceModel : EpoxyModelWithHolder<SelectDeviceHolder>() {
    @EpoxyAttribute
    var deviceName: String? = null
    @DrawableRes
    @EpoxyAttribute
    var deviceIcon: Int = 0
    @JvmField
    @EpoxyAttribute
    var isSelected: Boolean = false
    @EpoxyAttribute
    var onItemClick: View.OnClickListener? = null

    override fun bind(holder: SelectDeviceHolder) {
        super.bind(holder)
        holder.tvDeviceName.text = deviceName
        holder.ivDeviceImage.setImageDrawable(
            ContextCompat.getDrawable(
                holder.ivDeviceImage.context,
                deviceIcon
            )
        )
        // GONE rather than INVISIBLE, so unselected rows do not reserve space for the status icon.
        holder.ivDeviceStatus.visibility = if (isSelected) View.VISIBLE else View.GONE
        // Reads onItemClick when tapped; a null value makes the tap do nothing.
        holder.cvDeviceItem.setOnClickListener {
            onItemClick?.onClick(it)
        }
    }
}
