package com.lanvilin.task_manager.billing.ui.new_subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.billing.ui.new_subscription.components.PackageItemDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowActivationDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowKeyErrorDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowLostInternetConnectionDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R

/**
 * Routes each action from the view model's actionFlow to exactly one callback, so the screen
 * decides how each action is shown.
 */
@Composable
private fun HandleViewModelEvent(
    model: NewSubscriptionViewModel,
    onBuyStraightLink: (String) -> Unit,
    onBuyLink: (Int) -> Unit,
    onOpenNavigation: () -> Unit,
    onShowInvalidKeyError: () -> Unit,
    onShowInternetError: () -> Unit,
    onShowMsgError: (String) -> Unit,
    onShowError: (Int) -> Unit,
    onShowAlreadyActivatedError: () -> Unit,
    onActivatePackageFinish: (SubscriptionState) -> Unit,
    onOpenMyEquipment: () -> Unit,
) {
    ObserveAsEvents(model.actionFlow) { action ->
        when (action) {

            is SubscriptionUIAction.ActivatePackageFinish -> onActivatePackageFinish(action.state)
            is SubscriptionUIAction.OpenBuyLink -> onBuyLink(action.link)
            SubscriptionUIAction.OpenNavigation -> onOpenNavigation()
            SubscriptionUIAction.ShowAlreadyActivatedError -> onShowAlreadyActivatedError()
            is SubscriptionUIAction.ShowError -> onShowError(action.message)
            SubscriptionUIAction.ShowInternetError -> onShowInternetError()
            SubscriptionUIAction.ShowInvalidKeyError -> onShowInvalidKeyError()
            is SubscriptionUIAction.ShowMsgError -> onShowMsgError(action.message)
            is SubscriptionUIAction.OpenBuyStraightLink -> onBuyStraightLink(action.link)
            is SubscriptionUIAction.OpenMyEquipment -> onOpenMyEquipment()
        }
    }
}

/**
 * Shows at most one dialog at a time. The if/else chain sets the priority: already-activated key,
 * invalid key, lost connection, activation result, then package item. A lower flag that is also
 * set waits until every earlier one is cleared.
 */
@Composable
fun HandleSubscriptionDialogs(
    showErrorKeyDialog: MutableState<Boolean>,
    showInvalidKeyDialog: MutableState<Boolean>,
    showLostInternetConnectionDialog: MutableState<Boolean>,
    showShowActivatedDialog: MutableState<SubscriptionState?>,
    showPackageItem: MutableState<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>,
    uiEvent: (SubscriptionViewModelEvent) -> Unit
) {
    // Each dialog closes itself by resetting its own state in onDismiss, which lets the next
    // pending dialog in the chain appear.
    if (showErrorKeyDialog.value) {

        val title = stringResource(id = R.string.error_license_key_already_activated)
        val description = stringResource(id = R.string.subscription_key_already_activated)

        ShowKeyErrorDialog(
            onDismiss = { showErrorKeyDialog.value = false },
            title = title,
            description = description
        )
    } else if (showInvalidKeyDialog.value) {
        val title = stringResource(id = R.string.subscription_invalid_key)
        val description = stringResource(id = R.string.subscription_invalid_key_error_description)

        // Reuses the same key error dialog as the case above, only with the invalid-key texts.
        ShowKeyErrorDialog(
            onDismiss = { showInvalidKeyDialog.value = false },
            title = title,
            description = description
        )
    } else if (showLostInternetConnectionDialog.value) {
        ShowLostInternetConnectionDialog(
            onDismiss = {
                showLostInternetConnectionDialog.value = false
            }
        )
    } else if (showShowActivatedDialog.value != null) {

        // Only SubscriptionInWork carries daysLeft. Any other state gives null days to the dialog.
        val days = when (val value = showShowActivatedDialog.value) {
            is SubscriptionState.SubscriptionInWork -> {
                value.daysLeft
            }

            else -> null
        }

        // onGoToEquip sends OpenMyEquipment to the view model and also clears the state, so the
        // dialog does not stay open after navigation.
        ShowActivationDialog(
            onDismiss = {
                showShowActivatedDialog.value = null
            },
            onGoToEquip = {
                uiEvent.invoke(SubscriptionViewModelEvent.OpenMyEquipment)
                showShowActivatedDialog.value = null
            },
            days = days
        )
    } else if (showPackageItem.value != null) {
        // Reads the value again and destructures the pair into the package entity and its type for
        // the dialog.
        showPackageItem.value?.let { (pack, type) ->
            PackageItemDialog(
                entity = pack,
                type = type,
                onDismiss = {
                    showPackageItem.value = null
                },
                onChange = { packageEntity ->

                }
            )
        }
    }
}
