/*
 * Adds one inflated view per tip to a LinearLayoutCompat, in list order, choosing the layout by
 * the tip's subclass. Spacing comes only from each view's top margin, which is zero for the first
 * tip unless addInitialMargin is set. Hotspot tips also make their name and password values copy
 * their text when tapped. An empty list adds nothing.
 */
@file:JvmName("TipKt")

package com.lanvilin.asb_connect.presentation.connection.hint

import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.IncludeHotspotTipBinding
import com.lanvilin.asb_connect.databinding.IncludeTipBinding
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

fun Fragment.inflateTips(
    tips: List<Tip>,
    container: LinearLayoutCompat,
    addInitialMargin: Boolean = false,
) {
    // Nothing here clears the container, so calling this again appends another set of views after
    // the existing ones.
    for ((index, tip) in tips.withIndex()) {
        // The first tip gets no top margin unless explicitly requested
        val topMargin = if (index == 0 && !addInitialMargin) {
            0
        } else {
            // For tips [A, B] with addInitialMargin false, A gets 0 and B gets asb_xsmall_margin.
            // With true, both get the margin.
            resources.getDimensionPixelSize(R.dimen.asb_xsmall_margin)
        }

        when (tip) {
            is Tip.TextTip -> {
                // Attaching to the container gives the root layout params from that container,
                // which the cast below depends on.
                val tipBinding = IncludeTipBinding.inflate(layoutInflater, container, true)
                tipBinding.root.layoutParams = tipBinding.root.layoutParams.apply {
                    this as LinearLayout.LayoutParams
                    // Only the top margin changes. The left, right and bottom margins keep the
                    // values set in the layout.
                    setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                }
                tipBinding.tvTip.setText(tip.messageRes)
            }
            is Tip.HotspotParametersTip -> {
                val hintBinding =
                    IncludeHotspotTipBinding.inflate(layoutInflater, container, true).apply {
                        root.layoutParams = root.layoutParams.apply {
                            this as LinearLayout.LayoutParams
                            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                        }
                        tvHotspotTitle.setText(tip.messageRes)
                        // `as?` makes a click on a view that is not a TextView do nothing instead
                        // of throwing.
                        tvHotspotNameValue.setOnClickListener { (it as? TextView)?.copyTextWithConfirmationToast() }
                        tvHotspotPasswordValue.setOnClickListener { (it as? TextView)?.copyTextWithConfirmationToast() }
                    }
            }
        }
    }
}
