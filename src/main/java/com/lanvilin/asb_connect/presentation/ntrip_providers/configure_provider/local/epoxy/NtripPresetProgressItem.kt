/*
 * Epoxy row model with no attributes that only inflates the loader layout, and its holder binds no
 * views.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class NtripPresetProgressItem : EpoxyModelWithHolder<NtripPresetProgressItem.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.item_ntrip_presets_loader

    class Holder : BaseEpoxyHolder()
}
