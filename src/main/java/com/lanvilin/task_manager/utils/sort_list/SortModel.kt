package com.lanvilin.task_manager.utils.sort_list

import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

/**
 * Simple epoxy model for sorting view.
 */

@EpoxyModelClass(layout = R.layout.epoxy_sort)
abstract class SortModel : EpoxyModelWithHolder<SortHolder>() {

    // The name of object by which the list is sorted
    @EpoxyAttribute
    var sortHeaderName: String = ""

    // the name of sorting type
    @EpoxyAttribute
    var sortTypeName: String = ""

    // sort direction. From the image association - from up to down
    @EpoxyAttribute
    @JvmField
    var fromAtoZ = true

    // click on the sort row; when not set, the sort type and direction are hidden
    @EpoxyAttribute
    var onSortClick: View.OnClickListener? = null

    // when set (not -1), the row gets the white ripple and a visible splitter
    @EpoxyAttribute
    var fieldId: Int = -1

    override fun bind(holder: SortHolder) {
        super.bind(holder)
        holder.tvSortHeader.text = sortHeaderName
        holder.tvSortType.text = sortTypeName
        // The icon is chosen on every bind because a recycled holder still shows the previous
        // row's drawable.
        holder.ivSortDirection.setImageDrawable(
            AppCompatResources.getDrawable(
                holder.ivSortDirection.context,
                if (fromAtoZ) R.drawable.ic_sort_up else R.drawable.ic_sort_down
            )
        )
        // The listener is always set and reads onSortClick only at click time, so a null attribute
        // makes the click do nothing.
        holder.llSort.setOnClickListener { onSortClick?.onClick(it) }
        // Both branches set visibility, since a recycled row may still be in the other state.
        onSortClick?.let {
            holder.ivSortDirection.visibility = View.VISIBLE
            holder.tvSortType.visibility = View.VISIBLE
        } ?: kotlin.run {
            holder.ivSortDirection.visibility = View.GONE
            holder.tvSortType.visibility = View.GONE
        }

        // -1 is the unset default; any other id picks the white ripple and shows the splitter.
        if (fieldId != -1) {
            holder.llSort.background = holder.llSort.resources.getDrawable(R.drawable.white_ripple)
            holder.vSplitter.visibility = View.VISIBLE
        } else {
            holder.llSort.background =
                holder.llSort.resources.getDrawable(R.drawable.sort_row_ripple)
            holder.vSplitter.visibility = View.GONE
        }
    }
}
