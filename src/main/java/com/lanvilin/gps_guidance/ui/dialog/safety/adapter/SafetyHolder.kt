/*
 * Looks up the four views of a safety row once, when the view is created. SafetyModel then shows
 * or hides the number, icon and point marker depending on the row's type.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SafetyHolder : EpoxyHolder() {
    lateinit var tvSafetyNumber: TextView
    lateinit var tvSafetyText: TextView
    lateinit var ivPointList: ImageView
    lateinit var ivSafetyIcon: ImageView

    override fun bindView(itemView: View) {
        ivSafetyIcon = itemView.findViewById<ImageView>(R.id.iv_safety_icon)
        ivPointList = itemView.findViewById<ImageView>(R.id.iv_safety_point_list)
        tvSafetyNumber = itemView.findViewById<TextView>(R.id.tv_safety_number)
        tvSafetyText = itemView.findViewById<TextView>(R.id.tv_safety_text)
    }

}
