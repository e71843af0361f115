/*
 * Binds one bip row: it shows the name and icon resources, sets the switch from value and passes
 * the user's toggles on to onMoreLessClick.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class BipModel : EpoxyModelWithHolder<BipHolder>() {
    @EpoxyAttribute
    var onMoreLessClick: CompoundButton.OnCheckedChangeListener? = null
    @EpoxyAttribute
    var value: Boolean = false
    @EpoxyAttribute
    var bipIcon: Int = -1
    @EpoxyAttribute
    var bipName: Int = -1


    override fun bind(holder: BipHolder) {
        super.bind(holder)

        // The old listener is detached before isChecked is set; otherwise a recycled switch would
        // report this programmatic change to the previous row's listener as if the user had
        // toggled it.
        holder.sBip.setOnCheckedChangeListener(null)
        holder.sBip.isChecked = value
        holder.sBip.setText(bipName)
        holder.ivSoundAlert.setImageDrawable(ContextCompat.getDrawable(holder.ivSoundAlert.context, bipIcon))
        holder.sBip.setOnCheckedChangeListener { buttonView, isChecked ->
            onMoreLessClick?.onCheckedChanged(buttonView, isChecked)
        }

    }

}
