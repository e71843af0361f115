/*
 * Refreshes subscription data from the billing server and warns the user when a trial or
 * subscription is close to ending or has ended. update works on a new thread. It fetches the
 * active features, stores them in the database under package id -1 and in memory, and falls back
 * to the stored features when no list comes back. It then syncs the service package rows and their
 * icon files, and calls ServicePackageManager.init. isFeatureActive answers from the in-memory
 * list only. checkNotification reads the package stored first by position and posts a notification
 * based on its trial or premium dates.
 */
package com.alvorix.lanvilin.billing

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.ui.TafeSubscriptionInfoDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.google.gson.Gson
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.helper.FileHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import mobi.lanvilin.sync.billingsdk.PackageFeatureSync

object ServicePackagesUpdate {
    private const val CHANNEL_ID = "SubscriptionChannelId"
    private const val CHANNEL_NAME = "SubscriptionChannelName"

    private const val NOTIFICATION_ID = 1003
    private const val UPDATE_DELAY = 2000L
    /**
     * Replaced with an empty list on each update and then refilled, so a reader can briefly see no
     * features; it stays null until an update gets past parsing the feature response.
     */
    private var activeFeature : ArrayList<String>? = null

    @JvmStatic
    @Synchronized
    fun updateWidthDelay(context: Context) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            update(context)
        }, UPDATE_DELAY)
    }

    @JvmStatic
    @Synchronized
    fun update(context: Context) {
        Thread {
            try {
                val api = BillingApiClient.getClient(context)
                val gson = Gson()
                // With no client, toString yields the text null and Gson parses it to null, which
                // sends control to the local fallback branch.
                val features: Array<PackageFeatureSync>? = gson.fromJson(api?.activeFeatures.toString(), Array<PackageFeatureSync>::class.java)
                activeFeature = ArrayList()

                if (features != null) {
                    val database = SelriVelSpatiaDatabase.getInstance(context)
                    // The old -1 rows are deleted first so the stored list mirrors exactly what
                    // the server returned this time.
                    database.packageFeaturesDao().deleteByPackageId(-1)
                    for (feature in features) {
                        activeFeature?.add(feature.packageFeature)
                        database.packageFeaturesDao().insert(feature.toPackageFeatureDb(-1))
                    }
                } else {
                    // No answer from the server: fall back to the features stored locally
                    val database = SelriVelSpatiaDatabase.getInstance(context)
                    activeFeature?.addAll(
                        database.packageFeaturesDao().getAllFeatures().orEmpty().map { it.packageFeature.name }
                    )
                }

                // With no client, updateStr is null and Gson returns null for it, so the package
                // table and icons are left untouched.
                val serviceArray = api?.availablePackages
                val updateStr = serviceArray?.toString()
                Log.d("PACKAGES_UPDATE", updateStr.toString())
                val entitiesList: Array<ServicePackageEntity>? = gson.fromJson(updateStr, Array<ServicePackageEntity>::class.java)
                val fileHelper = FileHelper()
                if (entitiesList != null) {
                    // Sized for every entity but filled only with non-null codes;
                    // copyOf(loadedSize) trims it, e.g. 3 entities with one null code give a
                    // 2-element list.
                    val loadedCodes = arrayOfNulls<String>(entitiesList.size)
                    var loadedSize = 0
                    for (entity in entitiesList) {
                        if (entity.code == null) continue
                        // Rows are matched on CODE, so a package the server sends again updates
                        // its existing row instead of adding a second one.
                        SimpleDBHelper.insertOrUpdate(
                            context.contentResolver,
                            entity,
                            lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE,
                            entity.code
                        )
                        loadedCodes[loadedSize++] = entity.code
                        // Icons are named by the hex hashCode of the code, e.g. "abc" has hashCode
                        // 96354 and maps to 17862.png; a package whose icon URL is now empty loses
                        // its cached file.
                        if (TextUtils.isEmpty(entity.iconUrl)) {
                            fileHelper.deleteFile(
                                FileHelper.SERVICE_PACKAGES_DIR,
                                Integer.toHexString(entity.code.hashCode()) + ".png"
                            )
                        }
                    }
                    // Packages no longer offered by the server are removed together with their icons
                    val selectionQueryBuilder = SelectionQueryBuilder()
                    // NOT IN is added only when at least one code was loaded; otherwise the query
                    // and the delete below run with an empty builder.
                    if (loadedSize > 0) {
                        selectionQueryBuilder.expr(
                            SimpleDBHelper.notIn(
                                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.name,
                                loadedCodes.copyOf(loadedSize)
                            )
                        )
                    }
                    // The codes about to be deleted are read first, because their icon file names
                    // are built from them and the rows are gone afterwards.
                    val codes = SimpleDBHelper.getEntityList(
                        SimpleDBHelper.query(
                            context.contentResolver,
                            TABLES.SERVICE_PACKAGES,
                            selectionQueryBuilder
                        )
                    ) { cursor ->
                        cursor.getString(
                            cursor.getColumnIndex(
                                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.name
                            )
                        )
                    }
                    for (code in codes) {
                        fileHelper.deleteFile(
                            FileHelper.SERVICE_PACKAGES_DIR,
                            Integer.toHexString(code.hashCode()) + ".png"
                        )
                    }
                    // Uses the same builder as the query above, so exactly the rows whose icons
                    // were just removed are deleted.
                    SimpleDBHelper.delete(
                        context.contentResolver,
                        TABLES.SERVICE_PACKAGES,
                        selectionQueryBuilder
                    )
                }
                // Runs after the tables have been written so it reads the refreshed data, and it
                // runs even when the package list could not be parsed.
                ServicePackageManager.init(context)

            } catch (e: Exception) {
                // A failure partway through leaves whatever was already written in place; nothing
                // is rolled back.
                CrashlyticsUtils.logThrowable(e)
            }
        }.start()
    }

    /**
     * Matches by enum name against the in-memory list; before any update has filled it, every
     * feature reads as inactive.
     */
    fun isFeatureActive(feature: PackageFeature):Boolean {
        if (activeFeature == null)
            Log.e("UserEvent.OpenHeadland", "NULL")
        else
            Log.e("UserEvent.OpenHeadland", "$feature - $activeFeature")

        return activeFeature?.firstOrNull {
            it == feature.name
        } != null
    }

    @JvmStatic
    fun checkNotification(context: Context) {
        // Returns silently when the query fails or finds no package; only the package stored first
        // by position is checked.
        val packages = loadPackage(context) ?: return
        val entity = packages.firstOrNull()?.servicePackage ?: return
        var message: String? = null
        val leftDays: Int

        // Only the first matching state is handled, in the order purchased active, trial active,
        // purchased expired, trial expired; e.g. an active subscription with 5 days left gets the
        // expires-in-days message, with 8 days none.
        if (entity.isPurchasedActive()) {
            leftDays = BillingRepositoryImpl.calculateLeftDays(entity.premiumEndDate)
            if (leftDays in 1..7) {
                message = context.getString(R.string.subscription_expires_in_days, leftDays)
            }
        }
        else if (entity.isTrialActive()) {
            leftDays = BillingRepositoryImpl.calculateLeftDays(entity.trialExpirationDate)
            if (leftDays in 1..3) {
                message = context.getString(R.string.trial_expires_in_days, leftDays)
            }
        }
        else if (entity.isPurchasedExpired()) {
            leftDays = BillingRepositoryImpl.calculateLeftDays(entity.premiumEndDate)
            // Expiry messages are shown only when calculateLeftDays returns exactly 0.
            if (leftDays == 0) {
                message = context.getString(R.string.subscription_expired)
            }
        }
        else if (entity.isTrialExpired()) {
            leftDays = BillingRepositoryImpl.calculateLeftDays(entity.trialExpirationDate)
            if (leftDays == 0) {
                message = context.getString(R.string.trial_expired_title)
            }
        }
        if (message == null) return
        showNotification(context, message)
    }

    private fun showNotification(context: Context, message: String) {
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        val intent = Intent(context, NewSubscriptionPackageActivity::class.java)

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; FLAG_ONE_SHOT
        // lets the intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        with(mBuilder) {
            setSmallIcon(R.drawable.notification_logo)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setAutoCancel(true)
            setContentIntent(pendingIntent)
            setTicker(message)
            setContentTitle(message)
            setContentText(context.getString(R.string.subscription_expired_desc))
            setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.subscription_expired_desc)))
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8 on; creating a channel whose id already exists does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The fixed id means a new notice replaces the previous one rather than stacking.
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build())
    }

    /**
     * Sorted by POSITION ascending so that the first entry is the one checkNotification uses; a
     * null cursor gives an empty list and an exception gives null.
     */
    private fun loadPackage(context: Context): List<BillingEntity>? {
        return try {
            val cursor = context.contentResolver.query(
                TABLES.SERVICE_PACKAGES.uri,
                null,
                null,
                null,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
            )
            cursor?.moveToFirst()
            cursor?.let {
                SimpleDBHelper.getEntityList(
                    it,
                    { c -> BillingEntity(context, ServicePackageEntity.ENTITY_CREATOR.makeEntity(c)) },
                    true
                )
            } ?: emptyList()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            null
        }
    }

    fun showSubscriptionDialog(activity: FragmentActivity) {
        TafeSubscriptionInfoDialog().show(activity.supportFragmentManager, "TAFE_SUBSCRIPTION")
    }
}
