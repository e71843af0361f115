/*
 * Epoxy model that shows its holder's progress wheel while showProgress is true and removes it
 * from the layout otherwise.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ProgressWheelModel : EpoxyModelWithHolder<ProgressWheelHolder>() {
    @EpoxyAttribute
    @JvmField
    var showProgress = false

    override fun bind(holder: ProgressWheelHolder) {
        super.bind(holder)

        holder.progressWheel.visibility = if (showProgress) {
            View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden wheel takes up no space.
            View.GONE
        }
    }
}
