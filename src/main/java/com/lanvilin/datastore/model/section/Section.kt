/*
 * Room row for one numbered section tied to an org and vehicle, holding width, rate, disable
 * thresholds and a status that defaults to OK.
 */
package com.lanvilin.datastore.model.section

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanvilin.datastore.converter.EntityStatuses

@Entity(tableName = Section.TABLE_NAME)
data class Section(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = -1,
    val vehicleId: Int = -1,
    val sectionNumber: Int = 1,
    val sectionWidth: Double = 0.0,
    val valueRate: Double = 0.0,
    val disablePercentage: Int = 25,
    val disableDistance: Double = 0.0,
    val status: Int = EntityStatuses.OK.statusCode
) {
    companion object {
        const val TABLE_NAME = "section"
    }
}
