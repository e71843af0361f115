/*
 * Epoxy row model for one selectable NTRIP preset. Bind shows the preset name, marks the container
 * as selected so its layout can style it, and attaches the click listener, which unbind removes
 * when the view is recycled.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class NtripProviderPresetItem : EpoxyModelWithHolder<NtripProviderPresetItem.Holder>() {

    @EpoxyAttribute
    lateinit var preset: NtripProviderEntity

    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * DoNotHash keeps the listener out of model equality, so a new lambda on each build does not
     * make Epoxy rebind an unchanged row.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var onPresetClick: View.OnClickListener

    override fun getDefaultLayout(): Int = R.layout.item_ntrip_preset

    override fun bind(holder: Holder) {
        holder.clContainer.run {
            isSelected = selected
        }
        holder.tvName.text = preset.name
        holder.clContainer.setOnClickListener(onPresetClick)
    }

    /**
     * Removing the listener stops a recycled view from calling back with the model it was bound to
     * before.
     */
    override fun unbind(holder: Holder) {
        holder.clContainer.setOnClickListener(null)
    }

    class Holder : BaseEpoxyHolder() {
        val clContainer by bind<ViewGroup>(R.id.cl_container)
        val tvName by bind<TextView>(R.id.tv_ntrip_provider_preset_name)
    }
}
