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

/**
 * Private preview that lays out FbIconButton states in rows, so sizes, variants and enabled states
 * can be compared side by side.
 */
@Preview
@Composable
private fun FbIconButtonPreview() {
    SelriVelTheme {
        Column(
            modifier = Modifier
                .padding(SelriVelTheme.spacing.m),
            verticalArrangement = Arrangement.spacedBy(SelriVelTheme.spacing.xs),
        ) {
            // fillMaxWidth is needed for CenterHorizontally to centre the group; without it the
            // Row wraps its content and there is nothing to centre within.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // Icons pass null as contentDescription, so these buttons carry no accessibility
                // label.
                FbIconButton(icon = { Icon(Icons.Rounded.Add, null) }, onClick = {})
                FbIconButton(icon = { Icon(Icons.Rounded.Add, null) }, onClick = {}, enabled = false)
                // This button passes enabled = true explicitly so it can be checked against the
                // first, which relies on the default.
                FbIconButton(icon = { Icon(Icons.Rounded.Add, null) }, onClick = {}, enabled = true)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // The outlined and rounded icons sit next to each other at the default size and
                // variant.
                FbIconButton(icon = { Icon(Icons.Outlined.Settings, null) }, onClick = {})
                FbIconButton(icon = { Icon(Icons.Rounded.Settings, null) }, onClick = {})
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // Same icon pair at the Small size.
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
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // Same icon pair with the Accent variant at the default size.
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
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    SelriVelTheme.spacing.xs,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // Small size and Accent variant combined.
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
