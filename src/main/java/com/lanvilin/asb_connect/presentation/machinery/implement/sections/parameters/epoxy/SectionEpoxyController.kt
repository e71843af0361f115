/*
 * Builds one section row model per SectionEntity from the four values passed to setData, and
 * forwards each row click to the callback given at construction.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy

import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SectionEntity

class SectionEpoxyController(
    private val onItemClick: (SectionEntity) -> Unit = {}
) : Typed4EpoxyController<List<SectionEntity>, LengthUnits, Int?, Double>() {
    var isGrid = false

    override fun buildModels(
        sections: List<SectionEntity>, lengthUnits: LengthUnits, selectedSectionNumber: Int?,
        defaultSectionWidth: Double
    ) = sections.forEachIndexed { index, item ->
        section {
            // Ids follow list position, not sectionNumber. The row at index 2 is always model id
            // 2.
            id(index)
            item(item)
            isGridLayout(isGrid)
            lengthUnits(lengthUnits)
            defaultWidthValue(defaultSectionWidth)
            // A null selection marks no row. Otherwise only rows whose sectionNumber equals the
            // selection are marked.
            isSelected(selectedSectionNumber != null && item.sectionNumber == selectedSectionNumber)
            onItemClick { onItemClick(it) }
        }
    }
}
