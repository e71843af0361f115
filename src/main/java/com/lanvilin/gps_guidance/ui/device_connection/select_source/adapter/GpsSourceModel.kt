/*
 * Describes one GPS source row for Epoxy, whose generated GpsSourceModel_ subclass carries the
 * attributes set by the controller. Binding writes the name, value text and icon into the holder,
 * then picks a status image. Selected rows get a check, rows that are not purchased and are locked
 * in the free version get an unavailable image, and all other rows get none.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class GpsSourceModel : EpoxyModelWithHolder<GpsSourceHolder>() {
    @EpoxyAttribute
    @JvmField
    var showIsSelected: Boolean = false
    @EpoxyAttribute
    @DrawableRes
    var icon: Int = 0
    /**
     * Optional string resource; when null, the name text keeps whatever the reused view already
     * showed.
     */
    @EpoxyAttribute
    @StringRes
    var gpsSourceName: Int? = null
    @EpoxyAttribute
    var gpsSourceValue: String? = null
    @EpoxyAttribute
    var onItemClick: View.OnClickListener? = null
    @EpoxyAttribute
    @JvmField
    var isPurchased: Boolean = false
    @EpoxyAttribute
    @JvmField
    var isLockInFree: Boolean = false


    /**
     * Fills the holder's views and sets the item click handler
     */
    override fun bind(holder: GpsSourceHolder) {
        super.bind(holder)
        gpsSourceName?.let { holder.tvGpsSourceName.setText(it) }
        holder.tvGpsSourceValue.text = gpsSourceValue
        // The icon is loaded with the status view's context, which comes from the same item view.
        holder.ivGpsSourceImage
            .setImageDrawable(ContextCompat.getDrawable(holder.ivSourceStatus.context, icon))
        // Branch order sets priority: a selected item shows the check even if it is also locked
        // and unpurchased.
        when {
            showIsSelected -> {
                holder.ivSourceStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.ivSourceStatus.context,
                        R.drawable.ic_check_circle_24dp
                    )
                )
                holder.tvGpsSourceValue.visibility = View.VISIBLE
            }
            !isPurchased && isLockInFree -> {
                holder.ivSourceStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.ivSourceStatus.context,
                        R.drawable.ic_pattern_unavailable
                    )
                )
                holder.tvGpsSourceValue.visibility = View.GONE
            }
            else -> {
                holder.ivSourceStatus.setImageDrawable(null)
                holder.tvGpsSourceValue.visibility = View.GONE
            }
        }
        // Runs after the when, so an empty or null value hides the text even for the selected
        // item.
        if (gpsSourceValue == null || gpsSourceValue == "") {
            holder.tvGpsSourceValue.visibility = View.GONE
        }
        holder.clGpsSourceItem.setOnClickListener {
            onItemClick?.onClick(it)
        }
    }
}
