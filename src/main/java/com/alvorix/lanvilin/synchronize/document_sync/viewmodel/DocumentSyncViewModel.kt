/*
 * Holds the document sync UI state as LiveData and turns sync progress, sync errors and background
 * sender-work status into that state. Progress comes in through updateProgressSync and failures
 * through errorSyncDocuments, and both write _loadResult. A progress update starts a new
 * _loadResult when the case changes or the last run finished, and an error marks it complete and
 * unsuccessful. A forever-observer on the sender work sets the auth flag, and onCleared detaches
 * it and disposes pending Rx work.
 */
package com.alvorix.lanvilin.synchronize.document_sync.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.exception.CaptivePortalException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.util.marketing.MarketingCountryEntity
import com.alvorix.lanvilin.util.marketing.MarketingCountryLoaded
import com.alvorix.lanvilin.util.marketing.TargetMarketingCountryRepository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

/**
 * The view model is its own WorkInfo observer and also the callback for marketing country loading.
 */
class DocumentSyncViewModel(private val app: Application) : AndroidViewModel(app), Observer<List<WorkInfo>>, MarketingCountryLoaded {

    private val _showDialog = MutableLiveData<Boolean>()
    private val _documentLoadMax = MutableLiveData<Int>()
    private val _documentLoadProgress = MutableLiveData<Int>()
    private val _documentLoadProgressValue = MutableLiveData<Int>()
    private val _loadResult = MutableLiveData<LoadResult>()
    private val _errorText = MutableLiveData<CharSequence>()
    /**
     * Pairs a button kind from Action with its label; NO_ACTION with empty text means no action is
     * offered.
     */
    private val _errorAction = MutableLiveData<ActionText>()
    private val _authRequired: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Unlike the other state this is public and mutable, and its values are posted rather than set
     * directly.
     */
    val syncFromServerResult = MutableLiveData<Pair<SyncCase, Boolean>>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val sendDocumentsWorkInfo: LiveData<List<WorkInfo>>

    var marketingCountries: List<MarketingCountryEntity> = ArrayList()

    init {
        // Error text and action start empty, so observers get a defined first value rather than
        // null.
        _errorText.value = ""
        _errorAction.value = ActionText()
        // observeForever takes no lifecycle owner, which is why onCleared must remove this
        // observer; otherwise the WorkManager LiveData would keep a reference to this view model.
        sendDocumentsWorkInfo = WorkManager.getInstance(app).getWorkInfosForUniqueWorkLiveData(
            "DocumentSenderWorker"
        )
        // observe forever
        sendDocumentsWorkInfo.observeForever(this)
    }

    object Action {
        const val NO_ACTION = 0
        const val RETRY = 1
        const val CAPTIVE_PORTAL = 2
    }

    data class ActionText(val action: Int = Action.NO_ACTION, val actionTex: CharSequence = "")
    data class LoadResult(val syncCase: SyncCase, val complete: Boolean = false, val success: Boolean = false, val documentCount: Int = 0)

    /**
     * Stays true until the settings record a successful first sync.
     */
    fun isFirstSync(): Boolean = !lanviLinSettings.isFirstSyncSuccessful()

    fun syncDataFromServer(context: Context, syncCase: SyncCase) {
        disposables.add(
            Single.fromCallable {
                // The loader's return value is ignored, and only whether the call threw decides
                // the reported flag. Disposing in onCleared drops a result that is still pending.
                DocumentLoader().loadDocuments(
                    context,
                    syncCase
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // postValue is used even though the subscriber already runs on the main
                    // thread, so the pair reaches observers one message later.
                    syncFromServerResult.postValue(Pair(syncCase, true))
                }, {
                    syncFromServerResult.postValue(Pair(syncCase, false))
                    LOG.e("DocumentSyncViewModel", "loadDocuments() got exception", it)
                })
        )
    }

    fun updateProgressSync(status: FirstSyncService.LoadStatus) {
        // The dialog flag is only ever set to true here; nothing in this class sets it back to
        // false.
        if (isFirstSync()) {
            _showDialog.value = true
        }
        onLoadDocumentsProgress(status)
    }

