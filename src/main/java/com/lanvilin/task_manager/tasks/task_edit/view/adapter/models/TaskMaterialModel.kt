/*
 * Binds one material row. The name, info and icon go to the holder's views, an optional colour
 * string tints the icon background, a tap on the row goes to onMaterialClick, and showSplit shows
 * or removes the divider.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskMaterialHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_task_material)
abstract class TaskMaterialModel : EpoxyModelWithHolder<TaskMaterialHolder>() {

    @EpoxyAttribute(hash = false)
    var materialName: String = ""

    @EpoxyAttribute(hash = false)
    var materialInfo: String? = null

    @EpoxyAttribute(hash = false)
    var entityTypeColor: String? = null

    @EpoxyAttribute(hash = false)
    @DrawableRes
    var materialResId: Int = R.drawable.ic_chemicals

    @EpoxyAttribute(hash = false)
    var onMaterialClick: View.OnClickListener? = null

    @EpoxyAttribute(hash = false)
    @JvmField
    var showSplit: Boolean = true

    override fun bind(holder: TaskMaterialHolder) {
        super.bind(holder)
        holder.tvMaterialName.text = materialName
        holder.tvMaterialInfo.text = materialInfo
        holder.ivMaterialPreview.setImageResource(materialResId)
        // Runs only when a colour is set. The preview's background must be a GradientDrawable for
        // the cast to succeed, and Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse; "#2E7D32", for example, parses.
        entityTypeColor?.let { (holder.ivMaterialPreview.background as GradientDrawable).setColor(Color.parseColor(it)) }
        holder.clTaskMaterialRow.setOnClickListener { onMaterialClick?.onClick(it) }
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE
    }
}
