/*
 * Draws one row of a lazy list: a full-width status item 82 dp tall for the given CanUIItem, then
 * a 1 dp divider, with clicks passed unchanged to onItemClick.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.CanCommunicationItemContent(
    canUiItem: CanUIItem,
    onItemClick: (CanUIItem) -> Unit
) {
    CanStatusItem(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp),
        item = canUiItem,
        onItemClick = onItemClick
    )
    // Emitted after every item, so the last row also ends with a divider.
    HorizontalDivider(
        modifier = Modifier
            .height(1.dp)
            .background(MaterialTheme.colorScheme.outlineVariant)
    )
}
