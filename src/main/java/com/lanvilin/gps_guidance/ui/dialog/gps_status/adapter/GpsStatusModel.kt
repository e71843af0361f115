/*
 * Describes one GPS status row as Epoxy attributes. On bind it copies them into the views the
 * holder has looked up. Epoxy generates GpsStatusModel_ from this class, which is what the
 * controller and the extension function build.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.adapter

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class GpsStatusModel: EpoxyModelWithHolder<GpsStatusHolder>() {
    @EpoxyAttribute
    var gpsStatusText: String? = null

    @EpoxyAttribute
    var gpsStatusItemSubtext: String? = null

    @EpoxyAttribute
    var iconPos: Int = 0

    @EpoxyAttribute
    var onItemClick: View.OnClickListener? = null

    override fun bind(holder: GpsStatusHolder) {
        super.bind(holder)
        holder.tvGpsStatusText.text = gpsStatusText
        holder.tvGpsStatusItemSubtext.text = gpsStatusItemSubtext
        // iconPos picks which child of the ViewAnimator is shown. For example, 0 shows its first
        // child, and the value must be a valid child index.
        holder.vaIcon.displayedChild = iconPos
        // The whole row's layout takes the click. If no listener is set, a tap does nothing.
        holder.llGpsStatus.setOnClickListener{view -> onItemClick?.onClick(view) }
    }
}
