/*
 * Defines the row model whose generated PrefItemModel_ supplies the setters the controller calls.
 * bind copies the label, checked state and click listener onto the holder's view.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class PrefItemModel : EpoxyModelWithHolder<PrefItemHolder>() {

    @EpoxyAttribute
    var entryName: String? = null

    @JvmField
    @EpoxyAttribute
    var isSelected = false

    /**
     * DoNotHash leaves the listener out of model comparison, so a new lambda on each build does
     * not count as a change.
     */
    @EpoxyAttribute(DoNotHash)
    var onItemCLick: View.OnClickListener? = null

    override fun bind(holder: PrefItemHolder) {
        super.bind(holder)
        holder.tvEntry.text = entryName
        holder.tvEntry.isChecked = isSelected
        holder.tvEntry.setOnClickListener(onItemCLick)
    }
}
