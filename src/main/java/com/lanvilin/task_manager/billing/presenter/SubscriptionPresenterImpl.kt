/*
 * Runs the subscription screen's logic: it reads service packages from the content provider, keeps
 * the first named one and tells the view which purchase or trial state applies. Trial starts and
 * licence-code activations call the billing client on an io thread, refresh the stored packages,
 * then report success or a translated error on the main thread. buy, startTrial and init do
 * nothing while billingEntity is null, so loadSubscriptionPackage must run first;
 * updateServicePackages ends by calling it again so the view reflects refreshed data. Each Rx
 * subscription is added to disposables, and analytics and crash logging run alongside each step.
 */
package com.lanvilin.task_manager.billing.presenter

import android.content.Context
import android.os.Bundle
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.billing.view.SubscriptionView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingApiClient
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.billing.ServicePackagesUpdateService
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.FacebookEventHelper
import com.alvorix.lanvilin.core.event.EventBuilder
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.user_flow.UserFlow
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class SubscriptionPresenterImpl : BasePresenter<SubscriptionView>, SubscriptionPresenter {

    private val context: Context
    /**
     * Set only by loadSubscriptionPackage; stays null until then, or when no package has a
     * non-empty name.
     */
    private var billingEntity: BillingEntity? = null

    /**
     * Records each stage of a trial start: beginActivation, activate, activated or activateError,
     * always with the package code.
     */
    val TRIAL = EventBuilder.createEvent(AppboyHelper.Trial::class.java)

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Errors here are only logged; the view is not told, so it keeps whatever package it showed
     * before.
     */
    override fun loadSubscriptionPackage() {
        disposables.add(
                Single.fromCallable({ loadPackege() })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer { billingEntities ->
                                    billingEntities?.let {
                                        // Rows come sorted by POSITION ascending, so this picks
                                        // the lowest-positioned package with a non-empty name;
                                        // with none, billingEntity becomes null and init reports
                                        // nothing.
                                        billingEntity = it.filter { it.name.length > 0 }.firstOrNull()
                                        mvpView?.setPackage(billingEntity)
                                        init()
                                    }
                                },
                                Consumer { throwable -> CrashlyticsUtils.logThrowable(throwable) }))

    }

    /**
     * A null cursor yields an empty list rather than an error.
     */
    private fun loadPackege(): List<BillingEntity> {
        val cursor = context.contentResolver.query(
                TABLES.SERVICE_PACKAGES.uri,
                null,
                null,
                null,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC")
        return cursor?.run {
            moveToFirst()
            SimpleDBHelper.getEntityList(
                    this,
                    SimpleDBHelper.EntityCreator { cursor ->
                        val packageEntity = ServicePackageEntity.ENTITY_CREATOR.makeEntity(cursor)
                        // Each row becomes a BillingEntity built from the parsed
                        // ServicePackageEntity and the context.
                        BillingEntity(context, packageEntity)
                    },
                    false)
        } ?: listOf()
    }


    /**
     * Order decides precedence: an active purchase wins over an active trial, and an expired
     * purchase is reported before an expired trial; only active states pass a day count from
     * calculateLeftDays.
     */
    fun init() {
        val servicePackage = billingEntity?.servicePackage
        servicePackage?.run {
            when {
                isPurchasedActive() -> mvpView?.alreadyPurchased(calculateLeftDays(premiumEndDate))
                isTrialActive() -> mvpView?.trialActive(calculateLeftDays(trialExpirationDate))
                isPurchasedExpired() -> mvpView?.purchaseExpired()
                isTrialExpired() -> mvpView?.trialExpired()
                else -> mvpView?.trialInactive()
            }
        }

    }

    /**
     * Without a loaded package nothing happens; otherwise beginActivation is always recorded, even
     * when offline.
     */
    override fun startTrial() {
        billingEntity?.run {
            TRIAL.beginActivation(context, code, this@SubscriptionPresenterImpl::class.java.simpleName)
            if (NetworkHelper.isNetworkConnected(context)) {
                TRIAL.activate(context, code)
                // On success the app leaves demo mode, starts the trial user flow, tells the view,
                // then logs trial_started.
                disposables.add(Completable.fromAction({ activateTrial(code) })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Action {
                                    TRIAL.activated(context, code)
                                    DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
                                    UserFlow.startTrial(context)
                                    mvpView?.activatePackageFinish()
                                    FacebookEventHelper.logEvent(context, "trial_started")
                                },
                                Consumer { throwable ->
                                    CrashlyticsUtils.logThrowable(throwable)
                                    // Throwable.localizedMessage can be null, so the view may
                                    // receive no text.
                                    mvpView?.activatePackageError(throwable.localizedMessage)
                                }))
            } else {
                // Offline, no network call is made; the error is recorded and a fixed message
                // shown.
                TRIAL.activateError(context, code, "no_internet_connection")
                mvpView?.activatePackageError(context.resources
                        .getString(R.string.start_trial_error_no_internet))
            }
        }

    }


    override fun registerPhoneNumber(phone: String, isFarmer: Boolean) {
        // The backslash keeps $phone a literal key instead of a Kotlin string template.
        AppboyHelper.setUserProperty(context, "\$phone", phone)
        // isFarmer is sent as 1 for true and 0 for false.
        AppboyHelper.USER_SUPPORT.registerPhone(context, phone, if (isFarmer) 1 else 0)
    }


    /**
     * Packages are refreshed only if activation did not throw; a missing billing client surfaces
     * as IOException.
     */
    @Throws(HttpException::class, IOException::class)
    internal fun activateTrial(servicePackageCode: String) {
        requireBillingClient().activateTrial(servicePackageCode)
        ServicePackagesUpdateService.update(context)
    }

    /**
     * Needs both a loaded package and a buy link; the shop event with the package code is logged
     * before the view opens the link.
     */
    override fun buy() {
        billingEntity?.run {
            buyLink?.let {
                AppboyHelper.SHOP.buy(context, code)
                mvpView?.openBuyLink(it)
            }
        }
    }

    /**
     * A null code is ignored silently.
     */
    override fun activateLicenceCode(code: String?) {
        code?.let {
            disposables.add(Single.fromCallable { activateCode(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer { _ ->
                                AppboyHelper.SHOP.enterKeyOk(context)
                                DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
                                mvpView?.activatePackageFinish()
                                val bundle = Bundle()
                                bundle.putString("activation_code", it)
                                FacebookEventHelper.logEvent(context, "key_activated", bundle)
                            },
                            Consumer { throwable -> onLicenseError(throwable, it) }))
        }
    }

    /**
     * Only an HTTP 406 whose JSON body has a known "err" value gets a specific message; every
     * other case falls through to the generic error with crash logging.
     */
    internal fun onLicenseError(throwable: Throwable, licenseKey: String) {
        // Stays -1 unless a known error string matches; 0 means invalid code, 1 means already
        // activated.
        var appboyKeyError = -1
        if (throwable is HttpException && throwable.errorCode == 406) {
            try {
                // The exception message is parsed as JSON; non-JSON text or a missing "err" key
                // throws JSONException, leaving appboyKeyError at -1 so the generic branch reports
                // it.
                val json = JSONObject(throwable.message)
                val err = json.getString("err")
                when (err) {
                    "invalid activation code" -> {
                        appboyKeyError = 0
                        AppboyHelper.SHOP.enterKeyInvalidKey(context, licenseKey)
                        mvpView?.activatePackageError(
                                translate(context.getString(R.string.error_invalid_license_key))
                        )
                    }
                    "already activated" -> {
                        appboyKeyError = 1
                        AppboyHelper.SHOP.enterKeyAlreadyActivated(context, licenseKey)
                        mvpView?.activatePackageError(
                                translate(context.getString(R.string.error_license_key_already_activated))
                        )
                    }
                }
            } catch (e: JSONException) {
                //ignore
            }
        }
        // Only -1 needs handling here, since 0 and 1 already showed their message; for example 406
        // with {"err":"already activated"} sets 1 and skips crash logging.
        when (appboyKeyError) {
            -1 -> {
                CrashlyticsUtils.logThrowable(throwable)
                mvpView?.activatePackageError(
                        translate(context.getString(R.string.error_activate_license_key))
                )
            }
        }
    }

    /**
     * The billing client is null when OAuth is not set up; that is reported as an IOException,
     * like the other failures of a billing call.
     */
    @Throws(IOException::class)
    private fun requireBillingClient() =
        BillingApiClient.getClient(context) ?: throw IOException("Billing client is not available")

    /**
     * Same sequence as activateTrial, but sends the licence key.
     */
    @Throws(HttpException::class, IOException::class)
    private fun activateCode(licenseKey: String) {
        requireBillingClient().activateCode(licenseKey)
        ServicePackagesUpdateService.update(context)
    }


    /**
     * Runs on the single scheduler so updates from this method run one at a time, then reloads the
     * package, which re-runs init.
     */
    override fun updateServicePackages() {
        disposables.add(
                Completable.fromAction { ServicePackagesUpdateService.update(context) }
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Action { loadSubscriptionPackage() },
                                Consumer { CrashlyticsUtils.logThrowable(it) }))

    }

    companion object {

        /**
         * Returns -1 for a non-positive end date; otherwise adds one day to the remaining
         * milliseconds, truncates to whole days and clamps at 0. Example: 36 hours left gives 60
         * hours, so 2; 5 hours left gives 29 hours, so 1; an end 1 hour ago gives 23 hours, so 0.
         */
        fun calculateLeftDays(endDay: Long): Int {
            if (endDay <= 0) {
                return -1
            }
            // One day is 86,400,000 ms.
            val in1Day = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
            val leftDays = TimeUnit.DAYS.convert(
                    endDay - System.currentTimeMillis() + in1Day,
                    TimeUnit.MILLISECONDS)
            return Math.max(leftDays.toInt(), 0)
        }
    }
}
