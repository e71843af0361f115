package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import kotlin.math.atan2
import kotlin.math.roundToInt

/**
 * While the user's position is out of the visible map, shows an arrow pointing towards it (the
 * direction is a screen vector, x to the right and y upwards) and the distance in metres.
 */
@Composable
fun OutOfBoundsDirection(
    userOutOfBoundsState: Boolean,
    direction: Pair<Double, Double>,
    distance: Double
) {
    if (!userOutOfBoundsState) return
    val angle = Math.toDegrees(atan2(direction.first, direction.second)).toFloat()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.rotate(angle),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(text = "${distance.roundToInt()} m", style = MaterialTheme.typography.bodyMedium)
        }
    }
}
