/*
 * Refreshes billing data from the server in the background through the Google Play services GCM
 * task scheduler, then warns the user when a subscription or trial is about to expire or has just
 * expired. update pulls active features and available packages from the billing API client, writes
 * them into the content provider tables keyed by function name or package code, and deletes rows
 * missing from the response along with their cached icons. It then re-initialises
 * ServicePackageManager and re-registers the daily periodic task. onRunTask calls update before
 * checkNotification, so the notification reads the packages that were just stored, while runSync
 * only queues a one-off run.
 */
package com.alvorix.lanvilin.billing

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import com.lanvilin.task_manager.billing.presenter.SubscriptionPresenterImpl
import com.lanvilin.task_manager.billing.view.SubscriptionActivity
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.GcmTaskService
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.gcm.PeriodicTask
import com.google.android.gms.gcm.TaskParams
import com.google.gson.Gson
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.billing.ActiveFeatureEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.FileHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import mobi.lanvilin.client.oauth.IllegalContentTypeException

class ServicePackagesUpdateService : GcmTaskService() {

    /**
     * Returns 0 both on success and when no access token exists, in which case nothing runs. Any
     * Throwable from the update or the notification step is logged and turns the result into 1,
     * which is GcmNetworkManager's reschedule code.
     */
    override fun onRunTask(taskParams: TaskParams): Int {
        var result = 0
        Log.d(TAG, "onRunTask")
        if (lanviLinSettings.isAccessTokenExist()) {
            try {
                ServicePackagesUpdateService.update(this)
                checkNotification()
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashlyticsUtils.logThrowable(e)
                result = 1
            }

        }
        return result
    }

    private fun checkNotification() {
        // Only the first package in POSITION order is checked, and a null or empty list or a null
        // servicePackage shows nothing. The when branches are tried in order, so an active
        // purchase takes priority over an active trial, and each branch may still leave msg null.
        loadPackage()?.firstOrNull()?.servicePackage?.let { servicePackage ->
            var msg: String? = null
            when {
                servicePackage.isPurchasedActive -> {
                    val leftDays = SubscriptionPresenterImpl.calculateLeftDays(servicePackage.premiumEndDate)
                    // Example: 5 days left gives a message, while 8 or 0 days give none; the trial
                    // branch below uses the narrower 1..3 window.
                    if (leftDays in 1..7)
                        msg = getString(R.string.subscription_expires_in_days, leftDays)
                }
                servicePackage.isTrialActive -> {
                    val leftDays = SubscriptionPresenterImpl.calculateLeftDays(servicePackage.trialExpirationDate)
                    if (leftDays in 1..3)
                        msg = getString(R.string.trial_expires_in_days, leftDays)
                }
                servicePackage.isPurchasedExpired -> {
                    // The expired message is chosen only when calculateLeftDays returns exactly 0
                    // for the end date, and never for any other result.
                    if (SubscriptionPresenterImpl.calculateLeftDays(servicePackage.premiumEndDate) == 0)
                        msg = getString(R.string.subscription_expired)
                }
                (servicePackage.isTrialExpired && SubscriptionPresenterImpl.calculateLeftDays(servicePackage.trialExpirationDate) == 0) ->
                    msg = getString(R.string.trial_expired_title)
            }
            if (msg != null)
                showNotification(msg)
        }
    }

