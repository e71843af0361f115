/*
 * Turns each safety item into one row, numbered from its ordinal, and reports taps to
 * safetyClickListener along with the tapped item. The listener is optional, so taps are ignored
 * while it is null.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyClickListener
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyItem

class SafetyController : TypedEpoxyController<List<SafetyItem>>() {
    var safetyClickListener: SafetyClickListener? = null
    override fun buildModels(data: List<SafetyItem>) {
        data.forEach {
            safety {
                id(it.ordinal)
                safetyIcon(it.icon)
                // Numbering starts at one, so ordinal 0 is shown as "1.".
                safetyNumber(it.ordinal + 1)
                safetyType(it.type)
                safetyTextShort(it.textShort)
                safetyTextLong(it.textLong)
                showLong(it.showLong)
                onMoreLessClick { _ ->
                    safetyClickListener?.onSafetyRowClick(it)
                }
            }
        }

    }
}
