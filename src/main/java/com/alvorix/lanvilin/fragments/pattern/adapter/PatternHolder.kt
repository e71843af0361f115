/*
 * Holds the views of one pattern tile for PatternModel. Each view is looked up once by id in
 * bindView, so binding can fill them without searching the layout again.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

@Suppress("UnnecessaryAbstractClass")
class PatternHolder : EpoxyHolder() {

    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var ivIsAvailable: ImageView
    lateinit var llPattern: ConstraintLayout

    /**
     * Epoxy calls this before bind, and the lateinit fields throw if they are read before it has
     * run.
     */
    override fun bindView(itemView: View) {
        icon = itemView.findViewById(R.id.icon)
        title = itemView.findViewById(R.id.title)
        ivIsAvailable = itemView.findViewById(R.id.iv_is_available)
        llPattern = itemView.findViewById(R.id.сl_pattern)
    }
}
