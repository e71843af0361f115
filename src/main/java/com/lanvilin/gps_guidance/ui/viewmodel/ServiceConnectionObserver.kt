package com.lanvilin.gps_guidance.ui.viewmodel

import com.selrivel.section_control.service.ServiceBinder

/**
 * Launch in its own coroutine and stop it by cancelling that coroutine.
 */
class ServiceConnectionObserver(private val serviceBinder: ServiceBinder) {
    // Never returns normally: a StateFlow collection does not complete.
    suspend fun observe() {
        serviceBinder.isServiceConnected.collect(ServiceConnectionLogger)
    }
}
