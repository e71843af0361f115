/*
 * Describes one selectable list row whose attributes are set through the generated UniversalModel_
 * builder and copied onto a UniversalHolder's views when bound.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter

import android.view.View
import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class UniversalModel : EpoxyModelWithHolder<UniversalHolder>() {
    @EpoxyAttribute
    @JvmField
    var showCheckBox = false
    @EpoxyAttribute
    @JvmField
    var isSelected = false
    @EpoxyAttribute
    var entityName = ""
    @EpoxyAttribute
    var entityInfo = ""
    @EpoxyAttribute
    var entityImage: Int? = null
    @EpoxyAttribute
    var onRowClick: View.OnClickListener? = null
    @EpoxyAttribute
    var onCheck: CompoundButton.OnCheckedChangeListener? = null
    override fun bind(holder: UniversalHolder) {
        super.bind(holder)
        holder.tvEntityName.text = entityName
        holder.tvEntityInfo.text = entityInfo
        entityImage?.let { holder.ivImage.setImageResource(it) }
        // The click is wrapped rather than passed on directly, so a null onRowClick leaves a
        // listener that does nothing.
        holder.cvEntityRow.setOnClickListener {
            onRowClick?.onClick(it)
        }
        holder.cbSelect.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        // Checked state is applied even while the box is hidden, so it already matches isSelected
        // when showCheckBox turns on.
        holder.cbSelect.isChecked = isSelected
        if (onCheck != null) {
            holder.cbSelect.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheck?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
