/*
 * Epoxy holder that binds the previously connected devices layout once per view, so
 * PreviouslyConnectedDevicesModel can set the count text and root click.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.databinding.HolderPreviouslyConnectedDevicesBinding

class PreviouslyConnectedDevicesHolder : EpoxyHolder() {
    lateinit var binding: HolderPreviouslyConnectedDevicesBinding

    override fun bindView(itemView: View) {
        binding = HolderPreviouslyConnectedDevicesBinding.bind(itemView)
    }
}
