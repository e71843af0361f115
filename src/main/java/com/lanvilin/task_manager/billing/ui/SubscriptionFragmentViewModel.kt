/*
 * Drives the subscription screen by turning UI events into billing use-case calls, state changes
 * and one-off actions. `handleEvent` routes each event. The billing entity, package link and price
 * kept in `currentState` feed the later trial, website and buy handlers. `CheckSubscription` loads
 * the entity and maps it to a state subtype, while `SelectBillingPackage` records the chosen link
 * before `BuyLicenseKey` reads it. After a trial start or license activation succeeds, the entity
 * is reloaded and a finish action tells the screen to congratulate the user.
 */
package com.lanvilin.task_manager.billing.ui

import android.accounts.NetworkErrorException
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentEvent
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.ActivatePackageFinish
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.OpenBuyLink
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.OpenNavigation
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.OpenSubscriptionDialog
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.ShowAlreadyActivatedError
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.ShowError
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.ShowInternetError
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction.ShowInvalidKeyError
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState.SubscriptionExpired
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState.SubscriptionInWork
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState.Synchronizing
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState.TrialAvailable
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState.TrialExpired
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState.TrialInWork
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Starts as `TrialAvailable()` with no billing entity, so a `StartTrial` or `OpenWebsite` event
 * sent before `CheckSubscription` has loaded one hits the null branch and shows an error.
 */
