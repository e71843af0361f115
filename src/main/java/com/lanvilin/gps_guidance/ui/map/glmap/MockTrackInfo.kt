/*
 * Turns each line of a newline-separated text path into a TrackInfoState carrying only the user
 * location, and emits them as a cold flow that any collector replays from the first line.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TrackInfoState
import com.dorbetec.components.GLLocation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MockTrackInfo {

    // Replays the mock path endlessly, one point every 20 ms
    val mockTracInfoFlow: Flow<TrackInfoState>
        get() = flow {
            val splitData = mockPath.split("\n")
            var index = 0
            // Resetting index to zero after the last line keeps this condition true, so the flow
            // never completes on its own.
            while (index < splitData.size) {
                delay(20)
                // Each line needs at least three values separated by comma and space; a short or
                // non-numeric line throws and ends the flow.
                val data = splitData[index].split(", ")
                val trackInfo = TrackInfoState(
                    userLocation = GLLocation(
                        data[0].toDouble() to data[1].toDouble(),
                        data[2].toFloat()
                    ),
                )
                emit(trackInfo)
                index++
                if (index == splitData.size) index = 0
            }
        }

}
