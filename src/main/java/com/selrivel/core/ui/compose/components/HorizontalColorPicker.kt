/*
 * Shows a caption above one row of circular color swatches, one per entry in colors, and reports
 * taps through onColorSelected. The picker keeps no selection state of its own. selectedIndex is
 * only read and compared with each swatch's position to drive an animated visibility toggle. For
 * the display to change, the caller must pass a new index back in.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * size sets the square slot each swatch occupies. With the default 57dp, the fixed 48dp circle
 * sits centered with 4.5dp spare on each side.
 */
@Composable
fun HorizontalColorPicker(
    modifier: Modifier = Modifier,
    text: String,
    colors: List<Color>,
    selectedIndex: Int,
    size: Dp = 57.dp,
    onColorSelected: (Int) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodySmall,
        )
        // SpaceBetween puts the first and last slots at the padded edges and shares the leftover
        // width evenly between neighbours. A single color sits at the start.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LocalSizes.current.paddingMedium,
                        vertical = LocalSizes.current.paddingExtraSmall,
                    ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            colors.forEach { color ->
                Box(
                    modifier = Modifier.size(size),
                    contentAlignment = Alignment.Center,
                ) {
                    // remember is keyed by call position inside the loop, so each slot keeps its
                    // own interaction source across recompositions as long as the list order stays
                    // the same.
                    val source = remember { MutableInteractionSource() }
                    // clip comes before clickable so the ripple is drawn inside the circle rather
                    // than the square. The callback receives the color's ARGB Int, for example
                    // opaque red gives 0xFFFF0000.
                    Box(
                        modifier =
                            Modifier
                                .size(48.dp)
                                .background(
                                    color = color,
                                    shape = CircleShape,
                                )
                                .clip(CircleShape)
                                .clickable(
                                    interactionSource = source,
                                    indication = ripple(),
                                    onClick = { onColorSelected(color.toArgb()) },
                                ),
                    )
                    // indexOf returns the first match, so duplicate colors all report that first
                    // position and become visible together when it equals selectedIndex. An index
                    // outside 0..lastIndex shows none.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = colors.indexOf(color) == selectedIndex,
                        enter = fadeIn() + scaleIn(),
                        exit = fadeOut() + scaleOut(),
                    ) {
                    }
                }
            }
        }
    }
}
