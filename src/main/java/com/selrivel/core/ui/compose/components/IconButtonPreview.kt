/*
 * Renders design-time previews of icon button composables so their looks can be compared side by
 * side. The first preview builds a centered grid whose rows vary one setting at a time: enabled
 * state, icon style, size, variant, and size plus variant together. The second preview lines up
 * four button styles with the same icon. The toggle preview wraps a themed helper that takes the
 * checked state as a parameter, so one layout serves any state.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * Every button here gets a no-op onClick and an Icon with a null content description, which marks
 * the icon as decorative, so the preview shows only how each button is drawn and laid out.
 */
@Preview
@Composable
private fun FbIconButtonPreview() {
    SelriVelTheme {
        // Spacing in the column and rows is read from SelriVelTheme.spacing, so it only resolves
        // inside the SelriVelTheme wrapper above.
        Column(
            modifier = Modifier
                .padding(SelriVelTheme.spacing.m),
            verticalArrangement = Arrangement.spacedBy(SelriVelTheme.spacing.xs),
        ) {
            // Each row fills the width and centers its buttons with an xs gap, so rows with
            // different button counts still line up on a shared center line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // The first row keeps the same rounded Add icon and changes only enabled: default,
                // false and true, so the disabled look sits between two enabled ones.
                FbIconButton(icon = { Icon(Icons.Rounded.Add, null) }, onClick = {})
                FbIconButton(icon = { Icon(Icons.Rounded.Add, null) }, onClick = {}, enabled = false)
                FbIconButton(icon = { Icon(Icons.Rounded.Add, null) }, onClick = {}, enabled = true)
            }
            // This row keeps the default size and variant and swaps only between the outlined and
            // rounded Settings glyphs.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                FbIconButton(icon = { Icon(Icons.Outlined.Settings, null) }, onClick = {})
                FbIconButton(icon = { Icon(Icons.Rounded.Settings, null) }, onClick = {})
            }
            // Same pair of Settings icons as the row above, but with FbIconButtonSize.Small, so
            // the two rows compare sizes directly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                FbIconButton(
                    icon = { Icon(Icons.Outlined.Settings, null) },
                    onClick = {},
                    size = FbIconButtonSize.Small,
                )
                FbIconButton(
                    icon = { Icon(Icons.Rounded.Settings, null) },
                    onClick = {},
                    size = FbIconButtonSize.Small,
                )
            }
            // Default size with FbIconButtonVariant.Accent, which sets the accent variant against
            // the default-variant row at 45.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                FbIconButton(
                    icon = { Icon(Icons.Outlined.Settings, null) },
                    onClick = {},
                    variant = FbIconButtonVariant.Accent,
                )
                FbIconButton(
                    icon = { Icon(Icons.Rounded.Settings, null) },
                    onClick = {},
                    variant = FbIconButtonVariant.Accent,
                )
            }
            // Small size and Accent variant together, the last combination of the two settings
            // shown in the grid.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                FbIconButton(
                    icon = { Icon(Icons.Outlined.Settings, null) },
                    onClick = {},
                    size = FbIconButtonSize.Small,
                    variant = FbIconButtonVariant.Accent,
                )
                FbIconButton(
                    icon = { Icon(Icons.Rounded.Settings, null) },
                    onClick = {},
                    size = FbIconButtonSize.Small,
                    variant = FbIconButtonVariant.Accent,
                )
            }
        }
    }
}

/* Icon Button Comparison ---------------------------------------------------------------------- */

/** Comparing Standard [BeeIconButton], Filled, Tonal, and Outlined. */
@DensityPreviews
@Composable
private fun BeeIconButtonPreview() {
    // This preview uses ApplicationTheme rather than SelriVelTheme, so these buttons take their
    // styling from that theme.
    ApplicationTheme {
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The four calls share one Audiotrack icon and a 16 dp gap, so only the button style
            // differs between them.
            BeeIconButton(onClick = { }) {
                Icon(Icons.Default.Audiotrack, null)
            }
            BeeFilledIconButton(onClick = { }) {
                Icon(Icons.Default.Audiotrack, null)
            }
            BeeTonalIconButton(onClick = { }) {
                Icon(Icons.Default.Audiotrack, null)
            }
            BeeOutlinedIconButton(onClick = { }) {
                Icon(Icons.Default.Audiotrack, null)
            }
        }
    }
}

/* Icon Toggle Button Comparison --------------------------------------------------------------- */

/** Comparing Normal [BeeIconToggleButton], Filled, Tonal, and Outlined Based. */
@DensityPreviews
@Composable
private fun BeeIconToggleButtonPreview() {
    // The helper has no theme wrapper of its own, so the caller must provide ApplicationTheme.
    ApplicationTheme {
        // Only checked = false is rendered here; calling the helper with true would show the other
        // state in the same layout.
        BeeCheckedIconToggleButtonPreview(false)
    }
}

/**
 * The caller supplies checked, and it is passed unchanged to all four toggles, so they always show
 * the same state.
 */
@Composable
private fun BeeCheckedIconToggleButtonPreview(checked: Boolean) {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The checkedContent slot gets the filled Favorite icon and the trailing lambda gets
        // FavoriteBorder, so each of the two states has its own glyph.
        BeeIconToggleButton(
            checked = checked,
            onCheckedChange = { },
            checkedContent = { Icon(Icons.Filled.Favorite, null) },
        ) {
            Icon(Icons.Filled.FavoriteBorder, null)
        }
        // The filled, tonal and outlined toggles each pass the Audiotrack icon to both slots, so
        // for these three only the button styling can tell the states apart.
        BeeFilledIconToggleButton(
            checked = checked,
            onCheckedChange = { },
            checkedContent = { Icon(Icons.Filled.Audiotrack, null) },
        ) {
            Icon(Icons.Default.Audiotrack, null)
        }
        BeeTonalIconToggleButton(
            checked = checked,
            onCheckedChange = { },
            checkedContent = { Icon(Icons.Filled.Audiotrack, null) },
        ) {
            Icon(Icons.Default.Audiotrack, null)
        }
        BeeOutlinedIconToggleButton(
            checked = checked,
            onCheckedChange = { },
            checkedContent = { Icon(Icons.Filled.Audiotrack, null) },
        ) {
            Icon(Icons.Default.Audiotrack, null)
        }
    }
}
