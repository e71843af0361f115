/*
 * Defines the Compose dialogs shown in the subscription flow: a license-key error, a lost internet
 * connection notice, an activation confirmation and a single-package detail view, plus two preview
 * wrappers. The first three share one layout, a BasicAlertDialog holding a centered Column with an
 * icon, a title, a body text and a button row. They read spacing from LocalSizes and colors and
 * type styles from MaterialTheme. No state is kept here: a caller shows a dialog by composing it
 * and hides it by dropping it, usually from the supplied dismiss callback.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toPx
import com.alvorix.lanvilin.R

/**
 * Shows a caller-supplied title and message under a license-key icon; both the system dismiss and
 * the OK button call onDismissRequested, so the caller has one place to clear the dialog state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowKeyErrorDialog(
    onDismissRequested: () -> Unit,
    title: String,
    message: String
) {
    // BasicAlertDialog calls onDismissRequest on a back press or an outside tap, so the dialog
    // stays on screen until the caller stops composing it.
    androidx.compose.material3.BasicAlertDialog(onDismissRequest = onDismissRequested) {
        // The modifier order matters: clip comes before background so the fill follows the rounded
        // corners, and padding comes after background so the inset space is also filled.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingExtraLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative; the title text carries the
            // meaning for accessibility.
            Icon(
                painter = painterResource(id = R.drawable.ic_license_key),
                contentDescription = null
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            Text(
                text = message,
                style = MaterialTheme.typography.bodySmall
            )

            // The larger gap before the button row separates the actions from the text, which is
            // spaced with the medium size.
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes all free width in the Row, pushing the single button
                // to the end edge.
                Spacer(modifier = Modifier.weight(1f))

                BeeTonalButton(
                    onClick = onDismissRequested,
                    content = { Text(text = stringResource(id = R.string.common_ok)) }
                )
            }
        }
    }
}

/**
 * Uses the same layout as ShowKeyErrorDialog, but the title and message come from fixed string
 * resources, so the caller supplies only the dismiss callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowLostInternetConnectionDialog(
    onDismissRequested: () -> Unit
) {
    androidx.compose.material3.BasicAlertDialog(onDismissRequest = onDismissRequested) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingExtraLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_lost_internt_connection),
                contentDescription = null
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            Text(
                text = stringResource(id = R.string.no_internet_connection),
                style = MaterialTheme.typography.titleMedium
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            Text(
                text = stringResource(id = R.string.network_disable),
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.weight(1f))

                BeeTonalButton(
                    onClick = onDismissRequested,
                    content = { Text(text = stringResource(id = R.string.common_ok)) }
                )
            }
        }
    }
}

/**
 * Confirms a successful activation, with two actions: a tonal button that dismisses and a filled
 * button that calls onConnectEquipment. The confirm button does not call onDismissRequested, so
 * the caller must hide the dialog itself when handling onConnectEquipment.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowActivationDialog(
    onDismissRequested: () -> Unit,
    onConnectEquipment: () -> Unit,
    daysLeft: Int?
) {
    androidx.compose.material3.BasicAlertDialog(onDismissRequest = onDismissRequested) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingExtraLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            Text(
                text = stringResource(id = R.string.common_congratulations),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            Text(
                text = when {
                    // The body text picks the trial message only for a non-null daysLeft of 14 or
                    // less. For example, 7 or 0 shows the trial text, while null or 30 shows the
                    // key-activated text. Negative values also fall into the 14-or-less branch.
                    daysLeft == null -> stringResource(id = R.string.your_license_key_activated)
                    daysLeft <= 14 -> {
                        stringResource(id = R.string.subscription_congrates_trial_started)
                    }
                    else -> stringResource(id = R.string.your_license_key_activated)
                },
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The dismiss action sits at the start and the primary action at the end, with the
                // weighted spacer between them taking the remaining width.
                BeeTonalButton(
                    onClick = onDismissRequested,
                    content = { Text(text = stringResource(id = R.string.add_new_acount_later)) }
                )

                Spacer(modifier = Modifier.weight(1f))

                BeeButton(
                    onClick = onConnectEquipment,
                    content = { Text(text = stringResource(id = R.string.common_OK)) }
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PackageItemDialog(
    packageItem: SubscriptionPackageItemEntity,
    activePackageType: SubscriptionPackageType,
    onDismissRequested: () -> Unit,
    onTriggerPackage: (SubscriptionPackageItemEntity) -> Unit
) {
    // Sizing reads the current configuration, so the width and height are recomputed after a
    // rotation or resize.
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // On a tablet the width is a third of the screen width; for example, a 900 dp wide screen
    // gives 300 dp. Otherwise it is 0.8 times the value toPx returns for the screen width, wrapped
    // back into dp.
    val width = if (isTablet()) screenWidth / 3 else (screenWidth.toPx() * 0.8).dp
    val height = (screenHeight.toPx() * 0.8).dp

    androidx.compose.material3.BasicAlertDialog(onDismissRequest = onDismissRequested, modifier = Modifier
        .width(width)
        .let {
            // A fixed height is applied only on tablets. On other devices the dialog keeps its
            // content-driven height, and the computed height goes unused.
            if (isTablet()) {
                it.height(height)
            } else {
                it
            }
        }) {
        // PackageItem is given a no-op onClick and highlighted = false, so only its button reacts.
        // That button passes the same packageItem to onTriggerPackage. The dialog is not dismissed
        // from here.
        PackageItem(
            modifier = Modifier,
            packageItem = packageItem,
            highlighted = false,
            activePackageType = activePackageType,
            onClick = { },
            onButtonClick = { onTriggerPackage(packageItem) }
        )
    }
}

/**
 * Wraps ShowActivationDialog in ApplicationTheme with empty callbacks. daysLeft = 0 takes the
 * 14-or-less branch, so the rendered body is the trial-started text.
 */
@Composable
fun ShowActivationDialogPreview() {
    ApplicationTheme {
        ShowActivationDialog(
            onDismissRequested = {},
            onConnectEquipment = {},
            daysLeft = 0
        )
    }
}

@Composable
fun PackageItemDialogPreview() {
    // ApplicationTheme supplies the MaterialTheme and LocalSizes values that PackageItemDialog
    // reads. Because the sample's own type is TRIAL_PREMIUM and it differs from activePackageType,
    // PackageItem receives a package that is not the active one.
    ApplicationTheme {
        // Sample package data with BASIC marked as the active package type.
        PackageItemDialog(
            packageItem = SubscriptionPackageItemEntity(
                subscriptionPackageType = SubscriptionPackageType.TRIAL_PREMIUM,
                packageName = R.string.common_premium,
                packageDescription = listOf(R.string.pay_desc_1),
                price = "1426785",
                period = R.string.month,
                perPeriod = R.string.month,
                note = R.string.packages_note,
                discount = 75,
                btnTitle = R.string.start_trial,
                showButton = true,
            ),
            activePackageType = SubscriptionPackageType.BASIC,
            onDismissRequested = {},
            onTriggerPackage = {}
        )
    }
}
