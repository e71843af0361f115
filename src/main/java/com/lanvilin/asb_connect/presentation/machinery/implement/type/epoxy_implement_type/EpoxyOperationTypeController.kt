/*
 * Builds one operation-type card per list entry for the operation row and marks the entry whose id
 * equals the selection.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.domain.entity.implement.OperationType

class EpoxyOperationTypeController(
    private val onClick: (OperationType) -> Unit = {}
) : Typed2EpoxyController<List<OperationType>, OperationType?>() {
    // A null list, which the fragment passes when the state has no map, builds nothing. A null
    // selection leaves every card unselected.
    override fun buildModels(operationTypes: List<OperationType>?, selectedOperationType: OperationType?) {
        operationTypes?.forEach {
            epoxyOperationType {
                id(it.id)
                item(it)
                onItemClick(onClick)
                selected(selectedOperationType?.id == it.id)
            }
        }
    }
}
