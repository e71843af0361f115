/*
 * Renders one NTRIP provider as a card in an Epoxy list. `bind` picks the icon, labels and which
 * views are visible from `provider` and `selected`. It also wires the card, remove and settings
 * buttons to the three listener attributes, and `unbind` resets those buttons' listeners. All
 * `lateinit` attributes must be set before `bind`, or reading them throws. The holder looks up
 * each view by id in `item_asb_ntrip_provider`.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setStartDrawable

@EpoxyModelClass
abstract class NtripProviderItem : EpoxyModelWithHolder<NtripProviderItem.NtripProviderHolder>() {

    @EpoxyAttribute
    lateinit var provider: NtripProviderEntity

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    lateinit var onProviderClick: View.OnClickListener

    @EpoxyAttribute
    lateinit var onDeleteClick: View.OnClickListener

    @EpoxyAttribute
    lateinit var onEditClick: View.OnClickListener

    override fun bind(holder: NtripProviderHolder) {
        // Radio mode is checked first, so a radio-mode provider gets the radio icon even if its
        // source is a local base station.
        val sourceTypeIconId = when {
            provider.isRadioMode -> R.drawable.ic_asb_radio_mode_icon
            (provider.source as? NtripProvidersSource.Local)?.isBaseStation == true -> {
                R.drawable.ic_base_station_simple
            }
            else -> R.drawable.ic_asb_ntrip_32
        }
        // Radio / Internet labels
        holder.tvSourceType.setText(
            if (provider.isRadioMode) R.string.asb_radio_mode else R.string.asb_internet_mode
        )
        holder.tvSourceType.setStartDrawable(
            if (provider.isRadioMode) R.drawable.ic_radio_mode_icon_small else R.drawable.ic_globe_icon)
        holder.ivSourceIcon.setImageResource(sourceTypeIconId)

        // Base station label in radio mode, otherwise the provider name or its mount point
        holder.tvProviderName.text = when {
            provider.isRadioMode -> holder.context.getString(R.string.asb_base_station)
            else -> provider.name.ifEmpty { provider.mountPoint }
        }

        // `ifBlank` also treats a URL of only spaces as missing, and shows the server IP instead.
        holder.tvAddress.text = provider.serverUrl.ifBlank { provider.serverIp }
        holder.tvPort.text = provider.port
        // Shows the text before the first colon, so "user:pass" displays "user". Text with no
        // colon is shown whole.
        holder.tvUsername.text = provider.authorization.split(":").firstOrNull()
        holder.tvMountPoint.text = provider.mountPoint

        // The container's selected state comes from the `selected` attribute, so the layout can
        // style the active provider.
        holder.clContainer.isSelected = selected
        holder.clContainer.setDebouncedOnClickListener {
            onProviderClick.onClick(it)
        }

        // A selected row or an antenna-sourced provider hides the divider and, below, the remove
        // button, so neither can be deleted from the card.
        val shouldHideDivider = selected || provider.source == NtripProvidersSource.Antenna
        holder.actionsDivider.isVisible = !shouldHideDivider

        val shouldHideRemoveButton = selected || provider.source == NtripProvidersSource.Antenna
        holder.btnRemove.isVisible = !shouldHideRemoveButton
        holder.btnRemove.setDebouncedOnClickListener {
            onDeleteClick.onClick(it)
        }

        holder.btnSettings.setDebouncedOnClickListener {
            onEditClick.onClick(it)
        }

        // Radio mode hides the address, port, username, the NTRIP info group and the settings
        // button. Only the base-station label and mount point remain.
        val showNtripInfo = !provider.isRadioMode
        holder.ntripInfoGroup.isVisible = showNtripInfo
        holder.tvPort.isVisible = showNtripInfo
        holder.tvAddress.isVisible = showNtripInfo
        holder.tvUsername.isVisible = showNtripInfo
        holder.btnSettings.isVisible = !provider.isRadioMode
    }

    /**
     * A recycled view no longer calls this model's callbacks, because its three listeners are
     * replaced with null.
     */
    override fun unbind(holder: NtripProviderHolder) {
        holder.clContainer.setOnClickListener(null)
        holder.btnRemove.setOnClickListener(null)
        holder.btnSettings.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_asb_ntrip_provider
    }

    /**
     * Each view is looked up by its id in the item layout through `bind` from `BaseEpoxyHolder`.
     */
    class NtripProviderHolder : BaseEpoxyHolder() {
        val ivSourceIcon by bind<ImageView>(R.id.iv_ntrip_provider)
        val clContainer by bind<ViewGroup>(R.id.cl_container)
        val tvProviderName by bind<TextView>(R.id.tv_ntrip_provider_name)
        val tvAddress by bind<TextView>(R.id.tv_ntrip_address_value)
        val tvPort by bind<TextView>(R.id.tv_ntrip_port_value)
        val tvUsername by bind<TextView>(R.id.tv_ntrip_username_value)
        val tvMountPoint by bind<TextView>(R.id.tv_ntrip_mount_point_value)
        val ivRegion by bind<ImageView>(R.id.iv_ntrip_location)
        val llActions by bind<LinearLayout>(R.id.ll_actions)
        val btnSettings by bind<Button>(R.id.btn_settings)
        val btnRemove by bind<Button>(R.id.btn_remove)
        val actionsDivider by bind<View>(R.id.divider_actions)
        val tvSourceType by bind<TextView>(R.id.tv_source_type)
        val ntripInfoGroup by bind<Group>(R.id.ntrip_info_group)
    }

}
