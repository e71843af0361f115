/*
 * Builds one sample track entity and renders SavedTrackScreen with it, filling the available
 * space.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alvorix.lanvilin.db.entity.TrackEntity
import java.util.Date

@Composable
fun SavedTrackScreenPreview(){
    val entity = TrackEntity()
    entity.name = "Some Name"
    // The year is counted from 1900 and the month from zero, so 11 is the twelfth month.
    entity.endTime = Date(2025 - 1900, 11, 12)
    // The trailing lambda is empty, so that callback does nothing here.
    SavedTrackScreen(
        modifier = Modifier.fillMaxSize(),
        listOf(entity)
    ) {}
}
