/*
 * Looks up and keeps the icon and the two text views of the start-prompt row, so the model's bind
 * can fill them without searching again.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class LetsStartHolder : EpoxyHolder() {

    lateinit var ivTypeIcon: ImageView
    lateinit var tvLetsStartText: TextView
    lateinit var tvJustTap: TextView

    override fun bindView(view: View) {
        ivTypeIcon = view.findViewById(R.id.iv_type_icon)
        tvLetsStartText = view.findViewById(R.id.tv_lets_start_text)
        tvJustTap = view.findViewById(R.id.tv_just_tap)
    }
}
