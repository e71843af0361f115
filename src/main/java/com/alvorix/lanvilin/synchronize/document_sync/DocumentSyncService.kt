/*
 * Runs document loading on the IntentService worker thread and lets bound clients watch its
 * progress as a stream of per-load progress streams. A caller starts a load through the companion
 * function, which packs the sync case and first-sync flag into an intent. onHandleIntent builds a
 * replayed observable that drives DocumentLoader and pushes it into a BehaviorSubject. The binder
 * hands that subject to clients, so a late subscriber still gets the most recent load's stream and
 * its latest status.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class DocumentSyncService : IntentService("DocumentSyncService") {
    private val binder by lazy { DocumentSyncServiceBinder() }

    /**
     * BehaviorSubject keeps the latest load's stream, so a client that binds after the load
     * started still receives it.
     */
    private val loadStatus = BehaviorSubject.create<Observable<LoadStatus>>()

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_SYNC_LOAD_DOCUMENTS -> {
                val extras = intent.extras
                // Needs the extra set by loadDocuments; if it is missing, the cast to non-null
                // SyncCase throws.
                val syncCase = extras?.getSerializable(EXTRA_SYNC_CASE) as SyncCase

                // The first emission has max and current both 0, a status sent before the loader
                // reports its total.
                val flowable: Observable<LoadStatus> = Observable.create<LoadStatus> { e ->
                    e.onNext(LoadStatus(syncCase))

                    DocumentLoader().loadDocuments(this, syncCase, intent.extras?.getBoolean(EXTRA_FIRST_SYNC, false)!!, object : LoadDocumentsProgressListener {
                        // The total is remembered so every progress event repeats it; after
                        // setMaxProgress(40), onCurrentProgressChanged(5) emits LoadStatus(case,
                        // 40, 5).
                        private var maxProgress = 0

                        override fun setMaxProgress(maxProgress: Int) {
                            this.maxProgress = maxProgress
                            e.onNext(LoadStatus(syncCase, maxProgress))
                        }

                        override fun onCurrentProgressChanged(loadedCount: Int) {
                            e.onNext(LoadStatus(syncCase, maxProgress, loadedCount))
                        }

                        override fun onCompleteLoad() {
                        }
                    })

                    e.onComplete()
                }.replay(1).autoConnect()

                // replay(1).autoConnect() starts the work on the first subscription and replays
                // the latest status to later ones, so UI subscribers do not rerun the loader.
                loadStatus.onNext(flowable.observeOn(AndroidSchedulers.mainThread()))

                // это хак, чтобы загрузка документов продолжалась даже при убийстве UI приложения и контекста
                // пользуемся тем, что IntentService выполняет запросы в отдельном потоке
                flowable.blockingSubscribe({}, {})
            }
        }

    }

    override fun onBind(intent: Intent?): IBinder = binder

    inner class DocumentSyncServiceBinder : Binder() {
        fun getLoadDocumentsStatus(): Observable<Observable<LoadStatus>> {
            return loadStatus.observeOn(AndroidSchedulers.mainThread())
        }
    }

    companion object {
        private const val ACTION_SYNC_LOAD_DOCUMENTS = "com.alvorix.lanvilin.intent.action.SYNC_LOAD_DOCUMENTS"
        private const val EXTRA_SYNC_CASE = "sync_case"
        private const val EXTRA_FIRST_SYNC = "first_sync"

        @JvmStatic
        @JvmOverloads
        fun loadDocuments(context: Context, syncCase: SyncCase, firstSync: Boolean = false) {
            val intent = Intent(ACTION_SYNC_LOAD_DOCUMENTS, null, context, DocumentSyncService::class.java)
                    .putExtra(EXTRA_SYNC_CASE, syncCase)
                    .putExtra(EXTRA_FIRST_SYNC, firstSync)
            // IntentService handles queued intents one at a time, so a second request waits until
            // the current blocking subscribe returns.
            context.startService(intent)
        }
    }

    data class LoadStatus(val syncCase: SyncCase,
                          val maxProgress: Int = 0,
                          val currentProgress: Int = 0)
}