    private fun showNotification(msg: String) {
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
        // Tapping the notification opens SubscriptionActivity, and FLAG_ONE_SHOT lets this
        // PendingIntent be sent only once.
        val resultPendingIntent = PendingIntent.getActivity(this, 0, Intent(this, SubscriptionActivity::class.java), PendingIntent.FLAG_ONE_SHOT)
        builder.setSmallIcon(R.drawable.notification_logo)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setAutoCancel(true)
        builder.setContentIntent(resultPendingIntent)
        builder.setTicker(msg)
        builder.setContentTitle(msg)
        builder.setContentText(getString(R.string.subscription_expired_desc))
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.subscription_expired_desc)))
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O onward. The channel must be registered
        // before notify, or the notification is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT))
        // The fixed NOTIFICATION_ID makes each new message replace the previous one instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * Reads every service package row in ascending POSITION order and wraps each row in a
     * BillingEntity whose other two fields are null. A null cursor yields an empty list.
     */
    private fun loadPackage(): List<BillingEntity>? = contentResolver.query(TABLES.SERVICE_PACKAGES.uri, null, null, null, "${lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name} ASC")?.let {
        it.moveToFirst()
        SimpleDBHelper.getEntityList(it, SimpleDBHelper.EntityCreator<BillingEntity> { c -> BillingEntity(ServicePackageEntity.ENTITY_CREATOR.makeEntity(c), null, null) }, false)
    } ?: listOf()

    companion object {
        private val TAG = ServicePackagesUpdateService::class.java.simpleName
        private const val NOTIFICATION_ID = 1003
        private const val CHANNEL_ID = "SubscriptionChannelId"
        private const val CHANNEL_NAME = "SubscriptionChannelName"

        private const val MS_IN_DAY: Long = 24 * 60 * 60 * 1000

        @JvmStatic
        fun runSync(context: Context) {
            val task = OneoffTask.Builder().apply {
                // A window of 0 to 1 seconds asks for the task to run almost at once.
                // setUpdateCurrent replaces a pending task that has the same tag instead of
                // queueing a second one.
                setExecutionWindow(0, 1)
                // A non-persisted task is not kept across a device reboot.
                setPersisted(false)
                setService(ServicePackagesUpdateService::class.java)
                setTag(ServicePackagesUpdateService.TAG)
                setUpdateCurrent(true)

            }.build()
            GcmNetworkManager.getInstance(context).schedule(task)
        }

        @JvmStatic
        fun scheduleSync(context: Context) {
            val task = PeriodicTask.Builder().apply {
                // The period is given in seconds, so one day converts to 86400.
                setPeriod(TimeUnit.SECONDS.convert(1, TimeUnit.DAYS))
                setPersisted(false)
                setService(ServicePackagesUpdateService::class.java)
                setTag(ServicePackagesUpdateService.TAG)
                setUpdateCurrent(true)
            }.build()
            GcmNetworkManager.getInstance(context).schedule(task)
        }

        // @Synchronized on the companion makes calls from the GCM task and from the loader run one
        // at a time, so their upserts and deletes do not interleave.
        @Synchronized
        @Throws(IOException::class, HttpException::class, IllegalContentTypeException::class)
        @JvmStatic
        fun update(context: Context) {
            val billingApi = BillingApiClient.getClient(context)
            // When no client is available the method returns silently, skipping the feature and
            // package updates, the manager init and the rescheduling.
            if (billingApi != null) {
                val gson = Gson()
                // Update active features
                val activeFeatureEntities = gson
                        .fromJson<Array<ActiveFeatureEntity>?>(
                                    billingApi.activeFeatures.toString(),
                                    Array<ActiveFeatureEntity>::class.java
                                )
                if (activeFeatureEntities != null) {
                    // The array is sized for all entities but filled only for those with a
                    // non-null function, so copyOf(index) trims the unused null slots. Example: 3
                    // entities, one with a null function, give index 2 and a NOT IN list of two
                    // names.
                    val functions = arrayOfNulls<String>(activeFeatureEntities.size)
                    var index = 0
                    for (activeFeatureEntity in activeFeatureEntities) {
                        val function = activeFeatureEntity.function
                        if (function != null) {
                            // Upserts the row whose FUNCTION column matches the function name.
                            SimpleDBHelper.insertOrUpdate(context.contentResolver, activeFeatureEntity, lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.FUNCTION, function.name)
                            functions[index++] = function.name
                        }
                    }
                    val builder = SelectionQueryBuilder()
                    // With index 0 no NOT IN expression is added, so the delete below runs with an
                    // empty selection builder.
                    if (index > 0)
                        builder.expr(SimpleDBHelper.notIn(lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.FUNCTION.name, functions.copyOf(index)))
                    SimpleDBHelper.delete(context.contentResolver, TABLES.ACTIVE_FEATURES, builder)
                }
                // Update service packages
                val packagesJson = billingApi.availablePackages.toString()
                Log.d("PACKAGES_UPDATE", packagesJson)
                val servicePackages = gson.fromJson<Array<ServicePackageEntity>>(packagesJson, Array<ServicePackageEntity>::class.java)
                val fileHelper = FileHelper()
                if (servicePackages != null) {
                    val codes = arrayOfNulls<String>(servicePackages.size)
                    var index = 0
                    for (servicePackage in servicePackages) {
                        val code = servicePackage.code
                        if (code != null) {
                            // Upserts the row whose CODE column matches the package code.
                            SimpleDBHelper.insertOrUpdate(context.contentResolver, servicePackage, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, code)
                            codes[index++] = code
                            // Clear cache for empty package icon
                            if (TextUtils.isEmpty(servicePackage.iconUrl))
                                // A cached icon file is named by the hex hashCode of the code plus
                                // .png. Example: code "A" has hashCode 65, which gives "41.png".
                                fileHelper.deleteFile(FileHelper.SERVICE_PACKAGES_DIR, Integer.toHexString(code.hashCode()) + ".png")
                        }
                    }
                    // Delete outdated packages
                    val builder = SelectionQueryBuilder()
                    if (index > 0)
                        builder.expr(SimpleDBHelper.notIn(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.name, codes.copyOf(index)))
                    // Delete icons from old packages
                    val codesList = SimpleDBHelper.getEntityList(SimpleDBHelper.query(context.contentResolver, TABLES.SERVICE_PACKAGES, builder), SimpleDBHelper.EntityCreator<String> { it.getString(it.getColumnIndex(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.name)) })
                    for (c in codesList)
                        fileHelper.deleteFile(FileHelper.SERVICE_PACKAGES_DIR, Integer.toHexString(c.hashCode()) + ".png")

                    SimpleDBHelper.delete(context.contentResolver, TABLES.SERVICE_PACKAGES, builder)
                }
                // Initialize service packages manager
                ServicePackageManager.init(context)
                // Each successful update re-registers the daily periodic task, and
                // setUpdateCurrent replaces any existing one.
                scheduleSync(context)
            }
        }

    }

}
