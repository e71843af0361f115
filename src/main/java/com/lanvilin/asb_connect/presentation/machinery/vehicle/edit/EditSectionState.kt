/*
 * Holds the serializable state of the section editor: the sections, the selected section and edit
 * type, and a default width.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import com.lanvilin.domain.entity.vehicle.SectionEntity

import java.io.Serializable

data class EditSectionState(
  val sections: List<SectionEntity> = listOf(),
  val selectedSectionNumber: Int? = null,
  val selectedSectionType: SectionEditType = SectionEditType.NONE,
  val defaultSectionWidth: Double = 0.0,

  ) : Serializable {
  /**
   * Width shared by every section, else null; for example widths 2.0 and 2.0 give 2.0, while 2.0
   * and 3.0, or no sections, give null.
   */
  val commonSectionWidth: Double?
    get() = sections.map { it.sectionWidth }
      .toSet()
      .let { if (it.size == 1) it.first() else null }
}