class SubscriptionFragmentViewModel(
    private val context: Context,
    private val startTrialUseCase: StartTrialUseCase,
    private val getBillingEntityUseCase: GetBillingEntityUseCase,
    private val activateLicense: ActivateLicenseUseCase,
    private val buyFromLinkUseCase: BuyFromLinkUseCase
) : BaseMviViewModel<
        SubscriptionFragmentState,
        SubscriptionFragmentEvent,
        SubscriptionFragmentSingleAction
        >(initialState = SubscriptionFragmentState.TrialAvailable()) {


  // Events that need the billing entity, link or price read them from `currentState` when the
  // event arrives, not from the event itself.
  override fun handleEvent(event: SubscriptionFragmentEvent) {
    when (event) {
      is SubscriptionFragmentEvent.CheckSubscription -> getBillingState()
      is SubscriptionFragmentEvent.StartTrial -> startTrial(currentState.billingEntity)
      is SubscriptionFragmentEvent.OpenWebsite -> openWebsite(currentState.billingEntity)
      is SubscriptionFragmentEvent.ActivateSubscriptionLicense -> activateLicenceCode(event.licenseKey)
      is SubscriptionFragmentEvent.BuyLicenseKey -> buy(currentState.billingEntity, currentState.packageLink, currentState.price)
      is SubscriptionFragmentEvent.SelectBillingPackage -> {
        // Each branch narrows to the concrete state type because `copy` exists only on each data
        // subtype, and the narrowing keeps the subtype unchanged. The `TrialAvailable` branch
        // stores only the link, so its price keeps whatever value the state already held.
        when (currentState) {
          is SubscriptionFragmentState.TrialAvailable -> withState<SubscriptionFragmentState.TrialAvailable> {
            setState { copy(packageLink = event.packageLink) }
          }
          is SubscriptionFragmentState.TrialInWork -> withState<SubscriptionFragmentState.TrialInWork> {
            setState { copy(packageLink = event.packageLink, price = event.price) }
          }
          is SubscriptionFragmentState.TrialExpired -> withState<SubscriptionFragmentState.TrialExpired> {
            setState { copy(packageLink = event.packageLink, price = event.price) }
          }
          is SubscriptionFragmentState.SubscriptionInWork -> withState<SubscriptionFragmentState.SubscriptionInWork> {
            setState { copy(packageLink = event.packageLink, price = event.price) }
          }
          is SubscriptionFragmentState.SubscriptionExpired -> withState<SubscriptionFragmentState.SubscriptionExpired> {
            setState { copy(packageLink = event.packageLink, price = event.price) }
          }
          is SubscriptionFragmentState.Synchronizing -> withState<SubscriptionFragmentState.Synchronizing> {
            setState { copy(packageLink = event.packageLink, price = event.price) }
          }
        }
      }
    }
  }


  //TODO extract to fragment
  private fun startTrial(billingEntity: BillingEntity?) {
    viewModelScope.launch {
      // Without an entity, an error is shown and the coroutine returns before the state is
      // touched.
      billingEntity ?: run {
        sendSingleAction {
          ShowError(context.getString(com.alvorix.lanvilin.R.string.error_activate_license_key))
        }
        return@launch
      }
      // The state switches to `Synchronizing` before the network call, and only the success path
      // below replaces it by reloading billing state.
      setState { Synchronizing(billingEntity) }
      startTrialUseCase(billingEntity).apply {
        onSuccess {
          getBillingState(isShowCongratsDialog = true)
        }
        // A `NetworkErrorException` gets the dedicated internet action. Any other error shows its
        // own message, or the license error string when the message is null.
        onFailure { error ->
          when (error) {
            is NetworkErrorException -> sendSingleAction { ShowInternetError }
            else -> sendSingleAction {
              ShowError(error.message ?: context.getString(com.alvorix.lanvilin.R.string.error_activate_license_key))
            }
          }
        }
      }
    }
  }

  //TODO extract to fragment
  private fun buy(billingEntity: BillingEntity?, packageLink: String?, price: String?) {
    // With no package selected, the user is sent to navigation instead. In portrait a dialog gets
    // the link and price. In landscape the shop event is logged only when the entity has a code,
    // then the link opens directly.
    if (packageLink != null) {
      if (context.isPortrait()) {
        sendSingleAction { OpenSubscriptionDialog(packageLink, price) }
      } else {
        billingEntity?.code?.let { AppboyHelper.SHOP.buy(context, it) }
        sendSingleAction { OpenBuyLink(packageLink) }
      }
    } else {
      sendSingleAction { OpenNavigation }
    }
  }

  //TODO extract to fragment
  private fun openWebsite(billingEntity: BillingEntity?) {
    viewModelScope.launch {
      billingEntity ?: run {
        sendSingleAction {
          ShowError(context.getString(com.alvorix.lanvilin.R.string.common_error))
        }
        return@launch
      }
      // The link to open comes from `buyFromLinkUseCase`, not from the state's `packageLink`. The
      // shop event is logged only once the link has been obtained.
      buyFromLinkUseCase(billingEntity).apply {
        onSuccess { link ->
          AppboyHelper.SHOP.buy(context, billingEntity.code)
          sendSingleAction { OpenBuyLink(link) }
        }
        onFailure { error ->
          when (error) {
            is NetworkErrorException -> sendSingleAction { ShowInternetError }
            else -> sendSingleAction {
              // Unlike `startTrial`, non-network failures here always show the generic error
              // string and ignore the exception message.
              ShowError(context.getString(com.alvorix.lanvilin.R.string.common_error))
            }
          }
        }
      }
    }
  }

  //TODO extract to fragment
  private fun activateLicenceCode(code: String?) {
    viewModelScope.launch {
      // A null key is ignored with no state change.
      val licenseKey = code ?: return@launch
      setState { Synchronizing(currentState.billingEntity) }
      // The key must be non-empty, because `last()` throws on an empty string. One trailing dash
      // is dropped, so "ABCD-EFGH-" is sent as "ABCD-EFGH".
      val newLicenseKey = if (licenseKey.last() == '-') licenseKey.substring(0, licenseKey.length - 1) else licenseKey
      activateLicense(newLicenseKey).apply {
        onSuccess {
          getBillingState(isShowCongratsDialog = true)
        }
        onFailure { error ->
          when (error) {
            is NetworkErrorException -> sendSingleAction { ShowInternetError }
            else -> onLicenseError(error, licenseKey)
          }
        }
      }
    }
  }

  //TODO extract to fragment
  private fun onLicenseError(exception: Throwable, licenseKey: String) {
    // The reload runs first and on its own coroutine, so the screen leaves `Synchronizing` for the
    // state of the freshly loaded entity whatever the error turns out to be.
    getBillingState()
    // Only HTTP 406 responses are parsed, with the exception message treated as the JSON body. A
    // missing "err" field throws `JSONException` and falls through to the generic path.
    if (exception is HttpException && exception.errorCode == 406) {
      // try to resolve server message to human readable form
      try {
        val response = JSONObject(exception.message)
        val err = response.getString("err")
        // Each recognised server message logs its own shop event and shows a specific error, then
        // returns, so the crash log below is skipped.
        if (err == "invalid activation code") {
          // server return this error when we enter invalid key
          AppboyHelper.SHOP.enterKeyInvalidKey(context, licenseKey)
          sendSingleAction { ShowInvalidKeyError }
          return
        } else if (err == "already activated") {
          AppboyHelper.SHOP.enterKeyAlreadyActivated(context, licenseKey)
          sendSingleAction { ShowAlreadyActivatedError }
          return
        }
      } catch (e: JSONException) {
        // invalid JSON in response
      }
    }
    // if we are here - error cannot be resolved and is unknown
    CrashlyticsUtils.logThrowable(exception)
    // This is reached for non-406 errors, for unparseable bodies and for unrecognised "err"
    // values.
    sendSingleAction { ShowError(context.getString(com.alvorix.lanvilin.R.string.error_activate_license_key)) }
  }

  // Only success is handled. It replaces the whole state with the subtype chosen by
  // `electSubscription`, dropping any selected package link. The finish action is sent only when
  // requested, as after a trial start or activation.
  private fun getBillingState(isShowCongratsDialog: Boolean = false) {
    viewModelScope.launch {
      getBillingEntityUseCase(Unit).apply {
        onSuccess { entity ->
          setState { entity.electSubscription() }
          if (isShowCongratsDialog) sendSingleAction { ActivatePackageFinish }
        }
      }
    }
  }

  // The order of checks decides the state. An active trial wins over every purchase flag, so an
  // entity with both `isTrialActive` and `isPurchasedActive` true becomes `TrialInWork`. An
  // expired purchase is checked before an active one. `SubscriptionInWork` is the only state given
  // the package's buy link, and the others get an empty link.
  private fun BillingEntity.electSubscription(): SubscriptionFragmentState {
    return when {
      this.servicePackage.isTrialActive -> {
        // Days left are computed from the trial expiration date by the repository's shared helper,
        // as is done for the premium end date below.
        val trialDaysLeft = BillingRepositoryImpl.calculateLeftDays(this.servicePackage.trialExpirationDate)
        TrialInWork(trialDaysLeft, this, "")
      }
      this.servicePackage.isPurchasedExpired -> SubscriptionExpired(this, "")

      //TODO с сервера
      this.servicePackage.isPurchasedActive -> {
        val subscriptionDaysLeft = BillingRepositoryImpl.calculateLeftDays(this.servicePackage.premiumEndDate)
        SubscriptionInWork(subscriptionDaysLeft, this, this.servicePackage.buyLink)
      }
      this.servicePackage.isTrialExpired -> TrialExpired(this, "")
      this.servicePackage.isTrialAvailable -> TrialAvailable(this, "")
      else -> TrialAvailable(this, "")
    }
  }
}
