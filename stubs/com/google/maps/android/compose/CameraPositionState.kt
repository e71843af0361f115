// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central).
//
// The camera of a GoogleMap: its position changes with the user's pan and pinch gestures. A
// CameraUpdate from CameraUpdateFactory is opaque outside the Play services map renderer, so
// move and animate record that a move was asked for but leave the position as it is.
package com.google.maps.android.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

enum class CameraMoveStartedReason {
    UNKNOWN,
    NO_MOVEMENT_YET,
    GESTURE,
    API_ANIMATION,
    DEVELOPER_ANIMATION,
}

class CameraPositionState(
    position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f),
) {
    var position: CameraPosition by mutableStateOf(position)

    var isMoving: Boolean by mutableStateOf(false)
        internal set

    var cameraMoveStartedReason: CameraMoveStartedReason by mutableStateOf(CameraMoveStartedReason.NO_MOVEMENT_YET)
        internal set

    fun move(update: CameraUpdate) {
        cameraMoveStartedReason = CameraMoveStartedReason.DEVELOPER_ANIMATION
    }

    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        cameraMoveStartedReason = CameraMoveStartedReason.DEVELOPER_ANIMATION
    }

    companion object {
        val Saver: Saver<CameraPositionState, CameraPosition> = Saver(
            save = { it.position },
            restore = { CameraPositionState(it) },
        )
    }
}
