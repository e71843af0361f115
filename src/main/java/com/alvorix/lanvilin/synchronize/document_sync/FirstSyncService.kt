/*
 * Runs a document sync in a foreground service and reports progress through local broadcasts that
 * its own receiver turns into notification updates. onStartCommand sets up the notification,
 * registers the receiver and starts a worker thread that runs loadDocuments with an optional date.
 * That method syncs the ALL case or a previously failed case, fetches documents in batches, saves
 * them in one database transaction and broadcasts completion. The receiver then schedules later
 * syncs and stops the service. On failure it stores the failed case name for rollback on the next
 * run and broadcasts the error. The worker writes maxProgress; the receiver reads it.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanvilin.task_manager.authorization.AuthActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.helper.lanviLinSQLiteHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.SyncStatus
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

import org.spatialite.database.SQLiteDatabase

class FirstSyncService : Service(), LoadDocumentsProgressListener {

    /**
     * Parcelable progress snapshot. writeToParcel and createFromParcel must keep the same field
     * order: case name, then maximum, then current.
     */
    data class LoadStatus(val syncCase: SyncCase,
                          val maxProgress: Int = 0,
                          val currentProgress: Int = 0) :
            Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(syncCase.name)
            dest.writeInt(maxProgress)
            dest.writeInt(currentProgress)
        }

        companion object CREATOR : Parcelable.Creator<LoadStatus> {
            override fun createFromParcel(parcel: Parcel): LoadStatus {
                // SyncCase.valueOf throws if the parcelled name matches no enum constant.
                return LoadStatus(SyncCase.valueOf(parcel.readString()), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<LoadStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Upper bound for the progress bar. It starts at 100 and is replaced through setMaxProgress
     * once the number of sync entries is known.
     */
    private var maxProgress: Int = 100
    var dateOfSynchronization: Long? = null
    /**
     * Assigned only on API 26 and above. On older versions every notify and cancel call made
     * through the safe call does nothing.
     */
    var notificationManager: NotificationManager? = null
    private val notificationId = 1023
    private var notification: Notification? = null
    private var iconNotification: Bitmap? = null
    /**
     * One builder is reused for every update, so the title, icon and intent set at start carry
     * over. Its channel id must match the channel created in generateForegroundNotification.
     */
    val builder by lazy {
        NotificationCompat.Builder(this, "service_channel")
    }
    private val localBroadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(applicationContext)
    }
    /**
     * Runs on the main thread for each SYNC_UPDATE broadcast. An error extra updates the text and
     * returns early. Otherwise the progress value is applied, and a finish extra schedules the
     * next sync and stops the service.
     */
    val brodcastReciver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                extras?.getString(SYNC_ERROR)?.apply {
                    builder.setContentText(this)
                    notification = builder.build()
                    notificationManager?.notify(notificationId, notification)
                    return
                }
                extras?.getInt(SYNC_PROGRESS)?.apply {
                    // Uses the maxProgress field rather than the SYNC_MAX extra, so the bar's
                    // scale is whatever the worker set last.
                    builder.setProgress(maxProgress, this, false)
                    notification = builder.build()
                    notificationManager?.notify(notificationId, notification)
                }
                extras?.getString(SYNC_FINISH)?.apply {
                    Log.d("FirstSyncService", this)
                    notificationManager?.cancel(notificationId)
                    notificationManager?.notify(notificationId, notification)
                    DocumentSync.scheduleSync()

                    stopSelf()
                }

            }
        }
    }

    val myHandler = Handler(Looper.getMainLooper())
    val disposables = CompositeDisposable()

    companion object {
        const val SYNC_UPDATE_BROADCAST = "SYNC_UPDATE"
        const val SYNC_ERROR = "SYNC_ERROR"
        const val SYNC_PROGRESS = "SYNC_PROGRESS"
        const val SYNC_MAX = "SYNC_MAX"
        const val SYNC_FINISH = "SYNC_FINISH"
        const val SYNC_DATE = "SYNC_DATE"
        // Set to the running service on each start.
        var instance: FirstSyncService? = null
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        localBroadcastManager.unregisterReceiver(brodcastReciver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        instance = this
        generateForegroundNotification()
        val filter = IntentFilter(SYNC_UPDATE_BROADCAST)
        // Unregistering first keeps a repeated start from registering the same receiver twice.
        localBroadcastManager.unregisterReceiver(brodcastReciver)
        localBroadcastManager.registerReceiver(brodcastReciver, filter)
        // The default -1 marks an absent extra and becomes null, meaning no date filter.
        val syncDate = intent?.getLongExtra(SYNC_DATE, -1)?.takeIf {
            it != -1L
        }
        // The sync blocks on client and database work, so it runs off the main thread. Progress
        // reaches the notification only through broadcasts.
        Thread {
            loadDocuments(this, syncDate)
        }.start()
        // The system will not recreate the service after killing it. A later start handles any
        // stored failed case through the rollback path.
        return START_NOT_STICKY
    }

    private fun generateForegroundNotification() {
        // Below API 26 nothing here runs, so the service never calls startForeground and shows no
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationIntent = Intent(this, AuthActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            iconNotification =
                    BitmapFactory.decodeResource(resources,
                        R.drawable.notification_logo)
            if (notificationManager == null) {
                notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager?.createNotificationChannelGroup(
                    NotificationChannelGroup("chats_group",
                        "Chats"))
                val channel = NotificationChannel("service_channel",
                    "Service Notifications",
                    NotificationManager.IMPORTANCE_MIN)

                channel.enableLights(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                notificationManager?.createNotificationChannel(channel)
            }
            val notificationHelper = builder
                .setContentTitle(getString(R.string.sync_data))
                .setTicker(resources.getString(R.string.app_name) + " " + getString(R.string.sync_data))
                .setSmallIcon(R.drawable.notification_logo)
                .setPriority(Notification.PRIORITY_LOW)
                .setWhen(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setOngoing(true)

            // The bar starts at 0 of 100 until loadDocuments sets the real maximum.
            notificationHelper.setProgress(100,0,false)
            notificationHelper.setColor(getResources().getColor(R.color.grey))
            notification = notificationHelper.build()
            startForeground(notificationId, notification)
        }
    }

    /**
     * Returns the number of sync entries on success or -1 on failure. Both paths end the service:
     * directly on failure, and through the finish broadcast on success.
     */
    fun loadDocuments(context: Context, dateForSynchronization: Long? = null): Int {

        val startSyncDate = Calendar.getInstance().time
        val documentSyncDaoHelper = DocumentSyncDaoHelper(context)
        var db: SQLiteDatabase? = null
        try {
            onCurrentProgressChanged(0)
            // A non-empty value is the name of a case whose earlier sync failed.
            var name = lanviLinSettings.getPref(lanviLinSettings.ERR_SYNC_CASE_NAME, "")
            ServicePackagesUpdate.update(context)

            val client = DocumentSyncClientHelper.getClient(context)

            Log.d("FirstSyncService", "syncCase.name: " + SyncCase.ALL)
            // Client sync state is reset only when the first-sync flag is stored as the string
            // false. The default true skips the reset.
            if (lanviLinSettings.getPref(lanviLinSettings.FIRST_SYNC_POSITIVE_FLAG, "true") == "false") {
                client.resetSyncState()
            }

            // a previously failed sync case is rolled back and synced again
            val rollbackSyncCase = name.isNotEmpty()
            if (rollbackSyncCase) {
                Log.d("rollbackSyncCase", name)
                client.rollbackSyncCase(name, documentSyncDaoHelper)
            }

            // Only a non-null date other than -1 is formatted, as year, month and day digits with
            // no separators. Otherwise the client gets a null date.
            val dateString =
                    SimpleDateFormat("yyyyMMdd",
                        Locale.getDefault()).takeIf {
                        dateForSynchronization?.takeIf { it != -1L } != null
                    }?.run {
                        format(dateForSynchronization)
                    }
            // With no stored failure the literal ALL case is synced. Otherwise the rolled-back
            // case name is synced again.
            client.syncCase(if (!rollbackSyncCase) "ALL" else name,
                documentSyncDaoHelper,
                true,
                dateString)

            val maxProgress = documentSyncDaoHelper.getDocumentSyncEntries().size

            // Example: 30 entries give a bar maximum of 60.
            setMaxProgress(maxProgress * 2)
            Log.d("FirstSyncService", "documentSyncEntries.size: " + documentSyncDaoHelper.documentSyncEntries.size)

            if (documentSyncDaoHelper.documentSyncEntries.size > 0) {

                var j = 0
                // j grows by 10 per getDocuments round to match this batch size. It therefore
                // counts rounds times 10, not documents actually received. Example: three rounds
                // report progress 30.
                documentSyncDaoHelper.setMaxSyncCount(10)

                // Loops until the helper reports completion, broadcasting progress after each
                // round.
                while (!documentSyncDaoHelper.isCompleted) {
                    client.getDocuments(documentSyncDaoHelper)
                    j += 10
                    onCurrentProgressChanged(j)
                }

                db = lanviLinSQLiteHelper.getLanvilinSQLiteHelper(context).writableDatabase

                // Set before save so that any callbacks the helper makes while saving reach this
                // service's listener methods. save is also given j, the progress reached so far.
                documentSyncDaoHelper.documentLoadListener = this
                // All documents are written in a single transaction. If save throws, the catch
                // block ends the transaction without marking it successful.
                db.beginTransaction()

                documentSyncDaoHelper.save(db, j)
                db.setTransactionSuccessful()
                db.endTransaction()
                db.close()
                // These steps run only when entries existed, and only after the database has been
                // closed.
                MetricConverter.reloadConverter(context)
                documentSyncDaoHelper.updateVehicleIdToEnum(context)
                documentSyncDaoHelper.migrateFormGltoRbVehicle()

            }

            // Clearing the stored case name makes the next run sync ALL without rollback.
            lanviLinSettings.setPref(lanviLinSettings.ERR_SYNC_CASE_NAME, "")
            lanviLinSettings.setFirstSyncSuccessful(true)
            logAnalytics(context, SyncCase.ALL, startSyncDate,
                documentSyncDaoHelper.documentSyncEntries.size, null)
            UserDBHelper.getCurrentUser(contentResolver)?.updateLocale(true)
            DocumentAttachmentSyncWorker.scheduleSync(this)
            // The finish broadcast makes the receiver schedule the next sync and stop the service.
            onCompleteLoad()
            return documentSyncDaoHelper.documentSyncEntries.size
        } catch (e: Exception) {

            CrashlyticsUtils.logThrowable(e)
            // Recording the failed case makes the next loadDocuments take the rollback path.
            lanviLinSettings.setPref(lanviLinSettings.ERR_SYNC_CASE_NAME, SyncCase.ALL.getName())
            logAnalytics(context, SyncCase.ALL, startSyncDate,
                documentSyncDaoHelper.documentSyncEntries.size, e)
            // Only a database still inside a transaction is ended without being marked successful,
            // and then closed.
            db?.takeIf { it.inTransaction() }?.let {
                it.endTransaction()
                it.close()
            }
            // Posted to the main looper. The receiver shows the message as the notification text.
            myHandler.post {
                val intent = Intent(SYNC_UPDATE_BROADCAST)
                intent.putExtra(SYNC_ERROR, e.localizedMessage)
                localBroadcastManager.sendBroadcast(intent)
            }

            notificationManager?.cancel(notificationId)
            notificationManager?.notify(notificationId, notification)
            // The service is stopped here directly because no finish broadcast is sent on failure.
            stopSelf()
            return -1
        }

    }

    /**
     * Sends one analytics event per run with timing, document count and outcome, then increments
     * the sync counter.
     */
    private fun logAnalytics(context: Context, syncCase: SyncCase, startSyncDate: Date,
                             documents: Int, exception: Exception?) {
        val finishSyncDate = Calendar.getInstance().time
        val durationSync = finishSyncDate.time - startSyncDate.time
        // Truncates to whole seconds, so 2500 ms is logged as 2.
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(durationSync)
        Log.d("FirstSyncService", "durationSec: $durationSec")

        val errorString = exception?.run {
            toString()
        } ?: ""
        // Any exception marks the run as ERROR, with its toString as the message. Otherwise the
        // status is OK and the message is empty.
        val status = exception?.run {
            SyncStatus.ERROR
        } ?: SyncStatus.OK
        AppboyHelper.logParamEventsWithFirebase(context,
            "Sync",
            Pair("Sync entity", syncCase.toString()),
            Pair("Sync start",
                lanviLinHelper.getDateTimeFormatUTC().format(startSyncDate)),
            Pair("Sync finish",
                lanviLinHelper.getDateTimeFormatUTC().format(finishSyncDate)),
            Pair("Sync duration",
                durationSec),
            Pair("Sync traffic in", documents),
            Pair("Sync traffic out", 0),
            Pair("Sync status", status),
            Pair("Error message", errorString),
            Pair("Sync server URL",
                ServerURLHelper.getURL()),
            Pair("Organizations count",
                OrganizationDBHelper.getCountOrganizations(context.contentResolver)))
        AppboyHelper.incrementAction(context, "Syncs count")
    }

    /**
     * Called by loadDocuments with twice the entry count. Later progress broadcasts carry this
     * value.
     */
    override fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    /**
     * Called from the worker thread. LocalBroadcastManager delivers the intent to the receiver
     * asynchronously on the main thread.
     */
    override fun onCurrentProgressChanged(loadedCount: Int) {
        val intent = Intent(SYNC_UPDATE_BROADCAST)
        intent.putExtra(SYNC_MAX, maxProgress)
        intent.putExtra(SYNC_PROGRESS, loadedCount)
        localBroadcastManager.sendBroadcast(intent)
    }

    override fun onCompleteLoad() {
        val intent = Intent(SYNC_UPDATE_BROADCAST)
        // Any non-null string triggers the receiver's finish branch.
        intent.putExtra(SYNC_FINISH, "FINSH")
        localBroadcastManager.sendBroadcast(intent)
    }
}
