/*
 * Epoxy model for the add-new row; on each bind it copies text and the click listener onto the
 * holder's views.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class AddNewModel : EpoxyModelWithHolder<AddNewHolder>() {
    @JvmField
    var text: String = ""
    var onAddNewClick: View.OnClickListener? = null

    override fun bind(holder: AddNewHolder) {
        super.bind(holder)
        with(holder.binding) {
            tvAddNew.text = text
            // A null onAddNewClick removes any listener left by an earlier bind.
            clRoot.setOnClickListener(onAddNewClick)
        }
    }
}
