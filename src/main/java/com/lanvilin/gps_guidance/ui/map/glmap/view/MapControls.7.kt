package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import com.selrivel.core.ui.compose.theme.localSizes
import kotlinx.coroutines.delay

@Composable
internal fun MapScaleView(modifier: Modifier = Modifier,
                          gridSpacing: Float,
                          cellPixelSize: Float,
) {
    var visible by remember { mutableStateOf(false) }

    // Show the scale for a few seconds whenever the grid spacing changes
    LaunchedEffect(gridSpacing) {
        visible = true
        // A new gridSpacing cancels this effect mid-delay and starts it again, so each change
        // restarts the full 3 s window.
        delay(3000)
        visible = false
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        // At 1 or more the value is truncated, so 2.7 shows as "2".
        val meters = if (gridSpacing >= 1) {
            "${gridSpacing.toInt()}"
        } else {
            // Truncates to one decimal rather than rounding: 0.25 gives "0.2", and anything below
            // 0.1 gives "0.0".
            val tenths = (gridSpacing * 10).toInt()
            "0.$tenths"
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "$meters m", color = Color.LightGray,)

                Row(
                    modifier = Modifier.height(localSizes.current.paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    for (i in 0 until 5) {
                        // Even indices are dark, so the five cells run dark, light, dark, light,
                        // dark.
                        val color = if (i % 2 == 0) Color.DarkGray else Color.LightGray
                        val px = cellPixelSize
                        // cellPixelSize is in pixels, so it is converted through the current
                        // density to keep each cell that many physical pixels wide.
                        val w = with(LocalDensity.current) { px.toDp() }
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(w)
                                .background(color)
                        )
                    }
                }
                // Float division keeps a decimal here, so a spacing of 10 shows "2.0 m".
                Text(text = "${gridSpacing / 5} m",
                    color = Color.LightGray,
                    style = MaterialTheme.typography.bodySmall)
            }

        }
    }
}
