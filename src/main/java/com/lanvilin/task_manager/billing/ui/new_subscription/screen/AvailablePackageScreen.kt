/*
 * Shows the subscription packages a user can choose from, below a short note text. On tablets the
 * packages appear as a horizontal row of fixed-width cards, and elsewhere as a vertical list. Both
 * layouts draw each entry of subscriptionState.availablePackages with PackageItem and highlight
 * TRIAL_PREMIUM packages. Each card also receives the activated package type, and a tap on the
 * card or its button passes that package entity to the matching callback.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.ui.new_subscription.components.PackageItem
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Both callbacks default to no-ops, so a caller that passes neither gets a list that only
 * displays. The screen keeps no state of its own and redraws whenever subscriptionState changes.
 */
@Composable
fun AvailablePackageScreen(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    subscriptionState: SubscriptionState,
    onPackageClick: (SubscriptionPackageItemEntity) -> Unit = {},
    onTriggerSubscriptionClick: (SubscriptionPackageItemEntity) -> Unit = {}
) {
    // The padding from paddingValues is applied before the background, so the surface colour fills
    // only the area inside those insets.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Text(
            text = stringResource(R.string.packages_note),
            modifier = Modifier.padding(horizontal = LocalSizes.current.paddingExtraLarge),
            style = MaterialTheme.typography.bodySmall
        )

        // The spacer has no content, so wrapContentWidth leaves it zero wide. It only adds a
        // vertical gap of paddingSmall between the note and the list.
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(LocalSizes.current.paddingSmall)
        )

        // The layout branch is chosen at composition time, so both branches must keep the same
        // highlighting and callback wiring.
        if (isTablet()) {
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = LocalSizes.current.paddingMedium)
            ) {
                // Every card is fixed at 320 dp wide, so the row scrolls sideways once the
                // packages exceed the screen width. An empty package list leaves only the note
                // visible.
                items(
                    items = subscriptionState.availablePackages
                ) { packageItem ->
                    PackageItem(
                        modifier = Modifier
                            .width(320.dp)
                            .padding(all = LocalSizes.current.paddingMedium),
                        packageItem = packageItem,
                        highlighted = packageItem.subscriptionPackageType == SubscriptionPackageType.TRIAL_PREMIUM,
                        activePackageType = subscriptionState.activatedPackageType,
                        onClick = { onPackageClick(packageItem) },
                        onButtonClick = { onTriggerSubscriptionClick(packageItem) }
                    )
                }
            }
        } else {
            // Here contentPadding applies paddingMedium on all four sides, while the tablet row
            // pads only its left and right edges.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(LocalSizes.current.paddingMedium)
            ) {
                // Cards take the list's width and get only vertical padding, so neighbouring cards
                // end up two paddingMedium apart.
                items(
                    items = subscriptionState.availablePackages
                ) { packageItem ->
                    PackageItem(
                        modifier = Modifier
                            .padding(vertical = LocalSizes.current.paddingMedium),
                        packageItem = packageItem,
                        activePackageType = subscriptionState.activatedPackageType,
                        highlighted = packageItem.subscriptionPackageType == SubscriptionPackageType.TRIAL_PREMIUM,
                        onClick = { onPackageClick(packageItem) },
                        onButtonClick = { onTriggerSubscriptionClick(packageItem) }
                    )
                }
            }
        }
    }
}
