/*
 * Builds one Epoxy row per label and value pair, with the value as the row id. It checks the row
 * whose value equals the current one, and a click reports the preference key with that row's
 * value.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import com.airbnb.epoxy.Typed2EpoxyController

class PrefItemController(
    private val prefKey: String,
    private val onPrefClick: (prefKey: String, value: String) -> Unit
) : Typed2EpoxyController<List<Pair<String, String>>, String>() {

    override fun buildModels(data: List<Pair<String, String>>, currentValue: String) {
        data.forEach { pair ->
            PrefItemModel_()
                .id(pair.second)
                .entryName(pair.first)
                .isSelected(pair.second == currentValue)
                .onItemCLick { _ ->
                    onPrefClick.invoke(prefKey, pair.second)
                }
                .addTo(this)
        }
    }
}
