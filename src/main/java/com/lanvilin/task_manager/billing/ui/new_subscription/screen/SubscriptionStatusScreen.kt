/*
 * Builds the subscription management screen in Jetpack Compose and picks a tablet or a portrait
 * layout for it. Both layouts get the same state and callbacks and pass the callbacks down
 * unchanged. Each layout shows the same parts: license key entry, the current subscription status,
 * a titled list of add-ons, and a dimmed progress overlay while state.isLoading is true. Any
 * add-on whose addonType is null is skipped without rendering anything. The only state held here
 * is the scroll position in the portrait layout; everything else comes from
 * SubscriptionScreenState.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.task_manager.billing.ui.new_subscription.components.AddonItem
import com.lanvilin.task_manager.billing.ui.new_subscription.components.LicenseKey
import com.lanvilin.task_manager.billing.ui.new_subscription.components.SubscriptionStatus
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonDescription
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonIcon
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonName
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Chooses the layout and forwards every argument unchanged, so callers never call the two layout
 * functions directly and both layouts behave the same apart from arrangement.
 */
@Composable
fun SubscriptionStatusScreen(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionAction: () -> Unit = {},
    onSubscriptionCancel: () -> Unit = {},
    onAddonBuy: (String) -> Unit = {},
    onAddonDetails: () -> Unit = {}
) {
    // isTablet() is read during composition. If its result changes, the other branch is composed
    // from scratch and state remembered inside the old layout, such as the portrait scroll
    // position, is dropped.
    if (isTablet()) {
        TabletSubscriptionStatusScreen(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onSubscriptionAction = onSubscriptionAction,
            onSubscriptionCancel = onSubscriptionCancel,
            onAddonBuy = onAddonBuy,
            onAddonDetails = onAddonDetails
        )
    } else {
        PortraitSubscriptionStatusScreen(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onSubscriptionAction = onSubscriptionAction,
            onSubscriptionCancel = onSubscriptionCancel,
            onAddonBuy = onAddonBuy,
            onAddonDetails = onAddonDetails
        )
    }
}

/**
 * Lays the screen out side by side: the subscription status on the left and a column with the
 * license key and add-ons on the right. Nothing scrolls vertically, so the content must fit the
 * available height.
 */
