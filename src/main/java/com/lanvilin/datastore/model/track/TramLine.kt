/*
 * Room row for a named tram line owned by an org, holding start line, skip count, offset, spacing,
 * a hex colour string and an Int favorite flag.
 */
package com.lanvilin.datastore.model.track

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TramLine.TABLE_NAME)
data class TramLine(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int,
    val routeId: Int = -1,
    val implementId: Int = -1,
    val name: String,
    val startLineNumber: Int = 0,
    val skipLine: Int = 0,
    val offsetFromLine: Double = 0.0,
    val widthBetweenLines: Double = 0.0,
    val tramLineColor: String = "#FF832F",
    val isFavorite: Int = 0
) {
    companion object {
        const val TABLE_NAME = "tram_line"
    }
}
