/*
 * Publishes the current user from the local database and the billing entity from a use case
 * through LiveData. Construction registers a content observer on the service packages URI, so each
 * change there re-runs loadSubscription. onCleared unregisters that observer. loadUserData runs
 * only when called.
 */
package com.alvorix.lanvilin.core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class SidebarViewModel(application: Application) : BaseAndroidViewModel(application) {

    val crUserData = MutableLiveData<UserEntity>()
    val billingEntity = MutableLiveData<BillingEntity?>()

    @OptIn(KoinInternalApi::class)
    private val getBillingEntityUseCase by lazy(SYNCHRONIZED) {
        application.getKoinScope().get<GetBillingEntityUseCase>()
    }

    /**
     * The handler is bound to the main looper, so observer callbacks, and thus loadSubscription,
     * start on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val servicePackageObserver = ServicePackageObserver(
        handler = handler,
        onContentChanged = { loadSubscription() }
    )

    init {
        val app = getApplication<lanviLinApplication>()

        // Passing true also makes changes on URIs beneath the table URI trigger a reload.
        app.contentResolver.registerContentObserver(TABLES.SERVICE_PACKAGES.uri, true,
            servicePackageObserver)
    }

    fun loadUserData(context: Context) {
        // Results are switched to the main thread because LiveData.value may only be set there;
        // errors are only logged.
        disposables.add(UserDBHelper.getCurrentUserSingle(context.contentResolver)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data -> crUserData.value = data },
                { CrashlyticsUtils.logThrowable(it) }
            ))
    }

    fun loadSubscription() {
        viewModelScope.launch {
            getBillingEntityUseCase(Unit)
                .onSuccess {
                    // Assigning value directly works because viewModelScope resumes on the main
                    // thread after the use case returns.
                    billingEntity.value = it
                }
                .onFailure {
                    CrashlyticsUtils.logThrowable(it)
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The resolver keeps the observer registered until this call, so it must match the
        // registration made in init.
        getApplication<lanviLinApplication>().contentResolver.unregisterContentObserver(servicePackageObserver)
    }
}
