/*
 * Two Material 3 buttons that share one size floor and the medium shape, and differ only in
 * colour. SquareBeeButton fills with the light scheme's primary colour and black text.
 * SquareWhiteButton is white with onPrimary text and a 1 dp outlineVariant border. Both take their
 * minimum width and height from SquareBeeButtonDefaults, so the sizes change together between
 * tablet and phone. The preview stacks both buttons in a centred column.
 */
package com.lanvilin.ui.buttons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.shapes

@Composable
fun SquareBeeButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The light scheme is read directly, so these colours stay the same under a dark theme.
    val colorScheme = selrivelLightColorScheme
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(
            minWidth = SquareBeeButtonDefaults.minWidth(),
            minHeight = SquareBeeButtonDefaults.minHeight(),
        ),
        enabled = enabled,
        shape = shapes.medium,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorScheme.primary,
            contentColor = Color.Black,
        ),
    ) {
        Text(text = text)
    }
}

@Composable
fun SquareWhiteButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val colorScheme = selrivelLightColorScheme
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(
                minWidth = SquareBeeButtonDefaults.minWidth(),
                minHeight = SquareBeeButtonDefaults.minHeight(),
            ).border(
                width = 1.dp,
                color = colorScheme.outlineVariant,
                shape = shapes.medium,
            ),
        enabled = enabled,
        shape = shapes.medium,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = colorScheme.onPrimary,
        ),
    ) {
        Text(text = text)
    }
}

@DensityPreviews
@Composable
private fun Preview() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The click handlers are empty because the preview only renders the buttons.
        SquareBeeButton(
            text = "SquareBeeButton"
        ){}
        SquareWhiteButton(
            text = "SquareWhiteButton"
        ){}
    }
}
