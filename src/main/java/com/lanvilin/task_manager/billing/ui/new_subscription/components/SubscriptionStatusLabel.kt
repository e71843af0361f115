/*
 * Renders the current-plan label as an uppercase, rounded pill on the secondary container color.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Marks the package or add-on the user has now; shows nothing otherwise.
 */
@Composable
internal fun SubscriptionStatusLabel(
    modifier: Modifier = Modifier,
    subscriptionStatus: Boolean,
) {
    // Returning before any UI call emits nothing, so a false status takes no space in the caller's
    // layout.
    if (!subscriptionStatus) return
    // Background is applied before padding, so the rounded shape spans the horizontal padding; its
    // corner radius reuses paddingSmall.
    Text(
        text = stringResource(R.string.current_plan).uppercase(),
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(PaddingsDefaults.paddingSmall))
            .padding(horizontal = PaddingsDefaults.paddingSmall),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSecondaryContainer,
    )
}
