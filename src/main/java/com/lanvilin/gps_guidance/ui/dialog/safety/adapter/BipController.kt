/*
 * Builds one switch row per sound bip item. It first reads each item's stored preference into its
 * value so the switch shows it, and writes the preference back whenever the user toggles that
 * switch.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem
import com.alvorix.lanvilin.lanviLinSettings

class BipController : TypedEpoxyController<List<SoundBipNotificationItem>>() {
    override fun buildModels(data: List<SoundBipNotificationItem>) {
        data.forEach {
            it.value = lanviLinSettings.getPref(it.prefName, it.defValue)

            bip {
                id(it.ordinal)
                bipIcon(it.icon)
                bipName(it.bipName)
                value(it.value)
                onMoreLessClick { _, isChecked ->
                    if (it.prefName.isNotBlank()) {
                        lanviLinSettings.setPref(it.prefName, isChecked)
                    }
                }
            }
        }
    }
}
