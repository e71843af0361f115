/*
 * Turns the stored service package into a subscription state for the UI, and tracks when the
 * subscription prompt was dismissed. Both state queries read packages from the content provider on
 * the IO dispatcher and keep the first one with a non-empty name. They then test it through an
 * ordered chain where the first match wins. Two preferences are shared across calls:
 * closeForDaySubscription writes the dismissal time and the remind flag, isShowSubscriptionView
 * reads them, and an expired purchase resets the flag.
 */
package com.lanvilin.gps_guidance.data.repository

import android.app.Application

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionRepositoriesImpl(
    private val context: Application
) : SubscriptionRepository {

    override suspend fun getSubscriptionState(checkSubscriptionFlow: CheckSubscriptionFlow): SubscriptionStateEntity {
        // The dismissal gate applies only to the SUBSCRIPTION_VIEW flow; other flows always get a
        // computed state.
        if (!isShowSubscriptionView() && checkSubscriptionFlow == CheckSubscriptionFlow.SUBSCRIPTION_VIEW) {
            return SubscriptionStateEntity.Idle
        }
        val subscriptionEntity = loadSubscription() ?: return SubscriptionStateEntity.Idle
        val subscription = subscriptionEntity.servicePackage
        return when {
            // A purchase counts as in work here only when fewer than 7 days remain; with more left
            // it falls through to the trial and expiry checks below. An end date of 0 gives -1,
            // which also passes.
            subscription.isPurchasedAny() && calculateLeftDays(subscription.premiumEndDate) < DAYS_OF_CLOSE_PREMIUM_SUBSCRIPTION -> {
                SubscriptionStateEntity.SubscriptionInWork(calculateLeftDays(subscription.premiumEndDate))
            }

            subscription.isTrialActive() -> SubscriptionStateEntity.TrialInWork(
                calculateLeftDays(subscription.trialExpirationDate)
            )

            subscription.isPurchasedExpired() -> {
                // Clearing the flag lets isShowSubscriptionView show the prompt again once a day
                // has passed since the dismissal.
                lanviLinSettings.setPref(
                    "REMIND_USER_ABOUT_PREMIUM_IN_WORK",
                    false
                )
                SubscriptionStateEntity.SubscriptionExpired
            }

            subscription.isTrialExpired() -> SubscriptionStateEntity.TrialExpired
            subscription.isTrialAvailable() -> SubscriptionStateEntity.TrialAvailable
            else -> SubscriptionStateEntity.Idle
        }
    }

    override suspend fun getPurchasedState(): SubscriptionStateEntity {
        val subscriptionEntity = loadSubscription() ?: return SubscriptionStateEntity.Idle
        val subscription = subscriptionEntity.servicePackage
        return when {
            // Unlike getSubscriptionState, any purchase counts as in work whatever the remaining
            // days, and there is no dismissal gate.
            subscription.isPurchasedAny() -> {
                SubscriptionStateEntity.SubscriptionInWork(calculateLeftDays(subscription.premiumEndDate))
            }

            subscription.isTrialActive() -> SubscriptionStateEntity.TrialInWork(
                calculateLeftDays(subscription.trialExpirationDate)
            )

            subscription.isPurchasedExpired() -> {
                lanviLinSettings.setPref(
                    "REMIND_USER_ABOUT_PREMIUM_IN_WORK",
                    false
                )
                SubscriptionStateEntity.SubscriptionExpired
            }

            subscription.isTrialExpired() -> SubscriptionStateEntity.TrialExpired
            subscription.isTrialAvailable() -> SubscriptionStateEntity.TrialAvailable
            else -> SubscriptionStateEntity.Idle
        }
    }

    /**
     * Stores now as the dismissal time. For an active subscription it also sets the remind flag,
     * which hides the subscription view until an expired purchase clears it.
     */
    override fun closeForDaySubscription(subscriptionStateEntity: SubscriptionStateEntity) {
        lanviLinSettings.setPref(
            "REMIND_ME_IN_ONE_DAYS",
            System.currentTimeMillis()
        )
        if (subscriptionStateEntity is SubscriptionStateEntity.SubscriptionInWork) {
            lanviLinSettings.setPref(
                "REMIND_USER_ABOUT_PREMIUM_IN_WORK",
                true
            )
        }
    }

    private suspend fun loadSubscription(): BillingEntity? {
        // Packages arrive sorted by position, so this is the lowest-positioned package with a
        // name, or null when none has one.
        return loadPackage().firstOrNull {
            it.name.isNotEmpty()
        }
    }

    private suspend fun loadPackage(): List<BillingEntity> {
        return withContext(Dispatchers.IO) {
            // A null cursor yields an empty list, so loadSubscription returns null and both
            // callers report Idle.
            context.applicationContext.contentResolver.query(
                TABLES.SERVICE_PACKAGES.uri, null, null,
                null, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
            )?.let {
                it.moveToFirst()
                SimpleDBHelper.getEntityList(
                    it
                ) { BillingEntity(context.applicationContext, ServicePackageEntity.ENTITY_CREATOR.makeEntity(it!!)) }
            }
                ?: listOf()
        }
    }

    override fun isUserHasAsymmetricPremium(): Boolean {
        return ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)
    }

    override fun isUserHasSectionPremium(): Boolean {
        return ActiveFeaturesManagerBase.hasPremium(PackageFeature.SECTION_CONTROL)
    }

    override fun isUserHasSteerReadyPremium(): Boolean {
        return ActiveFeaturesManagerBase.hasPremium(PackageFeature.ISO_BUS_INTEGRATION)
    }

    companion object {
        private const val DAYS_OF_CLOSE_PREMIUM_SUBSCRIPTION = 7
        private const val DAYS_OF_CLOSE_SUBSCRIPTION = 1

        /**
         * A non-positive end date means no date and gives -1. One day is added before truncating
         * to whole days, so a partial day counts as a full one. Ending in 36 hours gives 60 hours,
         * so 2; ending 1 hour ago gives 23 hours, so 0; anything further in the past is clamped to
         * 0.
         */
        fun calculateLeftDays(endDay: Long): Int {
            if (endDay <= 0)
                return -1
            val diff = endDay - System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(
                1,
                TimeUnit.DAYS
            )
            return max(0, TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt())
        }
    }


    private fun isShowSubscriptionView(): Boolean {
        val lastDate: Long =
            lanviLinSettings.getPref("REMIND_ME_IN_ONE_DAYS", 0.toLong())
        val remind = lanviLinSettings.getPref("REMIND_USER_ABOUT_PREMIUM_IN_WORK", false)
        // A zero timestamp means the prompt was never dismissed, so it shows. Otherwise the remind
        // flag hides it outright. Without the flag it stays hidden until one whole day has passed:
        // 20 hours after dismissal converts to 0 days, below 1, so the result is false.
        if (lastDate != 0.toLong()) {
            if (remind) return false
            val difference: Long = Date().time - Date(lastDate).time
            if (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) < DAYS_OF_CLOSE_SUBSCRIPTION)
                return false
        }
        return true
    }
}
