/*
 * Turns each NtripProviderState into rows of the preset list. It shows a loader while loading and
 * one message row on error or when no preset matches the selected country. Otherwise it shows one
 * selectable row per matching preset. Clicks go to the onPresetClick callback passed to the
 * constructor, and each call to setData on this TypedEpoxyController runs buildModels again.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.NtripProviderState
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.usecase.ntrip_provider.NtripProvidersListException

class NtripProviderPresetsController(
    val onPresetClick: (NtripProviderEntity) -> Unit
) : TypedEpoxyController<NtripProviderState>() {

    override fun buildModels(state: NtripProviderState) {
        when (state) {
            is NtripProviderState.LoadingPresets -> {
                ntripPresetProgressItem {
                    id(PROGRESS_ITEM)
                }
            }

            is NtripProviderState.ErrorLoadingPresets -> {
                ntripPresetEmptyItem {
                    id(ERROR_ITEM)
                    messageRes(
                        if (state.error is NtripProvidersListException) {
                            R.string.empty_loading_presets
                        } else {
                            R.string.error_loading_presets
                        }
                    )
                }
            }

            is NtripProviderState.PresetsReady -> {
                // A selected country that no preset matches leaves this list empty, which leads to
                // the region-not-selected message row.
                val presets = state.availablePresets.filter { it.country == state.selectedCountry }
                if (presets.isEmpty()) {
                    ntripPresetEmptyItem {
                        id(EMPTY_ITEM)
                        messageRes(R.string.asb_ntrip_presets_region_not_selected_message)
                    }
                } else {
                    presets.forEach { preset ->
                        ntripProviderPresetItem {
                            // The id comes from the entity's hashCode, so a row keeps its identity
                            // across rebuilds only while the hashed fields stay the same.
                            id(preset.hashCode())
                            preset(preset)
                            // Equality with selectedPreset decides which row is highlighted, and
                            // if nothing is equal, no row is selected.
                            selected(state.selectedPreset == preset)
                            // The qualified call reaches the controller's callback instead of the
                            // builder's onPresetClick setter, and it passes the preset of the
                            // clicked row's model.
                            onPresetClick { model, _, _, _ ->
                                this@NtripProviderPresetsController.onPresetClick(model.preset)
                            }
                        }
                    }
                }
            }

            is NtripProviderState.Idle -> {} // Do not show anything
        }
    }

    /**
     * Only position 0 counts as sticky, which is the first preset row or the single loader or
     * message row.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return position == 0
    }

    companion object {
        /**
         * Fixed ids for the single-row states keep those rows stable across rebuilds.
         */
        private const val PROGRESS_ITEM = "progress"
        private const val ERROR_ITEM = "error"
        private const val EMPTY_ITEM = "empty"
    }
}
