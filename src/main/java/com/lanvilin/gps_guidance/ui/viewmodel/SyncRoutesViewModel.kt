/*
 * Counts unsynced routes and either queues them for document sync or decides whether to show a
 * reminder. Each count emitted by getLoadForSyncCount updates routesCount and the LiveData. Counts
 * from 1 to 20 start syncRoutesToServer automatically. Larger counts show the message only when
 * the device is connected, the preference flag is still true and the stored postpone date has
 * passed. cancelRoutesSync moves that date forward, and a successful sync clears the flag.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import com.alvorix.lanvilin.Connectivity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.util.Calendar
import mobi.lanvilin.sync.document.DocumentChange

class SyncRoutesViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Number of days cancelRoutesSync pushes the reminder date forward.
     */
    val DAY_TO_NEXT_SYNC_REMINDE = 7
    /**
     * Threshold between automatic sync and the reminder: a count of 20 syncs, and 21 shows the
     * message.
     */
    val MAX_ROUTE_COUNT_FOR_DIALOG_SHOW = 20

    /**
     * Last emitted count; isShowSyncMessage reads it, so it is assigned before that call.
     */
    var routesCount: Int = 0

    val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication())

    val routesForSyncCount: MutableLiveData<Int> = MutableLiveData()
    val routesForSyncShow: MutableLiveData<Boolean> = MutableLiveData()
    val routesAddToSyncLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun getLoadForSyncCount(context: Context) {
        disposables.addAll(
                DBHelper.ROUTE_DB_HELPER.getUnsynckedRoutesObservable(context.contentResolver)
                        .subscribe(
                                { itCount ->
                                    routesCount = itCount
                                    routesForSyncCount.postValue(itCount)
                                    routesForSyncShow.postValue(isShowSyncMessage())
                                    // For example, 5 routes sync automatically, while 0 or 25 do
                                    // not.
                                    if (itCount <= MAX_ROUTE_COUNT_FOR_DIALOG_SHOW && itCount != 0) {
                                        syncRoutesToServer(context)
                                    }
                                },
                                { CrashlyticsUtils.logThrowable(it) }
                        )
        )
    }

    fun isShowSyncMessage() = when {
        // Checks run in order, so no connection hides the message whatever the count.
        Connectivity.isConnected(getApplication()).not() -> false
        routesCount <= MAX_ROUTE_COUNT_FOR_DIALOG_SHOW -> false
        else -> pref.getBoolean("SHOW_HISTORY_ROUTE_SYNC", true) && Calendar.getInstance().timeInMillis > pref.getLong("SHOW_HISTORY_ROUTE_SYNC_DATE", 0L)
    }


    /**
     * Storing now plus 7 days suppresses the reminder until then; commit writes synchronously.
     */
    fun cancelRoutesSync() {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, DAY_TO_NEXT_SYNC_REMINDE)

        val editor = pref.edit()
        editor.putLong("SHOW_HISTORY_ROUTE_SYNC_DATE", cal.timeInMillis)
        editor.commit()
    }

    /**
     * Each route is filled through fillMoData, offered to DocumentSync as a creation and saved,
     * then each of its maps is processed the same way.
     */
    fun syncRoutesToServer(context: Context) {
        disposables.addAll(
                DBHelper.ROUTE_DB_HELPER.getRoutesForSyncObservable(context.contentResolver)
                        .subscribe(
                                { route ->
                                    if (route.size > 0) {
                                        route.forEach {
                                            it.fillMoData(context.contentResolver)

                                            //route sync
                                            DocumentSync.offer(DocumentChange.creation(it))
                                            DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, it)

                                            //map sync
                                            it.routeMap.forEach { map ->
                                                map.routeUri = it.uri
                                                DocumentSync.offer(DocumentChange.creation(map))
                                                DBHelper.ROUTE_MAP_DB_HELPER.update(context.contentResolver, map)

                                                // The flag is cleared and true is posted once per
                                                // map, so a route without maps triggers neither.
                                                val editor = pref.edit()
                                                editor.putBoolean("SHOW_HISTORY_ROUTE_SYNC", false)
                                                editor.commit()

                                                routesAddToSyncLiveData.postValue(true)
                                            }
                                        }
                                    }
                                },
                                {
                                    // Any error posts false and is logged through
                                    // CrashlyticsUtils.
                                    routesAddToSyncLiveData.postValue(false)
                                    CrashlyticsUtils.logThrowable(it)
                                }
                        )

        )
    }
}
