// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central).
//
// The camera of a GoogleMap: its position changes with the user's pan and pinch gestures, and with
// the CameraUpdates given to move and animate, worked out against the map's size (an update asked
// for before the map has a size waits for it). Animations end at once.
package com.google.maps.android.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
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

    private var pending: CameraUpdate? = null
    private var density = 1f
    private var mapSize = IntSize.Zero

    /** Set by the map as it is laid out; applies an update that waited for it. */
    internal fun setMapSize(size: IntSize, density: Float) {
        mapSize = size
        this.density = density
        pending?.let { pending = null; move(it) }
    }

    fun move(update: CameraUpdate) {
        cameraMoveStartedReason = CameraMoveStartedReason.DEVELOPER_ANIMATION
        if (mapSize == IntSize.Zero) {
            pending = update
        } else {
            position = update.applyTo(position, mapSize.width, mapSize.height, density)
        }
    }

    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        move(update)
    }

    companion object {
        val Saver: Saver<CameraPositionState, CameraPosition> = Saver(
            save = { it.position },
            restore = { CameraPositionState(it) },
        )
    }
}
