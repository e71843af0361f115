/*
 * Epoxy model that shows one provider source as a row. bind maps the source to its icon and title
 * resources, styles the row by the selected flag and wires the click listener; unbind removes the
 * listener again. Epoxy generates the ProviderSourceItem_ subclass and its builder from the
 * annotated attributes. providerSource and onSourceClick are lateinit, so both must be set before
 * bind runs.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setInvisible

@EpoxyModelClass
abstract class ProviderSourceItem : EpoxyModelWithHolder<ProviderSourceItem.SourceHolder>() {

    @EpoxyAttribute
    lateinit var providerSource: ProviderSource

    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * Left out of the model hash, so a new listener instance alone does not make Epoxy rebind the
     * row.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var onSourceClick: View.OnClickListener

    /**
     * The when has no else branch, so adding a ProviderSource value will not compile until it gets
     * an icon here and a title below.
     */
    private val iconRes: Int
        get() = when (providerSource) {
            ProviderSource.MANUAL -> R.drawable.ic_manual_provider_source
            ProviderSource.BASE_STATION -> R.drawable.ic_base_station_device
            ProviderSource.BASE_STATION_RADIO_MODE -> R.drawable.ic_base_station_in_radio_mode
        }

    @get:StringRes
    private val titleRes: Int
        get() = when (providerSource) {
            ProviderSource.MANUAL -> R.string.asb_manual_provider
            ProviderSource.BASE_STATION -> R.string.asb_base_station_provider
            ProviderSource.BASE_STATION_RADIO_MODE -> R.string.asb_base_station_provider_in_radio_mode
        }

    override fun bind(holder: SourceHolder) {
        holder.llContainer.isSelected = selected
        holder.ivProviderSourceIcon.setImageResource(iconRes)
        holder.tvTitle.setText(titleRes)
        // The check icon shows only on the selected row, and the title turns bold to match.
        holder.ivCheckedItem.setInvisible(!selected)
        holder.tvTitle.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.llContainer.setOnClickListener(onSourceClick)
    }

    /**
     * Removing the listener keeps a recycled view from calling this model's click handler.
     */
    override fun unbind(holder: SourceHolder) {
        holder.llContainer.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_provider_source

    /**
     * Views are looked up by id in item_asb_provider_source through BaseEpoxyHolder's bind
     * delegate.
     */
    class SourceHolder : BaseEpoxyHolder() {
        val llContainer: LinearLayout by bind(R.id.ll_container)
        val ivProviderSourceIcon: ImageView by bind(R.id.iv_provider_source_icon)
        val tvTitle: TextView by bind(R.id.tv_provider_source_title)
        val ivCheckedItem: ImageView by bind(R.id.iv_provider_source_checked_icon)

    }
}
