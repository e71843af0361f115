/*
 * Holds the latest navigation hint; posting from any thread delivers it to observers later on the
 * main thread.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.nav.NavHelper

class NavHintViewModel : BaseViewModel() {

    val navHintLiveData = MutableLiveData<NavHelper.NavHint>()

    fun postNavHintLiveData(navHint: NavHelper.NavHint) {
        navHintLiveData.postValue(navHint)
    }
}
