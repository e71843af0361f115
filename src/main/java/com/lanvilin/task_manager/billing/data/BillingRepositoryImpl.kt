/*
 * Serves billing data by reading service packages from a content provider, wrapping each row in a
 * BillingEntity, and filtering that list for the subscription, add-on and paid views. Trial start
 * and license-key activation check connectivity, call the billing API client, send analytics
 * events, leave demo mode and refresh the stored packages. Reads run on the IO dispatcher.
 * Activation paths wait UPDATE_DELAY before their final refresh. Activation failures come back as
 * result objects rather than being thrown.
 */
package com.lanvilin.task_manager.billing.data

import android.app.Application
import android.database.Cursor
import android.util.Log

import com.lanvilin.task_manager.billing.domain.ActivationResult
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.StartTrialResult
import com.alvorix.lanvilin.billing.BillingApiClient
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.billing.PackageType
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

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BillingRepositoryImpl(
    private val context: Application
) : BillingRepository {
    override suspend fun getBillingEntity(): BillingEntity? {
        return loadSubscription()
    }

    override suspend fun getAddonsBillingEntities(): List<BillingEntity> {
        return loadPackage().filter {
            it.servicePackage.additionalParams.packageType != PackageType.ADDON
        }
    }

    override suspend fun getPaidPackageBillingEntities(): List<BillingEntity> {
        return loadPackage().filter {
            it.servicePackage.additionalParams.packageType == PackageType.PAID
        }
    }

    /**
     * The begin event is sent before the network check, so an offline attempt is recorded as an
     * activation error. The activated event, demo exit and user-flow step run only after
     * activateTrial returns without throwing. Any exception in these steps is logged to
     * Crashlytics and returned as ActivationFailed.
     */
    override suspend fun startTrial(billingEntity: BillingEntity?): StartTrialResult {
        if (billingEntity == null) {
            return StartTrialResult.NoInternetConnection
        }
        AppboyHelper.TRIAL.beginActivation(context, billingEntity.code, javaClass.simpleName)
        if (!NetworkHelper.isNetworkConnected(context)) {
            AppboyHelper.TRIAL.activateError(context, billingEntity.code, "no_internet_connection")
            return StartTrialResult.NoInternetConnection
        }
        try {
            AppboyHelper.TRIAL.activate(context, billingEntity.code)
            val code: String = billingEntity.code
            activateTrial(code)
            AppboyHelper.TRIAL.activated(context, billingEntity.code)
            DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
            UserFlow.startTrial(context)
            // Waits UPDATE_DELAY, 2500 ms, before refreshing the packages once more.
            delay(UPDATE_DELAY)
            updateServicePackages()
            return StartTrialResult.TrialActivated
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return StartTrialResult.ActivationFailed(e)
        }
    }

    /**
     * Returns the first package in ascending position order whose name is non-empty. It returns
     * null when the table is empty, when the query gives no cursor, or when every name is empty.
     */
    private suspend fun loadSubscription(): BillingEntity? {
        return withContext(Dispatchers.IO) {
            for (`package` in loadPackage()) {
                if (`package`.getName().length > 0) {
                    return@withContext `package`
                }
            }
            null
        }
    }

    private suspend fun loadPackage(): List<BillingEntity> {
        return withContext(Dispatchers.IO) {
            // Rows are sorted by the position column ascending, so every list built here, and the
            // filtered lists above, keep that order.
            val cursor: Cursor? = context.applicationContext.getContentResolver().query(
                TABLES.SERVICE_PACKAGES.uri,
                null,
                null,
                null,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
            )
            if (cursor != null) {
                // Moves to the first row before SimpleDBHelper builds the list. Each row is mapped
                // through ServicePackageEntity.ENTITY_CREATOR into a BillingEntity.
                cursor.moveToFirst()
                return@withContext SimpleDBHelper.getEntityList(
                    cursor
                ) { entityCursor ->
                    BillingEntity(
                        context.applicationContext,
                        ServicePackageEntity.ENTITY_CREATOR.makeEntity(entityCursor)
                    )
                }
            } else {
                return@withContext emptyList()
            }
        }
    }

    /**
     * Runs the package update on the IO dispatcher, then rereads the table. Any exception is
     * logged to Crashlytics and not rethrown, so callers cannot tell whether the refresh
     * succeeded.
     */
    override suspend fun updateServicePackages() {
        try {
            withContext(Dispatchers.IO) {
                ServicePackagesUpdate.update(context)
            }
            loadPackage()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    /**
     * Returns NoInternetConnection without any call when offline. Otherwise it activates the key,
     * sends the shop success event, leaves demo mode, waits UPDATE_DELAY and updates the packages.
     * Any Throwable along the way is logged and returned as ActivationFailed together with the
     * key.
     */
    override suspend fun activateLicenseKey(code: String): ActivationResult {
        if (!NetworkHelper.isNetworkConnected(context)) {
            return ActivationResult.NoInternetConnection
        }
        try {
            activateCode(code)
            Log.e("activateLicenseKey_S", "CodeActivated ")
            AppboyHelper.SHOP.enterKeyOk(context)
            DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
            delay(UPDATE_DELAY)
            ServicePackagesUpdate.update(context)
            Log.e("activateLicenseKey_R", "ActivatedSuccessfully ")
            return ActivationResult.ActivatedSuccessfully
        } catch (e: Throwable) {
            Log.e("activateLicenseKey", "Activation failed - $e")
            return ActivationResult.ActivationFailed(e, code)
        }
    }

    /**
     * Calls activateCode on the billing client obtained for this context, then updates service
     * packages. The declared HttpException and IOException propagate to the caller.
     */
    @Throws(HttpException::class, IOException::class)
    private fun activateCode(licenseKey: String) {
        BillingApiClient.getClient(context)?.activateCode(licenseKey)
        ServicePackagesUpdate.update(context)
    }

    /**
     * Calls activateTrial on the billing client for the given package code, then updates service
     * packages. The declared exceptions propagate to startTrial, which catches them.
     */
    @Throws(HttpException::class, IOException::class)
    private fun activateTrial(servicePackageCode: String) {
        BillingApiClient.getClient(context)?.activateTrial(servicePackageCode)
        ServicePackagesUpdate.update(context)
    }

    companion object {
        /**
         * Milliseconds to suspend before refreshing packages after a trial or key activation.
         */
        const val UPDATE_DELAY = 2500L

        // Days left until endDay, counting the current day; -1 when there is no end date.
        fun calculateLeftDays(endDay: Long): Int {
            if (endDay <= 0) {
                return -1
            }
            // Adding one day makes the current day count. With endDay 36 hours ahead this gives 60
            // hours, which converts to 2 days. An end 12 hours past gives 12 hours, which converts
            // to 0 days.
            val milliseconds = endDay - System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(
                1,
                TimeUnit.DAYS
            )
            // TimeUnit conversion truncates toward zero, and max keeps the result at 0 once the
            // end is well past. For example, 60 hours past gives minus 36 hours, which converts to
            // minus 1 and is returned as 0.
            return Math.max(0, TimeUnit.DAYS.convert(milliseconds, TimeUnit.MILLISECONDS).toInt())
        }
    }
}
