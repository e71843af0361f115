/*
 * Wraps the Material 3 OutlinedCard so that one selected flag sets the border and the fill. A
 * selected card gets a primary-colored border at the thin stroke width and a translucent tint; an
 * unselected card gets an outline-variant border at the extra-thin width on the surface color.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selrivel.core.ui.compose.theme.StrokeDefaults

@Composable
fun BeeSelectableOutlinedCard(
    selected: Boolean,
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.outlinedCardColors(),
    elevation: CardElevation = CardDefaults.outlinedCardElevation(),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Width and color are picked separately but from the same flag, so the border always changes
    // as a whole.
    val strokeWidth =
        if (selected) StrokeDefaults.strokeWidthThin else StrokeDefaults.strokeWidthExtraThin
    val strokeColor =
        if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant

    OutlinedCard(
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        colors = colors.copy(
            containerColor = if (selected) {
                // Alpha 0.2 lets whatever is behind the card show through the tint instead of
                // painting a solid fill.
                MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
            } else {
                MaterialTheme.colorScheme.surface
            }
        ),
        elevation = elevation,
        border = BorderStroke(width = strokeWidth, color = strokeColor),
        content = content,
    )
}
