/*
 * Renders the subscription status screen, choosing a tablet or a phone layout with the same
 * inputs. Both layouts show the status panel, a license key entry and the paid packages from
 * SubscriptionScreenState, and forward key entries and the two status actions to the caller's
 * callbacks. Each stacks a loading overlay in a Box above the content, shown while state.isLoading
 * is true. The screen keeps no state of its own; it redraws from whatever state the caller passes.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.billing.ui.new_subscription.components.LicenseKey
import com.lanvilin.task_manager.billing.ui.new_subscription.components.SubscriptionStatus
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageDescription
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageName
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Entry point that only dispatches; every parameter reaches the chosen layout unchanged, so the
 * callbacks have the same meaning in both.
 */
@Composable
fun SubscriptionStatusScreenTafe(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
) {
    // The layout is picked again on each recomposition, so a change in what isTablet() returns
    // switches layouts without keeping any scroll position.
    if (isTablet()) {
        TabletSubscriptionStatusScreenTafe(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onFirstAction = onFirstAction,
            onSecondAction = onSecondAction
        )
    } else {
        PortraitSubscriptionStatusScreenTafe(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onFirstAction = onFirstAction,
            onSecondAction = onSecondAction
        )
    }
}

/**
 * Side-by-side layout: the status panel sits in a left column and the key entry sits above the
 * packages on the right. onFirstAction becomes the status panel's onAction and onSecondAction its
 * onCancel; both default to doing nothing.
 */
@Composable
fun TabletSubscriptionStatusScreenTafe(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
) {
    // The Box lets the loading overlay, declared after the Row, draw on top of it.
    Box {
        // Both children of this Row are weighted and nothing else takes width, so the width splits
        // 1:2; in a 900dp row, for example, the status gets 300dp and the right column 600dp.
        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface),
            verticalAlignment = Alignment.Top
        ) {
            // The top padding is zero so the panel starts right at the edge set by paddingValues,
            // in line with the right column.
            SubscriptionStatus(
                modifier = Modifier
                    .weight(1f, true)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        top = 0.dp,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium,
                    ),
                subscriptionState = state.subscriptionState,
                onAction = onFirstAction,
                onCancel = onSecondAction
            )
            // The right column's height splits by weight after the fixed spacer: key 1, packages
            // 3. With 420dp and a 20dp spacer, the key gets 100dp and the packages 300dp.
            Column(
                modifier = Modifier
                    .weight(2f, true)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        top = 0.dp,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium,
                    )
            ) {
                // The lambda passes the entered key to onApplyKey unchanged.
                LicenseKey(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, true),
                    onApplyKey = { licenseKey ->
                        onApplyKey(licenseKey)
                    }
                )
                // The only fixed-height child here, so its height comes out of the column before
                // the weights are shared.
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(LocalSizes.current.paddingMedium))
                // The weight of 3 gives the packages three quarters of the height left after the
                // spacer.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(3f, true),
                ) {
                    // Up to two packages share the row; more of them scroll horizontally
                    if (state.paidPackages.size > 2) {
                        // Items get no weight here; each takes its own width, and fillMaxHeight
                        // stretches it to the row's height inside the content padding.
                        LazyRow(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(LocalSizes.current.paddingMedium)
                        ) {
                            // Items with a null packageSubscriptionType emit nothing, so the
                            // visible count can be lower than paidPackages.size. Items have no
                            // key, so they are matched by position.
                            items(state.paidPackages) { item ->
                                item.packageSubscriptionType?.let { packageSubscriptionType ->
                                    PackageItemTafe(
                                        modifier = Modifier.fillMaxHeight(),
                                        name = stringResource(
                                            id = packageSubscriptionType.getPaidPackageName()
                                        ),
                                        description = stringResource(
                                            id = packageSubscriptionType.getPaidPackageDescription()
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Each drawn package gets weight 1, so one package fills the width and two
                        // share it equally after the spacer.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // With an empty list the Row stays empty and the area is blank.
                            state.paidPackages.forEachIndexed { index, item ->
                                item.packageSubscriptionType?.let {packageSubscriptionType->
                                    PackageItemTafe(
                                        modifier = Modifier
                                            .weight(1f, true)
                                            .fillMaxHeight(),
                                        name = stringResource(
                                            id = packageSubscriptionType.getPaidPackageName()
                                        ),
                                        description = stringResource(
                                            id = packageSubscriptionType.getPaidPackageDescription()
                                        )
                                    )
                                    // The gap follows only the first item, and only when its type
                                    // is not null. With two packages it separates them; with one
                                    // it trails after it and reduces that package's width.
                                    if (index == 0) {
                                        Spacer(
                                            modifier = Modifier.width(
                                                LocalSizes.current.paddingLarge
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The overlay fades in and out over the whole screen. Its content is still drawn
        // underneath, dimmed.
        AnimatedVisibility(visible = state.isLoading) {
            // It reuses the caller's modifier and paddingValues, so it covers the same area as the
            // content. The surface color at 0.8 alpha dims what lies below.
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f))
            ) {
                Column(modifier = Modifier
                    .align(Alignment.Center)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_updating),
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Single-column layout with the key entry at the top, then the status, then the packages. The
 * modifier has no default, but the dispatcher always passes one.
 */
@Composable
fun PortraitSubscriptionStatusScreenTafe(
    paddingValues: PaddingValues,
    modifier: Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
) {
    // As in the tablet layout, the overlay declared after the Column draws above it.
    Box {
        // The whole column scrolls vertically, so no children get weights. Each child takes its
        // own height, and long package lists scroll with the rest.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(
                    rememberScrollState()
                )
        ) {
            // The key entry comes before the status here, unlike the tablet layout, and forwards
            // the key unchanged to onApplyKey.
            LicenseKey(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingsDefaults.paddingMedium),
                onApplyKey = { licenseKey ->
                    onApplyKey(licenseKey)
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            SubscriptionStatus(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingsDefaults.paddingMedium),
                subscriptionState = state.subscriptionState,
                onAction = onFirstAction,
                onCancel = onSecondAction
            )
            // Packages stack one under another with no limit and no spacer logic, since scrolling
            // handles any count.
            Column(
                modifier = Modifier.fillMaxWidth()
            ){
                // Entries whose packageSubscriptionType is null are skipped, as in the tablet
                // layout.
                state.paidPackages.forEach {entity->
                    entity.packageSubscriptionType?.let {packageSubscriptionType->
                        PackageItemTafe(
                            modifier = Modifier.padding(PaddingsDefaults.paddingMedium),
                            name = stringResource(
                                id = packageSubscriptionType.getPaidPackageName()
                            ),
                            description = stringResource(
                                id = packageSubscriptionType.getPaidPackageDescription()
                            )
                        )
                    }
                }
            }
        }
        // Same overlay as the tablet layout: shown while state.isLoading is true, over the
        // scrolled content.
        AnimatedVisibility(visible = state.isLoading) {
            // Padding and fillMaxSize are applied in the same order as on the content Column, so
            // the dim area lines up with it.
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f))
            ) {
                Column(modifier = Modifier
                    .align(Alignment.Center)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_updating),
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
