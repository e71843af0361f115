/*
 * Runs the subscription flow as one Compose screen that switches between a status view and a
 * package list according to the view model's mode, with an animated slide between them. Input from
 * either screen goes to the view model as SubscriptionViewModelEvent values. One-off actions come
 * back from the view model through HandleViewModelEvent, which either opens a link or another
 * activity, or sets a local dialog flag. HandleSubscriptionDialogs reads those flags, shows at
 * most one dialog at a time and clears the flag on dismiss. Every outgoing link passes through
 * openBuyLink, which checks connectivity before opening a custom tab.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.screen.AvailablePackageScreen
import com.lanvilin.task_manager.billing.ui.new_subscription.screen.SubscriptionStatusScreen
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionStateMode
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanvilin.task_manager.billing.ui.new_subscription.components.PackageItemDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowActivationDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowKeyErrorDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowLostInternetConnectionDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction
import com.selrivel.core.ui.compose.utils.ObserveAsEvents

class NewSubscriptionPackageActivity : AppCompatActivity() {

    /**
     * Resolved lazily through Koin, so both the observed state flow and the action flow come from
     * this single instance.
     */
    private val viewModel by viewModel<NewSubscriptionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()

        // Defaults to false when the extra is absent. When it is true, the mode is switched to
        // PACKAGES before setContent runs, so the first composition already shows the package
        // list.
        val isFromNavigation = intent.getBooleanExtra(FROM_NAVIGATION, false)

        if (isFromNavigation) {
            viewModel.handleUserEvent(
                SubscriptionViewModelEvent.OnScreenModeChange(
                    SubscriptionStateMode.PACKAGES
                )
            )
        }

        setContent {
            ApplicationTheme {

                val state by viewModel.state.collectAsState()
                // These flags are held with remember, not rememberSaveable, so an open dialog is
                // lost on a configuration change. This flag drives the already-activated key
                // error, the next drives the invalid-key dialog, and the one after drives the
                // lost-connection dialog.
                val isSupportedToPublishDialog = remember { mutableStateOf(false) }
                val showSubscriptionExpiredDialog = remember { mutableStateOf(false) }
                val showSubscriptionRemovedDialog = remember { mutableStateOf(false) }
                val showPackageActivationDialog = remember {
                    // Holds the state passed to the activation dialog. Null keeps that dialog
                    // hidden.
                    mutableStateOf<SubscriptionState?>(null)
                }
                val showPackageDetailsDialog = remember {
                    // Holds the tapped package together with the package type that was active at
                    // the moment of the tap. Null keeps the details dialog hidden.
                    mutableStateOf<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>(
                        null
                    )
                }

                Scaffold(topBar = {
                    TopAppBar(title = {
                        val titleText = if (state.mode == SubscriptionStateMode.STATUS) {
                            // The status screen gets the generic subscription title. The package
                            // list gets the upgrade title.
                            stringResource(R.string.common_subscription)
                        } else {
                            stringResource(R.string.subscroption_upgrade)
                        }

                        Text(
                            text = titleText,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }, navigationIcon = {
                        HomeButtonIcon(onClick = {
                            onBackPressedDispatcher.onBackPressed()
                        })
                    })
                }, content = { innerPadding ->
                    AnimatedContent(
                        targetState = state.mode,
                        modifier = Modifier.fillMaxSize(),
                        transitionSpec = {
                            when (targetState) {
                                // Entering STATUS: the new content slides in from the right
                                // (initial offset +width) while the old content slides out to the
                                // right. Both also fade over ANIMATION_DURATION.
                                SubscriptionStateMode.STATUS -> {
                                    slideInHorizontally(animationSpec = tween(ANIMATION_DURATION)) { width -> width } + fadeIn(
                                        animationSpec = tween(
                                            ANIMATION_DURATION
                                        )
                                    ) togetherWith slideOutHorizontally(
                                        animationSpec = tween(
                                            ANIMATION_DURATION
                                        )
                                    ) { width -> width } + fadeOut(
                                        animationSpec = tween(
                                            ANIMATION_DURATION
                                        )
                                    )
                                }

                                SubscriptionStateMode.PACKAGES -> {
                                    // Entering PACKAGES mirrors the STATUS case. The offsets are
                                    // -width, so the list enters from the left and the status view
                                    // leaves to the left.
                                    slideInHorizontally(animationSpec = tween(ANIMATION_DURATION)) { width -> -width } + fadeIn(
                                        animationSpec = tween(
                                            ANIMATION_DURATION
                                        )
                                    ) togetherWith slideOutHorizontally(
                                        animationSpec = tween(
                                            ANIMATION_DURATION
                                        )
                                    ) { width -> -width } + fadeOut(
                                        animationSpec = tween(
                                            ANIMATION_DURATION
                                        )
                                    )
                                }
                            }
                        },
                        label = "main_subscription_screen_animation"
                    ) { targetMode ->
                        when (targetMode) {
                            // The branch uses targetMode rather than state.mode. During a
                            // transition, the outgoing content therefore keeps rendering its own
                            // screen instead of switching to the new one.
                            SubscriptionStateMode.STATUS -> {
                                // A null paymentFrequency from onAddonBuy falls back to the
                                // SelriVel link. Cancel and addon-details both open the
                                // return-policy string as a link.
                                SubscriptionStatusScreen(
                                    paddingValues = innerPadding,
                                    modifier = Modifier.fillMaxSize(),
                                    state = state,
                                    onApplyKey = { licenseKey ->
                                        viewModel.handleUserEvent(
                                            SubscriptionViewModelEvent.ActivateSubscriptionLicense(
                                                licenseKey
                                            )
                                        )
                                    },
                                    onSubscriptionAction = {
                                        viewModel.handleUserEvent(
                                            SubscriptionViewModelEvent.OnScreenModeChange(
                                                SubscriptionStateMode.PACKAGES
                                            )
                                        )
                                    },
                                    onSubscriptionCancel = {
                                        openBuyLink(getString(R.string.return_policy))
                                    },
                                    onAddonBuy = { paymentFrequency ->
                                        openBuyLink(
                                            paymentFrequency ?: getString(R.string.selrivel_link)
                                        )
                                    },
                                    onAddonDetails = {
                                        openBuyLink(getString(R.string.return_policy))
                                    }
                                )
                            }

                            SubscriptionStateMode.PACKAGES -> {
                                // Tapping a package only opens the local details dialog. The
                                // trigger button is what sends OnTriggerPackage to the view model.
                                AvailablePackageScreen(
                                    paddingValues = innerPadding,
                                    modifier = Modifier.fillMaxSize(),
                                    subscriptionState = state.subscriptionState,
                                    onPackageClick = { packageItem ->
                                        showPackageDetailsDialog.value =
                                            packageItem to state.subscriptionState.activatedPackageType
                                    },
                                    onTriggerSubscriptionClick = { packageItem ->
                                        viewModel.handleUserEvent(
                                            SubscriptionViewModelEvent.OnTriggerPackage(
                                                packageItem
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }
                })

                // Routes one-off view model events to activity actions. `onBuyLink` receives
                // a string resource id, not a URL.
                HandleViewModelEvent(model = viewModel,
                    onBuyStraightLink = { url -> openBuyLink(url) },
                    onBuyLink = { url -> openBuyLink(getString(url)) },
                    onOpenNavigation = {
                        startActivity(Intent(this, RecordTrackActivity::class.java))
                        finish()
                    },
                    onShowInvalidKeyError = {
                        showSubscriptionExpiredDialog.value = true
                    },
                    onShowInternetError = {
                        showSubscriptionRemovedDialog.value = true
                    },
                    onShowMsgError = { message -> toast(message) },
                    onShowError = { resourceId -> toast(getString(resourceId)) },
                    onShowAlreadyActivatedError = {
                        isSupportedToPublishDialog.value = true
                    },
                    onActivatePackageFinish = {
                        showPackageActivationDialog.value = it
                    },
                    onOpenMyEquipment = {
                        startActivity(Intent(this, AsbConnectActivity::class.java))
                        finish()
                    })

                // The MutableState holders themselves are passed in, not their values, so the
                // dialogs can reset their own flags when dismissed.
                HandleSubscriptionDialogs(
                    showErrorKeyDialog = isSupportedToPublishDialog,
                    showInvalidKeyDialog = showSubscriptionExpiredDialog,
                    showLostInternetConnectionDialog = showSubscriptionRemovedDialog,
                    showShowActivatedDialog = showPackageActivationDialog,
                    showPackageItem = showPackageDetailsDialog,
                    uiEvent = viewModel::handleUserEvent
                )

                // From the packages list, back returns to the status screen instead of closing
                BackHandler(onBack = {
                    if (state.mode == SubscriptionStateMode.PACKAGES) {
                        // Back on the package list returns to the status view, through the view
                        // model so that state.mode stays the single source of the current screen.
                        viewModel.handleUserEvent(
                            SubscriptionViewModelEvent.OnScreenModeChange(
                                SubscriptionStateMode.STATUS
                            )
                        )
                    } else {
                        // On the status screen, back closes the activity.
                        finish()
                    }
                })
            }
        }
    }

    /**
     * Public so that callbacks outside the activity's own code can reuse it. For example,
     * openBuyLink("  ") resolves to the SelriVel link. Nothing is opened while offline.
     */
    fun openBuyLink(link: String) {
        // An empty or whitespace-only link falls back to the SelriVel link, so a custom tab never
        // opens with a blank URL.
        val url = link.ifBlank { getString(R.string.selrivel_link) }
        when {
            // Connectivity is checked at call time. When offline, only a warning toast is shown,
            // with 1 passed as its duration argument, and the link is dropped.
            !NetworkHelper.isNetworkConnected(this) -> MessageToast.showToastWarning(
                this,
                getString(R.string.no_internet_connection),
                1
            )

            else -> ActivityUtils.openLinkInCustomTab(
                this,
                url,
                ContextCompat.getColor(this, R.color.colorSelriVelBlack)
            )
        }
    }

    companion object {
        const val FROM_NAVIGATION = "FROM_NAVIGATION"
        /**
         * In milliseconds. Every tween in the screen transition uses it, so slide and fade always
         * finish together.
         */
        const val ANIMATION_DURATION = 300
    }
}

/**
 * Maps each SubscriptionUIAction to exactly one callback. OpenBuyLink carries a string resource
 * id, which the caller resolves with getString. OpenBuyStraightLink carries a ready string that is
 * passed through unchanged.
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
    // Each action collected from getActionFlow is dispatched to its matching callback. Unlike the
    // state flow, these actions are not redrawn from state, so each one triggers its side effect
    // once per emission.
    ObserveAsEvents(model.getActionFlow()) { action ->
        when (action) {

            is SubscriptionUIAction.ActivatePackageFinish -> onActivatePackageFinish(action.state)
            is SubscriptionUIAction.OpenBuyLink -> onBuyLink(action.link)
            // OpenNavigation and OpenMyEquipment both start a new activity and then finish this
            // one. Back from the started activity therefore does not return here.
            SubscriptionUIAction.OpenNavigation -> onOpenNavigation()
            SubscriptionUIAction.ShowAlreadyActivatedError -> onShowAlreadyActivatedError()
            is SubscriptionUIAction.ShowError -> onShowError(action.message)
            SubscriptionUIAction.ShowInternetError -> onShowInternetError()
            // ShowInvalidKeyError and ShowInternetError only raise flags. The dialogs appear on
            // the next composition through HandleSubscriptionDialogs.
            SubscriptionUIAction.ShowInvalidKeyError -> onShowInvalidKeyError()
            is SubscriptionUIAction.ShowMsgError -> onShowMsgError(action.message)
            is SubscriptionUIAction.OpenBuyStraightLink -> onBuyStraightLink(action.link)
            is SubscriptionUIAction.OpenMyEquipment -> onOpenMyEquipment()
        }
    }
}

/**
 * The if/else-if chain fixes a priority order: already-activated error, invalid key, lost
 * connection, activation result, package details. If two flags are set, only the first is shown.
 * The other stays set and appears once the first is dismissed.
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
    if (showErrorKeyDialog.value) {

        // Strings are resolved inside the branch, so resources are read only while this dialog is
        // shown.
        val title = stringResource(id = R.string.error_license_key_already_activated)
        val description = stringResource(id = R.string.subscription_key_already_activated)

        ShowKeyErrorDialog(
            onDismissRequested = { showErrorKeyDialog.value = false },
            title = title,
            message = description
        )
    } else if (showInvalidKeyDialog.value) {
        val title = stringResource(id = R.string.subscription_invalid_key)
        val description = stringResource(id = R.string.subscription_invalid_key_error_description)

        ShowKeyErrorDialog(
            onDismissRequested = { showInvalidKeyDialog.value = false },
            title = title,
            message = description
        )
    } else if (showLostInternetConnectionDialog.value) {
        ShowLostInternetConnectionDialog(
            onDismissRequested = {
                showLostInternetConnectionDialog.value = false
            }
        )
    } else if (showShowActivatedDialog.value != null) {

        // Only SubscriptionInWork carries a day count. Any other state reaches the dialog with
        // daysLeft = null.
        val days = when (val value = showShowActivatedDialog.value) {
            is SubscriptionState.SubscriptionInWork -> {
                value.daysLeft
            }

            else -> null
        }

        // Choosing to connect equipment sends OpenMyEquipment to the view model and also clears
        // the dialog. Without the clear, the dialog would stay up until the activity finishes.
        ShowActivationDialog(
            onDismissRequested = {
                showShowActivatedDialog.value = null
            },
            onConnectEquipment = {
                uiEvent.invoke(SubscriptionViewModelEvent.OpenMyEquipment)
                showShowActivatedDialog.value = null
            },
            daysLeft = days
        )
    } else if (showPackageItem.value != null) {
        // Destructures the pair captured at tap time. The dialog therefore shows the package type
        // that was active when the item was tapped, even if the state has changed since.
        showPackageItem.value?.let { (pack, type) ->
            PackageItemDialog(
                packageItem = pack,
                activePackageType = type,
                onDismissRequested = {
                    showPackageItem.value = null
                },
                onTriggerPackage = { packageEntity ->

                }
            )
        }
    }
}
