/*
 * Receives taps on the terms and privacy links built by setPolicyTextAndCallbacks.
 */
package com.lanvilin.task_manager.authorization

interface PolicyCallback {
    fun onTermsClick()
    fun onPrivacyClick()
}
