/*
 * Holds the views of one pattern row or tile, looked up once by id from the inflated item view so
 * the model can set them on each bind without repeated lookups.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SelectPatternHolder : EpoxyHolder() {

    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var hint: TextView
    lateinit var ivIsAvailable: ImageView
    lateinit var ivInfo: ImageView
    lateinit var llPattern: CardView

    /**
     * Epoxy calls this once per inflated view, before any model binds; reading a lateinit field
     * earlier throws.
     */
    override fun bindView(itemView: View) {
        icon = itemView.findViewById(R.id.icon)
        title = itemView.findViewById(R.id.title)
        hint = itemView.findViewById(R.id.hint)
        ivIsAvailable = itemView.findViewById(R.id.iv_is_available)
        ivInfo = itemView.findViewById(R.id.iv_info)
        llPattern = itemView.findViewById(R.id.сl_pattern)
    }
}
