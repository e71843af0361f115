/*
 * Builds one list row for a field map layer. bind copies the layer's name, formatted import date
 * and value name into the holder's views, loads the layer image with Glide, and sends taps on the
 * row and on the menu icon to the caller's callbacks. The holder finds each view by id in the
 * layout that getDefaultLayout returns.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass
abstract class TaskFieldMapLayerModel : EpoxyModelWithHolder<TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder>() {

    @EpoxyAttribute
    var onItemClick: (fieldMapLayer: FieldMapLayerEntity) -> Unit = {}

    @EpoxyAttribute
    var menuClick: View.OnClickListener? = null

    /**
     * hash = false leaves the entity out of the generated equals/hashCode, so a new item alone
     * does not make Epoxy see the row as changed. It must be set before bind, because an unset
     * lateinit throws on first read.
     */
    @EpoxyAttribute(hash = false)
    lateinit var item: FieldMapLayerEntity

    override fun bind(holder: EpoxyFieldMapLayerHolder) {
        super.bind(holder)

        // Gives a two-digit day, the locale's short month name and a four-digit year, and a new
        // formatter is created on every bind.
        val sdf: DateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

        holder.mainLayout.setOnClickListener {
            onItemClick(item)
        }

        holder.ivMenu.setOnClickListener {
            menuClick?.onClick(it)
        }

        holder.tvFieldMapLayerName.text = item.name
        holder.tvFieldMapLayerDate.text = sdf.format(item.importedDate)
        holder.tvFieldMapLayerInfo.text = item.valueName

        // If the image load fails, the field_check drawable is shown in its place.
        Glide.with(holder.ivFieldMapLayerIcon.context)
                .load(item.layerImageURL)
                .error(R.drawable.field_check)
                .into(holder.ivFieldMapLayerIcon)
    }

    override fun getDefaultLayout(): Int = R.layout.item_task_field_map_layer

    class EpoxyFieldMapLayerHolder : BaseEpoxyHolder() {

        val mainLayout by bind<ViewGroup>(R.id.cl_field_map_layer_layout)
        val ivFieldMapLayerIcon by bind<ImageView>(R.id.iv_field_map_layer_icon)
        val tvFieldMapLayerInfo by bind<TextView>(R.id.tv_field_map_layer_info)
        val tvFieldMapLayerName by bind<TextView>(R.id.tv_field_map_layer_name)
        val tvFieldMapLayerDate by bind<TextView>(R.id.tv_field_map_layer_date)
        val ivMenu by bind<ImageView>(R.id.iv_menu)

    }
}
