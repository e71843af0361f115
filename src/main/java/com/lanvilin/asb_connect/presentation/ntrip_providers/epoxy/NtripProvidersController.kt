/*
 * Builds one `NtripProviderItem` per provider, keyed by its id. Antenna-sourced providers are
 * marked selected. Each item's click, delete and edit events pass the model's provider to the
 * matching callback given to the constructor.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource

class NtripProvidersController(
    val onClickListener: (NtripProviderEntity) -> Unit,
    val deleteAction: (NtripProviderEntity) -> Unit,
    val editAction: (NtripProviderEntity) -> Unit,
) : TypedEpoxyController<List<NtripProviderEntity>>() {

    override fun buildModels(providers: List<NtripProviderEntity>) {
        providers.forEach { entity ->
            ntripProviderItem {
                // The entity id is the Epoxy model id, so it must be unique within the list for
                // diffing to work.
                id(entity.id)
                provider(entity)
                selected(entity.source == NtripProvidersSource.Antenna)
                onProviderClick { model, _, _, _ ->
                    if (!model.selected) {
                        onClickListener(model.provider)
                    }
                }
                onDeleteClick { model, _, _, _ ->
                    deleteAction(model.provider)
                }
                onEditClick { model, _, _, _ ->
                    editAction(model.provider)
                }
            }
        }
    }
}
