/*
 * Renders one subscription package as a rounded, tappable card: a header with name and status, a
 * price with an optional discount badge, the billing period, a list of included features, a
 * rich-text note and an optional action button. All text comes from the
 * SubscriptionPackageItemEntity (mostly string resource ids). activePackageType decides whether
 * the active label is shown and whether the button is enabled. Two callbacks are exposed: onClick
 * for tapping the whole card and onButtonClick for the button.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toRichHtmlString
import com.alvorix.lanvilin.R

/**
 * The caller's modifier comes first in the chain, so size and placement set by the parent apply
 * before the clip, the background and the inner padding. highlighted only changes the background.
 */
@Composable
internal fun PackageItem(
    modifier: Modifier,
    packageItem: SubscriptionPackageItemEntity,
    highlighted: Boolean,
    activePackageType: SubscriptionPackageType,
    onClick: () -> Unit = {},
    onButtonClick: () -> Unit = {},
) {
    // clip comes before clickable so the ripple stays inside the rounded corners. padding comes
    // last so the background also fills the padded area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .clickable(onClick = onClick)
            .then(
                if (highlighted) Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = arrayOf(
                                0.3f to MaterialTheme.colorScheme.surfaceContainer,
                                1f to MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                            )
                        )
                    )
                else
                    Modifier
                        .background(MaterialTheme.colorScheme.surfaceContainer)
            )
            .padding(PaddingsDefaults.paddingMedium),
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // Premium icon and package name
            if (packageItem.subscriptionPackageType != SubscriptionPackageType.BASIC) {
                PremiumIcon(Modifier.align(Alignment.CenterVertically))
            }
            // The name and the else-branch Spacer both have weight 1f, so they split the leftover
            // width equally. When the status label is shown, it takes its own width and the name
            // gets all the rest.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(LocalSizes.current.paddingSmall),
                text = stringResource(packageItem.packageName).uppercase(),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Active subscription label
            if (activePackageType == packageItem.subscriptionPackageType) {
                SubscriptionStatusLabel(
                    Modifier,
                    subscriptionStatus = true
                )
            } else {
                Spacer(Modifier.weight(1f))
            }
        }

        Spacer(
            Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingMedium)
        )

        // Price text
        Box(
            modifier = Modifier
                .padding(horizontal = LocalSizes.current.paddingLarge)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = packageItem.price.uppercase(),
                style = MaterialTheme.typography.displayMedium,
                color = MaterialTheme.colorScheme.tertiary
            )
            if (packageItem.discount != null) {
                // The badge is anchored to the top-end corner of the price box, shifted right and
                // tilted 10 degrees. offset and rotate move only what is drawn, not the layout
                // bounds, so the badge can overlap the padding without resizing the box.
                Box(
                    modifier = Modifier
                        .offset(x = 24.dp)
                        .rotate(10f)
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(LocalSizes.current.paddingSmall),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(packageItem.discount!!),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }

        Spacer(
            Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )

        // Period text
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            text = stringResource(packageItem.perPeriod),
            style = MaterialTheme.typography.bodySmall,
        )

        Spacer(
            Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingLarge)
        )

        // Packages description text
        Text(
            text = stringResource(
                R.string.incudes_placeholder,
                stringResource(packageItem.packageName)
            ),
            style = MaterialTheme.typography.bodySmall,
        )

        Spacer(
            Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )

        // Packages description list
        Column(
            modifier = if (isTablet()) Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()) else Modifier
        ) {
            // Each entry is a string resource id. It gets a check icon with no content
            // description, because the icon is decorative and the text beside it carries the
            // meaning.
            packageItem.packageDescription.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = PaddingsDefaults.paddingSmall)
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    Text(
                        text = stringResource(id = it),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        // Note text
        Spacer(
            Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        // The note resource is passed through toRichHtmlString before display, so markup in the
        // string is rendered rather than shown literally.
        Text(
            text = toRichHtmlString(stringResource(packageItem.note)),
            style = MaterialTheme.typography.bodySmall,
        )

        Spacer(
            Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingMedium)
        )
        // When showButton is false, nothing is laid out after the final spacer.
        if (packageItem.showButton) {
            BeeButton(
                onButtonClick,
                Modifier
                    .fillMaxWidth(),
                enabled = packageItem.subscriptionPackageType != SubscriptionPackageType.BASIC &&
                        (activePackageType != SubscriptionPackageType.TRIAL_PREMIUM || packageItem.subscriptionPackageType != SubscriptionPackageType.TRIAL_PREMIUM),
            ) {
                Text(text = stringResource(id = packageItem.btnTitle), textAlign = TextAlign.Center)
            }
        }
    }
}

@Preview
@Composable
fun PackageItemPreview() {
    ApplicationTheme {
    }
}
