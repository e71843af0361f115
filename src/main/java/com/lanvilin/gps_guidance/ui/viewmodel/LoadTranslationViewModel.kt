/*
 * Asks a use case to load the dictionary translation for a locale in viewModelScope and logs any
 * failure as a warning.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.LoadDictTranslationUseCase

import kotlinx.coroutines.launch

class LoadTranslationViewModel(
    private val loadDictTranslationUseCase: LoadDictTranslationUseCase,
) : ViewModel() {

    fun syncDictionaryTranslation(locale: String) {
        // The coroutine is cancelled when the ViewModel is cleared, and a successful result is
        // ignored.
        viewModelScope.launch {
            loadDictTranslationUseCase(locale).onFailure {
                Log.w("loadTranscription", "syncDictionaryTranslation: ${it.message}")
            }
        }
    }
}