    fun errorSyncDocuments(t: Throwable) {
        if (t is CaptivePortalException) {
            _errorText.value = app.getString(R.string.lock_wi_fi_message)
            _errorAction.value = ActionText(Action.CAPTIVE_PORTAL, app.getString(R.string.authorize))
        }
        /*  If refresh is impossible, the authentication screen will be called  */
        else if (t is InvalidRefreshToken) {
            _authRequired.value = true
        }
        else {
            if (NetworkHelper.isNetworkConnected(app)) {
                _errorText.value = "${app.getString(R.string.sync_error)}; ${t.localizedMessage}"
            } else {
                _errorText.value = app.getString(R.string.no_internet_connection)
            }
            _errorAction.value = ActionText(Action.RETRY, app.getString(R.string.common_retry))
        }
        // Only an existing result is replaced, keeping its sync case and resetting documentCount
        // to 0. If no progress was reported yet, the error records no result.
        _loadResult.value?.let { _loadResult.value = LoadResult(syncCase = it.syncCase, complete = true, success = false) }
    }

    private fun onLoadDocumentsProgress(status: FirstSyncService.LoadStatus) {

        val max = _documentLoadMax.value
        // The maximum is republished only when it changes, so observers are not notified again for
        // an unchanged total.
        if (max == null || max != status.maxProgress) {
            _documentLoadMax.value = status.maxProgress
        }
        _documentLoadProgress.value = status.currentProgress

        // The percentage is skipped when the maximum is 0 to avoid dividing by zero. Integer math
        // truncates, so 7 of 30 gives 700 / 30 = 23.
        if (status.maxProgress != 0) {
            _documentLoadProgressValue.value = (status.currentProgress * 100 / status.maxProgress)
        }

        val loadResult = _loadResult.value
        // A new, incomplete LoadResult starts on the first update, on a different sync case, or
        // after a completed run. Otherwise the current one is kept, so repeated updates do not
        // notify again.
        if (loadResult == null || loadResult.syncCase != status.syncCase || loadResult.complete) {
            _loadResult.value = LoadResult(syncCase = status.syncCase)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        sendDocumentsWorkInfo.removeObserver(this)
    }

    override fun onChanged(workInfos: List<WorkInfo>) {
        // Only the first WorkInfo of the unique work is checked. The flag is true only when that
        // work FAILED with error_code 0, and a missing key reads as -1, which gives false. Any
        // other state clears the flag, including one set by errorSyncDocuments.
        if (workInfos.size > 0) {
            val workInfo = workInfos[0]
            _authRequired.value = workInfo.state == WorkInfo.State.FAILED && workInfo.outputData.getInt("error_code", -1) == 0
        }
    }

    fun clearErrorData() {
        // The text is posted but the action is set at once, so observers see the action cleared
        // before the text.
        _errorText.postValue("")
        _errorAction.value = ActionText()
    }

    fun getShowDialog(): LiveData<Boolean> {
        return _showDialog
    }

    fun getDocumentLoadMax(): LiveData<Int> {
        return _documentLoadMax
    }

    fun getDocumentLoadProgress(): LiveData<Int> {
        return _documentLoadProgress
    }

    fun getDocumentLoadProgressValue(): LiveData<Int> {
        return _documentLoadProgressValue
    }

    fun getLoadResult(): LiveData<LoadResult> {
        return _loadResult
    }

    fun getError(): LiveData<CharSequence> {
        return _errorText
    }

    fun getErrorAction(): LiveData<ActionText> {
        return _errorAction
    }

    fun getAuthRequired(): LiveData<Boolean> {
        return _authRequired
    }

    // load marketing countries
    fun loadMarketingCountry() {
        // The repository gets this view model as its callback, and the results arrive in
        // onCountryLoad.
        TargetMarketingCountryRepository(FirebaseFirestore.getInstance(), this).loadCountryList()
    }

    override fun onCountryLoad(countries: List<MarketingCountryEntity>) {
        // Replaces the whole list; it is a plain property, not LiveData, so the UI is not notified
        // of the change.
        marketingCountries = countries
    }

}
