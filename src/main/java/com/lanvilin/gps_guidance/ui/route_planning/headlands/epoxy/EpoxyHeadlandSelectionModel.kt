/*
 * Binds one headland row. It fills the name, the creation date and a line with the corner distance
 * in the user's length unit plus a localized type label, and loads a thumbnail. When routeEnabled
 * is set, it wires row and menu clicks. The row's selected state combines routeSelected and
 * routeEnabled, and the controller sets all of these attributes for each headland.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass
abstract class EpoxyHeadlandSelectionModel : EpoxyModelWithHolder<EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder>() {

    override fun getDefaultLayout(): Int = R.layout.head_land_selection_item

    override fun bind(holder: EpoxyHeadlandHolder) {
        super.bind(holder)
        val context = holder.context
        // The when has no else branch, so a new HeadLandType value forces a label to be chosen
        // here.
        val headlandType = when (item.headLandType) {
            HeadLandType.RING -> context.getString(R.string.headland_type_ring)
            HeadLandType.SIDE_LINE -> context.getString(R.string.headland_type_segment)
            HeadLandType.SIDE_FIELD -> context.getString(R.string.headland_type_side_field)
        }

        // When routeEnabled is false, this bind attaches no click listeners to the row or the
        // menu.
        if (routeEnabled) {
            holder.mainLayout.setOnClickListener {
                onItemClick(item)
            }
            holder.ivMenu.setOnClickListener {
                menuClick?.onClick(it)
            }
        }

        holder.tvAreaWithWidth.text = item.name
        val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
        // The pattern gives the day, the abbreviated month name in the device locale, then the
        // year; a null createDate shows a single space.
        val creationDate = item.createDate?.let { dateFormat.format(it) } ?: " "
        holder.tvHeadlandDate.text = creationDate
        holder.tvHeadlandInfo.text =
            "${
                MetricConverter.getLength(context).toUserSystemStr(item.distanceFromCorner)
            }, $headlandType"


        // A row reads as selected only when it is both marked and enabled.
        holder.mainLayout.isSelected = routeSelected && routeEnabled

        val fileExists =
            File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + item.imageName).exists()
        // A file with the image name in the attachments folder wins over imageUrl. Both caches are
        // skipped, so every bind loads the image again, and a failed load shows the field_check
        // drawable.
        Glide
            .with(context)
            .load(
                if (fileExists)
                    File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + item.imageName)
                else item.imageUrl
            )
            .error(R.drawable.field_check)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
            .into(holder.ivHeadlandIcon)

    }

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onItemClick: (item: FieldHeadLand) -> Unit = {}

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var menuClick: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var item: FieldHeadLand

    /**
     * Unlike the click and item attributes, the two flags take part in equality, so changing
     * either makes Epoxy rebind the row.
     */
    @EpoxyAttribute
    var routeSelected: Boolean = false

    @EpoxyAttribute
    var routeEnabled: Boolean = false

    class EpoxyHeadlandHolder : BaseEpoxyHolder() {
        val mainLayout by bind<ViewGroup>(R.id.cl_headland_layout)
        val ivHeadlandIcon by bind<ImageView>(R.id.iv_headland_icon)
        val tvHeadlandInfo by bind<TextView>(R.id.tv_headland_info)
        val tvHeadlandDate by bind<TextView>(R.id.tv_headland_date)
        val tvAreaWithWidth by bind<TextView>(R.id.tv_area_with_width)
        val ivMenu by bind<ImageView>(R.id.iv_menu)
    }

}
