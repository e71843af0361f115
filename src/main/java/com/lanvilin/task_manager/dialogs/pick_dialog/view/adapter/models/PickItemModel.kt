/*
 * Epoxy model for one row of the pick dialog, inflated from item_pick and bound through
 * PickItemHolder. bind sets the text, optionally loads and tints the image and recolours its
 * background, then routes row clicks to onItemClick. Only pickText and pickImageColorRes are Epoxy
 * attributes.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder.PickItemHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_pick)
abstract class PickItemModel : EpoxyModelWithHolder<PickItemHolder>() {

    var onItemClick: View.OnClickListener? = null
    var pickBackgroundColor: Int? = null
    var pickImageRes: Int? = null

    @EpoxyAttribute
    var pickText: String = ""

    // -1 leaves the image untinted
    @ColorRes
    @EpoxyAttribute
    var pickImageColorRes: Int = R.color.black_87

    override fun bind(holder: PickItemHolder) {
        super.bind(holder)
        with(holder) {
            tvPickText.text = pickText

            // The image is loaded and tinted only when a resource is set; with null the image view
            // keeps whatever the holder already showed.
            pickImageRes?.let {
                ivPickImage.setImageDrawable(
                    AppCompatResources.getDrawable(holder.ivPickImage.context, it)
                )
                if(pickImageColorRes !=-1) ivPickImage.setColorFilter(
                    ContextCompat.getColor(
                        ivPickImage.context, pickImageColorRes
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            // Requires the image view's background to be a GradientDrawable, otherwise this cast
            // throws.
            pickBackgroundColor?.let {
                (holder.ivPickImage.background as GradientDrawable).setColor(it)
            }

            // onItemClick is read when the click happens, so a null listener makes the click do
            // nothing.
            llPickItem.setOnClickListener {
                onItemClick?.onClick(it)
            }
        }
    }
}