@Composable
fun TabletSubscriptionStatusScreen(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionAction: () -> Unit = {},
    onSubscriptionCancel: () -> Unit = {},
    onAddonBuy: (String) -> Unit = {},
    onAddonDetails: () -> Unit = {}
) {
    // The Box stacks its children, so the loading overlay declared after the Row is drawn on top
    // of it.
    Box {
        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface)
        ) {
            // Weight 1f here against 2f on the Column below splits the row width 1:2. For example,
            // 900dp gives the status 300dp and the right column 600dp, and the padding is then
            // applied inside each share.
            SubscriptionStatus(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium,
                    ),
                subscriptionState = state.subscriptionState,
                onAction = onSubscriptionAction,
                onCancel = onSubscriptionCancel,
            )
            // Inside this column, the spacers and the title are measured first. The remaining
            // height is split 1:3 between LicenseKey and the add-on Box, so 400dp left over gives
            // 100dp to the key and 300dp to the add-ons.
            Column(
                modifier = Modifier
                    .weight(2f)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium,
                    )
            ) {
                LicenseKey(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onApplyKey = { onApplyKey(it) }
                )
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(LocalSizes.current.paddingMedium)
                )
                Text(
                    text = stringResource(R.string.selrivel_addon),
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(LocalSizes.current.paddingMedium)
                )
                // The add-on area gets a bounded height from its 3f weight, which lets the Row or
                // LazyRow inside use fillMaxSize.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(3f),
                ) {
                    // Up to two add-ons share the row; more are shown in a horizontally scrolling list
                    if (state.addOnPackages.size <= 2) {
                        // Each shown item takes weight 1f, so one add-on fills the width and two
                        // split what is left after the spacer equally.
                        Row(modifier = Modifier.fillMaxSize()) {
                            // index is the position in addOnPackages, not among rendered items.
                            // The spacer sits inside let, so it is added only when the first
                            // package has a non-null addonType. refundable comes from
                            // billingEntity.isActive and subtitle from buyLink. The string
                            // AddonItem passes to onMoreDetailsClick goes to onAddonBuy, and
                            // onRefundClick calls onAddonDetails.
                            state.addOnPackages.forEachIndexed { index, addOnItem ->
                                addOnItem.addonType?.let { addonType ->
                                    AddonItem(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight(),
                                        refundable = addOnItem.billingEntity.isActive,
                                        name = stringResource(addonType.getAddonName()),
                                        description = stringResource(addonType.getAddonDescription()),
                                        image = painterResource(addonType.getAddonIcon()),
                                        subtitle = addOnItem.billingEntity.buyLink,
                                        onMoreDetailsClick = { onAddonBuy(it) },
                                        onRefundClick = onAddonDetails
                                    )
                                    // The spacer is added after the first item only, which puts a
                                    // paddingLarge gap between the two items when there are two.
                                    if (index == 0) {
                                        Spacer(
                                            modifier = Modifier.width(LocalSizes.current.paddingLarge)
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // Used for three or more add-ons, so the items scroll sideways instead of
                        // being squeezed. contentPadding adds paddingMedium on all four sides of
                        // the list content.
                        LazyRow(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentPadding = PaddingValues(
                                LocalSizes.current.paddingMedium
                            )
                        ) {
                            // The items have no keys, so identity follows list position. A package
                            // with a null addonType still occupies a lazy slot but emits no
                            // content.
                            items(state.addOnPackages) { addOnItem ->
                                addOnItem.addonType?.let { addonType ->
                                    AddonItem(
                                        modifier = Modifier
                                            .fillMaxSize(),
                                        refundable = addOnItem.billingEntity.isActive,
                                        name = stringResource(addonType.getAddonName()),
                                        description = stringResource(addonType.getAddonDescription()),
                                        image = painterResource(addonType.getAddonIcon()),
                                        subtitle = addOnItem.billingEntity.buyLink,
                                        onMoreDetailsClick = { onAddonBuy(it) },
                                        onRefundClick = onAddonDetails
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // AnimatedVisibility animates the overlay in and out as isLoading changes. The overlay
        // reuses the same modifier and paddingValues as the content, so it covers the same area.
        // The surface colour at alpha 0.8 dims the layout underneath instead of hiding it.
        AnimatedVisibility(state.isLoading) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f))
            ) {
                // The column is centred in the overlay, and the indicator is centred horizontally
                // within it, so the spinner sits above the "updating" text.
                Column(
                    modifier = Modifier.align(Alignment.Center),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_updating),
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Stacks everything in one vertically scrolling column: license key, subscription status, the
 * add-on title, then one AddonItem per package. Unlike the tablet layout, modifier has no default
 * here, so every caller must pass one.
 */
@Composable
fun PortraitSubscriptionStatusScreen(
    paddingValues: PaddingValues,
    modifier: Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionAction: () -> Unit = {},
    onSubscriptionCancel: () -> Unit = {},
    onAddonBuy: (String) -> Unit = {},
    onAddonDetails: () -> Unit = {}
) {
    Box {
        // verticalScroll comes last in the chain, so padding and background stay fixed around the
        // viewport while only the content scrolls. Scrolling gives children unbounded height,
        // which is why this layout uses no weights.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState())
        ) {
            // The gap between the key and the status is the Spacer plus the bottom padding of
            // LicenseKey and the top padding of SubscriptionStatus, each paddingMedium.
            LicenseKey(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingsDefaults.paddingMedium),
                onApplyKey = { onApplyKey(it) }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            SubscriptionStatus(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingsDefaults.paddingMedium),
                subscriptionState = state.subscriptionState,
                onAction = onSubscriptionAction,
                onCancel = onSubscriptionCancel,
            )
            // In this layout the title text gets paddingMedium on all sides. The tablet layout
            // uses spacers above and below the title instead.
            Text(
                text = stringResource(R.string.selrivel_addon),
                modifier = Modifier.padding(LocalSizes.current.paddingMedium),
                style = MaterialTheme.typography.titleSmall
            )
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // All add-ons are composed at once in a plain Column rather than a lazy list,
                // because the outer column already scrolls. The argument mapping matches the
                // tablet layout.
                state.addOnPackages.forEach { addOnItem ->
                    addOnItem.addonType?.let { addonType ->
                        AddonItem(
                            modifier = Modifier.padding(PaddingsDefaults.paddingMedium),
                            refundable = addOnItem.billingEntity.isActive,
                            name = stringResource(addonType.getAddonName()),
                            description = stringResource(addonType.getAddonDescription()),
                            image = painterResource(addonType.getAddonIcon()),
                            subtitle = addOnItem.billingEntity.buyLink,
                            onMoreDetailsClick = { onAddonBuy(it) },
                            onRefundClick = onAddonDetails
                        )
                    }
                }
            }
        }
        // This is the same loading overlay as in the tablet layout. Declared after the scrolling
        // column, it covers the viewport area and not the scrolled content.
        AnimatedVisibility(state.isLoading) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f))
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_updating),
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
