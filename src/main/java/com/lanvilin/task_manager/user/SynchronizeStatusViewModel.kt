/*
 * Holds the LiveData state behind the synchronization dialog and related screens, and runs the
 * work that fills it. The database count, the document load-and-send, and ServicePackageManager
 * setup run as RxJava Singles added to disposables. Task movement counting and authorization run
 * as coroutines in viewModelScope, with use cases resolved by type from Koin's root scope. Results
 * are delivered with postValue. syncDocumentStatusLiveData receives both sync outcomes and
 * authorization failures, so one observer displays either.
 */
package com.lanvilin.task_manager.user

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.sync.AuthorizeUseCase
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.GetTaskForDoneUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.alvorix.lanvilin.billing.ServicePackageManager
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

import org.koin.android.ext.android.getKoin
import org.koin.core.Koin

class SynchronizeStatusViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Row count of TABLES.SYNC_STORE, written only by loadDocumentForSyncCount.
     */
    val documentCountViewModel: MutableLiveData<Int> = MutableLiveData()
    /**
     * Success posts Pair(true, "OK"). Failures post false with the exception message, which can be
     * null.
     */
    val syncDocumentStatusLiveData: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    val taskMovementLiveData: MutableLiveData<Int> = MutableLiveData(0)
    val isQuickStartModeEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    val authLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Lazy, so Koin is looked up from the application only when a coroutine first needs a use
     * case.
     */
    private val koin: Koin by lazy { getApplication<Application>().getKoin() }

    fun loadDocumentForSyncCount(context: Context) {
        // The count runs on the database read scheduler and arrives as a number converted with
        // toInt. A failed count is only logged, so the dialog keeps its previous text.
        disposables.add(Single.fromCallable {
            SimpleDBHelper.count(context.contentResolver, TABLES.SYNC_STORE)
        }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    documentCountViewModel.postValue(it.toInt())
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    fun syncDataToServer(context: Context) {
        // Loading runs before sending in the same callable. If loading throws, sending is skipped
        // and the error branch reports that exception.
        disposables.add(Single.fromCallable {
            DocumentLoader().loadDocuments(context, SyncCase.ALL)
            DocumentSender().sendDocuments(context)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    syncDocumentStatusLiveData.postValue(Pair(true, "OK"))
                }, {
                    syncDocumentStatusLiveData.postValue(Pair(false, it.message))
                    LOG.e("DocumentSyncViewModel", "loadDocuments() got exception", it)
                })
        )

    }

    /**
     * The outcome is only logged on failure, and nothing is posted, so observers are not notified
     * either way.
     */
    fun initActiveFeature(context: Context) {
        disposables.add(Single.fromCallable {
            ServicePackageManager.init(context)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // OK
                }, { throwable ->
                    CrashlyticsUtils.logThrowable(throwable)
                    LOG.e("DocumentSyncViewModel", "ServicePackageManager.init(context)", throwable)
                })
        )
    }

    fun getTasksMovementCount() {
        viewModelScope.launch {
            val getTasksForDoneUseCase: GetTaskForDoneUseCase = koin.scopeRegistry.rootScope.get()
            val getDateForTaskMovementUseCase: GetDateForTaskMovementUseCase = koin.scopeRegistry.rootScope.get()
            // If no date is available, whether the use case failed or returned null, the coroutine
            // ends without posting, so taskMovementLiveData keeps its last value. A failed count,
            // by contrast, is posted as 0.
            val lastDate = getDateForTaskMovementUseCase(Unit).getOrNull()
                    ?: return@launch
            val taskForMove = getTasksForDoneUseCase(lastDate).getOrNull() ?: 0
            taskMovementLiveData.postValue(taskForMove)
        }
    }

    fun authorize(password: String) {
        viewModelScope.launch {
            val login = lanviLinSettings.getLogin()
            val authorizeUseCase: AuthorizeUseCase = koin.scopeRegistry.rootScope.get()
            val result = authorizeUseCase(Pair(login, password))
            // Only true is ever posted to authLiveData. A failure is routed through
            // syncDocumentStatusLiveData, where the dialog's observer shows its message.
            if (result.isSuccess) {
                authLiveData.postValue(true)
            }
            result.exceptionOrNull()?.let {
                syncDocumentStatusLiveData.postValue(Pair(false, it.message))
            }
        }
    }

    fun checkIsQuickStartModeEnabled() {
        // Assigning value directly, unlike postValue elsewhere, requires a main-thread caller. The
        // default is false when the preference is unset.
        isQuickStartModeEnabled.value = lanviLinSettings.getPref("quick_start_mode", false)
    }
}
