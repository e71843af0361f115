/*
 * Epoxy row model that shows a single text message from a string resource. The controller uses it
 * for the error and empty states of the preset list, and bind pushes the resource into the
 * holder's TextView.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import android.widget.TextView
import androidx.annotation.StringRes

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class NtripPresetEmptyItem : EpoxyModelWithHolder<NtripPresetEmptyItem.Holder>() {

    @EpoxyAttribute
    @StringRes
    var messageRes: Int = -1

    override fun getDefaultLayout(): Int = R.layout.item_ntrip_presets_empty

    override fun bind(holder: Holder) {
        holder.tvMessage.setText(messageRes)
    }

    class Holder : BaseEpoxyHolder() {
        val tvMessage by bind<TextView>(R.id.tv_message)
    }
}
