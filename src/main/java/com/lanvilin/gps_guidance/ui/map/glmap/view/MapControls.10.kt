package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.R
import com.selrivel.core.ui.compose.theme.LocalSizes

@Composable
fun CancelBackwardMovementBtn(onCancelMovementClick: () -> Unit) {
    IconButton(
        onClick = {
            onCancelMovementClick()
        },
        modifier = Modifier
            .size(LocalSizes.current.mapBigFabSize)
            .shadow(4.dp, CircleShape)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_cancel_backward_movement),
            contentDescription = stringResource(R.string.btn_cancel_backward_movement_description),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

// Signed difference in degrees from [from] to [to], normalized to the range [-180, 180].
fun getShortestAngle(from: Float, to: Float): Float {
    // Kotlin's % keeps the sign of the dividend, so diff lies strictly between -360 and 360 and
    // needs at most one fold.
    var diff = (to - from) % 360
    // From 350 to 10 gives -340, folded to 20. An exact half turn stays +180 and is not turned
    // into -180.
    if (diff > 180) diff -= 360
    else if (diff < -180) diff += 360
    return diff
}
