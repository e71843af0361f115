package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's Material 3 standard icon button in its Bee sizes ([BeeIconButtonDefaults]): a 40 dp
 * button with a 24 dp icon on a phone, 56 dp with 32 dp on a tablet.
 *
 * [icon] gets the modifier that gives the icon its Bee size (`BeeIconButton(onClick) { Icon(..., modifier = it) }`).
 */
@Composable
fun BeeIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: @Composable (Modifier) -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
    ) { icon(Modifier.size(BeeIconButtonDefaults.iconSize())) }
}
