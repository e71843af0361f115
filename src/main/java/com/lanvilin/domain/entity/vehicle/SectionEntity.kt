/*
 * Describes one numbered section of a vehicle, with its width, rate and disable thresholds, and
 * builds blank placeholders.
 */
package com.lanvilin.domain.entity.vehicle

import java.io.Serializable

data class SectionEntity(
    val id: Int,
    val uri: String,
    val vehicleId: Int,
    val sectionNumber: Int,
    val sectionWidth: Double,
    val valueRate: Double,
    val disablePercentage: Int,
    val disableDistance: Double
) : Serializable {
    companion object {
        /**
         * The placeholder has NO_ID, an empty uri, vehicleId -1 and zero width, rate and distance;
         * disablePercentage starts at 25.
         */
        fun createEmptySectionEntity(
            sectionNumber: Int = 1
        ): SectionEntity = SectionEntity(
            NO_ID,
            "",
            -1,
            sectionNumber,
            0.0,
            0.0,
            25,
            0.0
        )

        /**
         * Id 0 marks a section that has no id assigned.
         */
        const val NO_ID = 0
    }
}
