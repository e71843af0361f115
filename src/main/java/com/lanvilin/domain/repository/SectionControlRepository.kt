/*
 * Sends a list of section states to the ASB.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.section_control.SectionStateEntity

interface SectionControlRepository {
    suspend fun sendSectionChangeToAsb(sections: List<SectionStateEntity>)
}
