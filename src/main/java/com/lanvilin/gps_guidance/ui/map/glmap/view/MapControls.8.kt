package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.dorbetec.core.SurfaceSettings

@Composable
fun LocationButton(
    settings: SurfaceSettings = SurfaceSettings.DEFAULT,
    bearing: Float,
    onClick: () -> Unit,
) {
    // Seeded once from the first bearing and then only moved by deltas, never reassigned or
    // wrapped to 0..360. The animation therefore always runs over the small step just added and
    // never spins back across the wrap point.
    var currentBearing by remember { mutableFloatStateOf(bearing) }

    // Restarts whenever follow mode or bearing changes. While follow mode is off, the compass
    // holds its last angle and ignores new bearings.
    LaunchedEffect(settings.autoFollowUserLocation, bearing) {
        if (settings.autoFollowUserLocation) {
            // Accumulate along the shortest arc so the rotation never takes the long way round
            val shortAngle = getShortestAngle(currentBearing, bearing)
            currentBearing = currentBearing + shortAngle
        }
    }

    val imageRes =
        if (settings.autoFollowUserLocation) {
            // An exact float comparison: only a tilt of exactly 0f shows the active location icon,
            // and any tilt at all switches to the compass icon.
            if (settings.tiltAngle == 0f) {
                R.drawable.my_location_active
            } else {
                R.drawable.compas
            }
        } else {
            R.drawable.my_location_inactive
        }

    // Negated because rotationZ turns clockwise for positive values. The arrows turn against the
    // heading, so a bearing of 90 draws them at -90.
    val bearingAnimate by animateFloatAsState(
        -currentBearing,
        tween(500, easing = FastOutSlowInEasing),
        label = "",
    )

    Row(verticalAlignment = Alignment.Top) {
        IconButton(
            onClick = { onClick() },
            modifier =
                Modifier
                    .size(LocalSizes.current.mapBigFabSize)
                    .shadow(4.dp, shape = CircleShape)
                    .clip(CircleShape),
            colors =
                IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ),
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapControlsFabIconSize),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
        }
        Spacer(Modifier.size(LocalSizes.current.paddingMedium))
        Box(
            modifier =
                Modifier
                    .size(LocalSizes.current.mapControlsMediumFabSize)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.inverseSurface)
                    .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Unlike the button icon, no tint is applied, so the drawable keeps its own colours on
            // the inverse surface.
            Image(
                painter = painterResource(R.drawable.compas_arrows),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(LocalSizes.current.mapControlsFabIconSize)
                        .graphicsLayer { rotationZ = bearingAnimate },
            )
        }
    }
}
