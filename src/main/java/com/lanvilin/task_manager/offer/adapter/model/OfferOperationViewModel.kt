/*
 * Epoxy row that shows one icon for each operation. The icons are created in code rather than in
 * the layout, so bind empties the container and builds fresh ImageViews each time. This stops a
 * recycled view from keeping the icons of a previous offer.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.core.extension.px
import com.lanvilin.task_manager.offer.model.Operation
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.offer_operation_view)
abstract class OfferOperationViewModel : EpoxyModelWithHolder<OfferOperationViewModel.Holder>() {

    @EpoxyAttribute
    var operations: List<Operation> = emptyList()

    override fun bind(holder: Holder) {
        val context = holder.operationContainer.context
        // Width and height both use this size, so every icon is square.
        val operationIconSize = context.resources.getDimensionPixelSize(R.dimen.offer_operation_icon_size)
        // Without this step, rebinding a reused view would add the new icons after the old ones.
        holder.operationContainer.removeAllViews()
        // An empty list leaves the container with no children.
        operations.forEach {
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(operationIconSize, operationIconSize).apply {
                // This spacing follows every icon, the last one included.
                marginEnd = 12.px
            }
            imageView.setImageDrawable(ContextCompat.getDrawable(context, it.iconRes))
            holder.operationContainer.addView(imageView)
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var operationContainer: LinearLayout

        override fun bindView(itemView: View) {
            operationContainer = itemView.findViewById(R.id.ll_operation_container)
        }
    }
}
