/*
 * Holds each row's CheckedTextView under android.R.id.text1; bindView must run before tvEntry is
 * read.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.view.View
import android.widget.CheckedTextView
import com.airbnb.epoxy.EpoxyHolder

class PrefItemHolder : EpoxyHolder() {

    lateinit var tvEntry: CheckedTextView

    override fun bindView(itemView: View) {
        tvEntry = itemView.findViewById<CheckedTextView>(android.R.id.text1)
    }
}
