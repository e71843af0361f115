// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central).
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.model.LatLng

/**
 * Unlike the library's MarkerState, this one has no showInfoWindow or hideInfoWindow, and saving
 * keeps only the position.
 */
enum class DragState {
    START,
    DRAG,
    END,
}

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {

    var position: LatLng by mutableStateOf(position)

    var dragState: DragState by mutableStateOf(DragState.END)
        internal set

    companion object {
        val Saver: Saver<MarkerState, LatLng> = Saver(
            save = { it.position },
            restore = { MarkerState(it) },
        )
    }
}

@Composable
fun rememberMarkerState(
    key: String? = null,
    position: LatLng = LatLng(0.0, 0.0),
): MarkerState = rememberSaveable(key = key, saver = MarkerState.Saver) {
    MarkerState(position)
}
