/*
 * Saves the auto-implement setting by running the injected use case in viewModelScope. The outcome
 * is split across two LiveData fields: a successful value goes to saveAutoImplementResult and a
 * failure message goes to saveAutoImplementError.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.asb.SaveAutoImplementUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AutoImplementViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    /**
     * Resolved from Koin through the Application on first access, not at construction.
     */
    private val saveAutoImplementUseCase: SaveAutoImplementUseCase by getApplication<Application>().inject()

    val saveAutoImplementResult: MutableLiveData<Boolean> = MutableLiveData()
    val saveAutoImplementError: MutableLiveData<String?> = MutableLiveData()

    fun saveAutoImplement(isAutoImplement: Boolean) {
        viewModelScope.launch {
            saveAutoImplementUseCase.invoke(isAutoImplement).run {
                if (isSuccess) {
                    // postValue can be called from any thread; getOrNull yields the Boolean that
                    // the use case returned.
                    saveAutoImplementResult.postValue(getOrNull())
                }

                // Only a failed Result has an exception, so each call posts to at most one of the
                // two fields. The posted message may be null.
                exceptionOrNull()?.let {
                    saveAutoImplementError.postValue(it.message)
                }
            }
        }
    }
}
