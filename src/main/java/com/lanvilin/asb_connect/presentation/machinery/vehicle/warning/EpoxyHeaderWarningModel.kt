/*
 * Epoxy model for a fixed safety warning header with three text lines. It has no attributes, so
 * bind always writes the same three string resources. Each text view sits inside its own include,
 * and all three includes share the inner id tv_text. For that reason, the holder resolves each
 * view by both the include id and the inner id.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.widget.TextView

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_asb_test_drive_warning_header)
abstract class EpoxyHeaderWarningModel : EpoxyModelWithHolder<EpoxyHeaderWarningModel.ItemHolder>() {

    override fun getDefaultLayout() = R.layout.item_asb_test_drive_warning_header

    override fun bind(holder: ItemHolder) {
        super.bind(holder)
        holder.apply {
            textViewFirst.setText(R.string.asb_test_drive_safety_note_description_item_first)
            textViewSecond.setText(R.string.asb_test_drive_safety_note_description_item_second)
            textViewThird.setText(R.string.asb_test_drive_safety_note_description_item_third)
        }
    }

    class ItemHolder : BaseEpoxyHolder() {
        val textViewFirst: TextView by bindForInclude(R.id.item_first, R.id.tv_text)
        val textViewSecond: TextView by bindForInclude(R.id.item_second, R.id.tv_text)
        val textViewThird: TextView by bindForInclude(R.id.item_third, R.id.tv_text)
    }
}
