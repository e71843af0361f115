/*
 * Drives the subscription screen by holding its state in a StateFlow and sending one-shot UI
 * actions through a channel. The UI sends events to handleUserEvent, which routes them to private
 * handlers that run use cases in viewModelScope. Most successful calls re-read billing data
 * through getBillingState, which turns the loaded BillingEntity into a SubscriptionState using
 * electSubscription. Failures become error actions, and license failures are first matched against
 * the JSON body of an HTTP 406 response. Billing data is loaded once on construction and again
 * whenever the UI sends CheckSubscription.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import android.accounts.NetworkErrorException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetAddonsUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetPaidPackagesUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.ActivatePackageFinish
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.OpenBuyLink
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.OpenBuyStraightLink
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.OpenMyEquipment
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.OpenNavigation
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.ShowAlreadyActivatedError
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.ShowError
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.ShowInternetError
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.ShowInvalidKeyError
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction.ShowMsgError
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Each use case returns a Kotlin Result, which is unwrapped with onSuccess/onFailure or
 * getOrNull/getOrElse.
 */
internal class NewSubscriptionViewModel(
    private val startTrialUseCase: StartTrialUseCase,
    private val getBillingEntityUseCase: GetBillingEntityUseCase,
    private val activateLicense: ActivateLicenseUseCase,
    private val buyFromLinkUseCase: BuyFromLinkUseCase,
    private val getAddonsUseCase: GetAddonsUseCase,
    private val getPaidPackagesUseCase: GetPaidPackagesUseCase,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so handlers that run in parallel change only
     * their own fields.
     */
    private val _state: MutableStateFlow<SubscriptionScreenState> =
        MutableStateFlow(SubscriptionScreenState())

    /**
     * Carries one-shot events such as errors and navigation, kept out of the state so they are not
     * replayed.
     */
    private val actions = Channel<SubscriptionUIAction>()

    val state: StateFlow<SubscriptionScreenState>
        get() = _state

    /**
     * Created once from the channel, so each action goes to only one collector and is consumed
     * when received.
     */
    private val actionFlow = actions.receiveAsFlow()

    /**
     * Loads billing data as soon as the view model exists, without isLoading or the
     * congratulations action.
     */
    init {
        getBillingState()
    }

    fun getActionFlow(): Flow<SubscriptionUIAction> = actionFlow

    /**
     * StartTrial, OpenWebsite and BuyLicenseKey read the billing entity or package link from the
     * state at the moment the event arrives.
     */
    fun handleUserEvent(event: SubscriptionViewModelEvent) {
        when (event) {
            is SubscriptionViewModelEvent.CheckSubscription -> getBillingState()
            is SubscriptionViewModelEvent.StartTrial -> startTrial(state.value.subscriptionState.billingEntity)
            is SubscriptionViewModelEvent.OpenWebsite -> openWebsite(state.value.subscriptionState.billingEntity)
            is SubscriptionViewModelEvent.ActivateSubscriptionLicense -> activateLicenceCode(event.licenseKey)
            is SubscriptionViewModelEvent.BuyLicenseKey -> buy(state.value.subscriptionState.packageLink)
            is SubscriptionViewModelEvent.OnScreenModeChange -> changeScreenMode(event.mode)
            is SubscriptionViewModelEvent.OnTriggerPackage -> resolvePackageTrigger(event.packageItem)
            is SubscriptionViewModelEvent.OpenLink -> actions.trySend(OpenBuyLink(event.link))
            is SubscriptionViewModelEvent.OpenMyEquipment -> actions.trySend(OpenMyEquipment)
        }
    }

    /**
     * Only the premium trial package reacts to a tap; BASIC deliberately does nothing.
     */
    private fun resolvePackageTrigger(packageItem: SubscriptionPackageItemEntity) {
        when (packageItem.subscriptionPackageType) {
            SubscriptionPackageType.TRIAL_PREMIUM -> startTrial(state.value.subscriptionState.billingEntity)
            SubscriptionPackageType.BASIC -> Unit
        }
    }

    private fun changeScreenMode(mode: SubscriptionStateMode) {
        _state.update { it.copy(mode = mode) }
    }

    /**
     * A null entity means billing data has not loaded yet, so an error is shown before any network
     * call.
     */
    private fun startTrial(billingEntity: BillingEntity?) {
        viewModelScope.launch {
            if (billingEntity == null) {
                actions.trySend(ShowError(R.string.error_activate_license_key))
                return@launch
            }
            // Switches to STATUS mode and shows loading before the call; on success
            // getBillingState(true) clears loading and sends ActivatePackageFinish.
            _state.update { it.copy(isLoading = true, mode = SubscriptionStateMode.STATUS) }
            startTrialUseCase(billingEntity)
                .onSuccess { getBillingState(true) }
                .onFailure {
                    // Loading is cleared here only on failure, because on success getBillingState
                    // clears it.
                    _state.update { it.copy(isLoading = false) }
                    when (it) {
                        is NetworkErrorException -> actions.trySend(ShowInternetError)
                        else -> {
                            // Uses the server or exception message when there is one, and
                            // otherwise falls back to the generic activation string.
                            if (it.message == null) {
                                actions.trySend(ShowError(R.string.error_activate_license_key))
                            } else {
                                actions.trySend(ShowMsgError(it.message!!))
                            }
                        }
                    }
                }
        }
    }

    /**
     * A known package link opens the purchase page directly; a null link sends the user to the
     * navigation flow.
     */
    private fun buy(packageLink: String?) {
        if (packageLink != null) {
            actions.trySend(OpenBuyStraightLink(packageLink))
        } else {
            actions.trySend(OpenNavigation)
        }
    }

    /**
     * Asks the use case for a purchase URL for this entity and opens it; any failure other than a
     * network error shows the common error.
     */
    private fun openWebsite(billingEntity: BillingEntity?) {
        viewModelScope.launch {
            if (billingEntity == null) {
                actions.trySend(ShowError(R.string.common_error))
                return@launch
            }
            buyFromLinkUseCase(billingEntity)
                .onSuccess { actions.trySend(OpenBuyStraightLink(it)) }
                .onFailure {
                    when (it) {
                        is NetworkErrorException -> actions.trySend(ShowInternetError)
                        else -> actions.trySend(ShowError(R.string.common_error))
                    }
                }
        }
    }

    /**
     * A null code is silently ignored.
     */
    private fun activateLicenceCode(code: String?) {
        viewModelScope.launch {
            if (code == null) return@launch
            // Drops one trailing hyphen, so "1234-5678-" is sent as "1234-5678".
            val reformatedLicenseCode =
                if (code.last() == '-') {
                    code.take(code.length - 1)
                } else {
                    code
                }
            _state.update { it.copy(isLoading = true) }
            activateLicense(reformatedLicenseCode)
                .onSuccess { getBillingState(true) }
                .onFailure {
                    // On failure, network errors get their own message and all other errors go to
                    // onLicenseError.
                    _state.update { it.copy(isLoading = false) }
                    when (it) {
                        is NetworkErrorException -> actions.trySend(ShowInternetError)
                        else -> onLicenseError(it)
                    }
                }
        }
    }

    /**
     * Billing data is refreshed first, even on failure, so the screen shows the server's current
     * status.
     */
    private fun onLicenseError(exception: Throwable) {
        getBillingState()
        // Only a 406 whose message is a JSON object with an "err" field can map to a specific
        // error, e.g. {"err":"already activated"} gives ShowAlreadyActivatedError.
        if (exception is HttpException && exception.errorCode == 406) {
            try {
                val json = JSONObject(exception.message)
                val error = json.getString("err")
                if (error == "invalid activation code") {
                    actions.trySend(ShowInvalidKeyError)
                    return
                } else if (error == "already activated") {
                    actions.trySend(ShowAlreadyActivatedError)
                    return
                }
            } catch (e: JSONException) {
                // Unparseable body: handled as a generic invalid key below
            }
        }
        // Every other failure, including a 406 with an unknown "err" value, is logged and reported
        // as an invalid key.
        CrashlyticsUtils.logThrowable(exception)
        actions.trySend(ShowInvalidKeyError)
    }

    /**
     * The three use cases run one after another; failed add-on or package calls become empty
     * lists.
     */
    private fun getBillingState(isShowCongratsDialog: Boolean = false) {
        viewModelScope.launch {
            // A failed billing call gives null, which leaves subscriptionState, addOnPackages and
            // isLoading unchanged.
            val billingEntity = getBillingEntityUseCase(Unit).getOrNull()
            val addons = getAddonsUseCase(Unit).getOrElse { emptyList() }
            val paidPackages = getPaidPackagesUseCase(Unit).getOrElse { emptyList() }
            if (billingEntity != null) {
                // electSubscription runs synchronously, so loading is set and then cleared within
                // the same coroutine.
                _state.update { it.copy(isLoading = true) }
                val subscriptionState = electSubscription(billingEntity)
                _state.update { it.copy(isLoading = false, subscriptionState = subscriptionState, addOnPackages = addons) }
                // The congratulations action is sent only after a trial start or license
                // activation, and only if billing data loaded.
                if (isShowCongratsDialog) {
                    actions.trySend(ActivatePackageFinish(subscriptionState))
                }
            }
            // Paid packages are stored even when the billing entity could not be loaded.
            _state.update { it.copy(paidPackages = paidPackages) }
        }
    }

    /**
     * The checks run in order and the first match wins, so an entity that has both an active trial
     * and an active purchase yields TrialInWork.
     */
    private fun electSubscription(billingEntity: BillingEntity): SubscriptionState {
        val servicePackageEntity = billingEntity.servicePackage
        return when {
            // Days left are counted from the trial expiration date by
            // BillingRepositoryImpl.calculateLeftDays.
            servicePackageEntity.isTrialActive() -> SubscriptionState.TrialInWork(
                daysLeft = BillingRepositoryImpl.calculateLeftDays(servicePackageEntity.trialExpirationDate),
                billingEntity,
                packageLink = "",
            )
            // An expired purchase is checked before an active one and always gives Basic with no
            // trial offered.
            servicePackageEntity.isPurchasedExpired() -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = false,
            )
            // Only an active purchase carries the package's buyLink into the state.
            servicePackageEntity.isPurchasedActive() -> SubscriptionState.SubscriptionInWork(
                daysLeft = BillingRepositoryImpl.calculateLeftDays(
                    servicePackageEntity.premiumEndDate,
                ),
                billingEntity,
                packageLink = servicePackageEntity.buyLink,
            )
            // Once the trial has expired, the user falls back to Basic without the trial option.
            servicePackageEntity.isTrialExpired() -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = false,
            )
            // This branch and the else branch both offer the trial, so an entity that matches no
            // check is treated as trial-eligible.
            servicePackageEntity.isTrialAvailable() -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = true,
            )
            else -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = true,
            )
        }
    }

    companion object {
        /**
         * Two hyphen-joined groups of four digits, e.g. 1234-5678; the _3 and _4 patterns require
         * three and four groups.
         */
        val LICENSE_CODE_MATCHER: Pattern = Pattern.compile("\\d{4}-\\d{4}")
        val LICENSE_CODE_MATCHER_3: Pattern = Pattern.compile("\\d{4}-\\d{4}-\\d{4}")
        val LICENSE_CODE_MATCHER_4: Pattern = Pattern.compile("\\d{4}-\\d{4}-\\d{4}-\\d{4}")
    }
}
