package com.lanvilin.asb_connect.presentation.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows nothing. Its first composition, run while the dashboard opens, loads the Compose runtime,
 * so the first Compose dialog opened from the dashboard appears without that delay.
 */
@Composable
fun DevicesDashboardFragmentComposePreWarm() {
    Box(modifier = Modifier.size(0.dp))
}
