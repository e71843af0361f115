package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Application-scoped view model whose Rx subscriptions, collected in [disposables], end with it.
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
