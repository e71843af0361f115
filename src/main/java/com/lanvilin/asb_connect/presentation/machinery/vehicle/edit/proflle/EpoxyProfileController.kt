/*
 * Builds one profile row for each installation entity and hands the same three click callbacks to
 * every row. Null data builds no rows. selected, deleteAllowed and showActiveStatus are never set
 * here, so every row keeps their defaults: false, true and true.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity

class EpoxyProfileController(
    private val onItemClick: (ASBInstallationEntity) -> Unit = {},
    private val onEditClick: (ASBInstallationEntity) -> Unit = {},
    private val onRemoveClick: (ASBInstallationEntity) -> Unit = {}
) : TypedEpoxyController<List<ASBInstallationEntity>>() {

    override fun buildModels(data: List<ASBInstallationEntity>?) {
        data?.forEach { installationEntity ->
            epoxyProfile {
                // The entity id keys each model, which Epoxy uses to match rows between rebuilds.
                id(installationEntity.id)
                item(installationEntity)
                // The qualified this picks the controller's callback, because inside the builder
                // lambda the plain name refers to the builder's setter.
                onItemClick(this@EpoxyProfileController.onItemClick)
                onEditClick(this@EpoxyProfileController.onEditClick)
                onRemoveClick(this@EpoxyProfileController.onRemoveClick)
            }
        }
    }
}
