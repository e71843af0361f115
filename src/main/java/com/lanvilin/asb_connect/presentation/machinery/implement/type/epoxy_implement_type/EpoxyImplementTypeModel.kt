/*
 * Epoxy model for one implement-type grid cell; the annotation processor generates
 * EpoxyImplementTypeModel_ from it. bind loads the remote image through Glide, styles the title by
 * selection and routes clicks to the controller's callback with the bound item.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class EpoxyImplementTypeModel :
    EpoxyModelWithHolder<EpoxyImplementTypeModel.EpoxyImplementTypeHolder>() {

    @EpoxyAttribute
    lateinit var item: ImplementType

    @EpoxyAttribute
    var onItemClick: (ImplementType) -> Unit = {}

    @JvmField
    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * Recomputed on every read, so the title is bold only while selected is true.
     */
    private val textStyle: Int
        get() = if (selected) BOLD else NORMAL

    override fun getDefaultLayout(): Int = R.layout.item_implement_type

    override fun bind(holder: EpoxyImplementTypeHolder) {
        // The placeholder shows until the image loads. The ALL disk strategy and the enabled
        // memory cache let a rebind reuse an earlier download.
        Glide.with(holder.context)
            .load(item.imageUrl)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_implement)
                    .skipMemoryCache(false)
            )
            .into(holder.imImplementType)
        holder.tvTitle.text = item.name
        holder.tvTitle.setTypeface(null, textStyle)
        // Set to true on every bind regardless of selection; the selection itself is carried by
        // mainLayout.
        holder.tvTitle.isSelected = true
        holder.mainLayout.isSelected = selected
        holder.mainLayout.run {
            // Replaced on each bind, so a recycled view reports the item from its latest bind.
            setOnClickListener {
                onItemClick(item)
            }
        }
    }

    class EpoxyImplementTypeHolder : BaseEpoxyHolder() {
        val mainLayout by bind<ViewGroup>(R.id.cl_main_view)
        val tvTitle by bind<TextView>(R.id.tv_title)
        val imImplementType by bind<ImageView>(R.id.im_image)
    }
}
