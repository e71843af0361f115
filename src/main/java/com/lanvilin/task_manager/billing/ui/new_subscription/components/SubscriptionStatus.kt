/*
 * Stacks a status card, a full-width upgrade button and, only for the SubscriptionInWork state, a
 * full-width cancel text button in one column. It holds no state: clicks go straight out through
 * onAction and onCancel.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe.SubscriptionStatusItemTafe
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * The current plan card with an upgrade action below it; a running paid plan also offers to
 * cancel.
 */
@Composable
fun SubscriptionStatus(
    modifier: Modifier = Modifier,
    subscriptionState: SubscriptionState,
    onAction: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(modifier = modifier) {
        // The card receives the whole subscriptionState and spans the column width.
        SubscriptionStatusItemTafe(
            modifier = Modifier.fillMaxWidth(),
            subscriptionState = subscriptionState,
        )
        // Upgrade shows in every state, set off from the card by paddingMedium.
        BeeButton(
            onClick = onAction,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PaddingsDefaults.paddingMedium),
        ) {
            Text(text = stringResource(R.string.upgrade))
        }
        // Any other SubscriptionState subtype leaves the cancel button out, so only a running plan
        // can be cancelled from here.
        if (subscriptionState is SubscriptionState.SubscriptionInWork) {
            TextButton(
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = stringResource(R.string.cancel_plan))
            }
        }
    }
}
