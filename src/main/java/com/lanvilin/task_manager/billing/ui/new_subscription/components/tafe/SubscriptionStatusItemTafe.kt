/*
 * Renders a rounded card summarising the user's subscription: a header with the plan name, then
 * either a countdown ring of remaining days or a large basic label, then a checked list of
 * included features. Every visible value comes from the single SubscriptionState passed in. The
 * composable keeps no state of its own except a scroll state, which is created only on tablets.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanvilin.task_manager.billing.domain.entity.PackageEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.components.PremiumIcon
import com.lanvilin.task_manager.billing.ui.new_subscription.components.CircularCountdownProgress
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageShortName
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * The caller's modifier comes first in the chain, so its constraints apply before the clip,
 * background, fill and inner padding added below.
 */
@Composable
fun SubscriptionStatusItemTafe(
    modifier: Modifier,
    subscriptionState: SubscriptionState,
) {
    // Clipping before background keeps the surface colour inside the rounded corners, and padding
    // after background puts the space inside the coloured area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(color = MaterialTheme.colorScheme.surfaceContainer)
            .fillMaxSize()
            .padding(PaddingsDefaults.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon shows for every state that is not Basic, but the label names a plan only
            // for SubscriptionInWork; any other state gets the basic label.
            if (subscriptionState !is SubscriptionState.Basic) {
                PremiumIcon()
            }
            // The billing entity is converted to a PackageEntity to find its short plan name. If
            // packageSubscriptionType is null, the elvis falls back to common_premium. The chosen
            // string is then uppercased, and weight(1f) gives the text the row width left after
            // the icon.
            Text(
                text = when (subscriptionState) {
                    is SubscriptionState.SubscriptionInWork -> stringResource(
                        id = PackageEntity.toPackageEntity(subscriptionState.billingEntity).packageSubscriptionType?.getPaidPackageShortName()
                            ?: R.string.common_premium
                    )
                    else -> stringResource(id = R.string.basic)
                }.uppercase(),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = PaddingsDefaults.paddingSmall)
            )
        }
        // The flag on the state, not the state's type, chooses between the countdown ring and the
        // static basic label.
        if (subscriptionState.isNeedToShowProgress) {
            CircularCountdownProgress(
                subscriptionProgress = subscriptionState.subscriptionProgress,
                days = subscriptionState.daysLeft,
                modifier = Modifier
                    .size(160.dp)
                    .align(Alignment.CenterHorizontally)
                    .wrapContentHeight()
                    .padding(PaddingsDefaults.paddingLarge),
                activeColor = if (subscriptionState.daysLeft <= 3)
                    MaterialTheme.colorScheme.error
                else
                    MaterialTheme.colorScheme.secondary,
                progressColor = if (subscriptionState.daysLeft <= 3)
                    MaterialTheme.colorScheme.error
                else
                    MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.outlineVariant
            )
        } else {
            // The 160 dp height matches the ring's size, so the content below starts at the same
            // place in both branches.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.basic).uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineLarge.copy(fontSize = 32.sp),
                )
            }
        }
        Text(
            text = stringResource(id = R.string.your_subscription_plan_includes),
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        // On tablets, weight(1f) limits the feature list to the card's leftover height and lets it
        // scroll inside that space. Elsewhere the list takes its full natural height.
        Column(
            modifier = if (isTablet()) Modifier.weight(1f).verticalScroll(rememberScrollState()) else Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry is a string resource id, and an empty list renders no rows.
            subscriptionState.availableFeatures.forEach { resId ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = PaddingsDefaults.paddingSmall),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null contentDescription makes accessibility services skip the check icon,
                    // so only the feature text next to it is read.
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    Text(text = stringResource(id = resId), style = MaterialTheme.typography.bodySmall)
                }
            }
        }

        // This bottom gap is read from the composition-local sizes, while the other spacings use
        // PaddingsDefaults.
        Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
    }
}
