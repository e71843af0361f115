/*
 * Builds one implement-type card per list entry for the grid and marks the entry whose id equals
 * the selection.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.domain.entity.implement.ImplementType

class EpoxyImplementTypeController(
    private val onClick: (ImplementType) -> Unit = {}
) : Typed2EpoxyController<List<ImplementType>, ImplementType?>() {
    // A null list builds nothing. Selection compares ids, so a copy of the selected item with the
    // same id still matches, and a null selection marks none.
    override fun buildModels(implementTypes: List<ImplementType>?, selectedimplementType: ImplementType?) {
        implementTypes?.forEach {
            epoxyImplementType {
                id(it.id)
                item(it)
                onItemClick(onClick)
                selected(selectedimplementType?.id == it.id)
            }
        }
    }
}
