/*
 * Epoxy holder that binds the add-new row layout once per view, so AddNewModel reaches its views
 * through binding.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.AddNewRowBinding

class AddNewHolder : EpoxyHolder() {
    lateinit var binding: AddNewRowBinding

    override fun bindView(itemView: View) {
        binding = AddNewRowBinding.bind(itemView)
    }
}
