/*
 * License activation outcomes: success, failure holding the error and key, or no internet
 * connection.
 */
package com.lanvilin.task_manager.billing.domain

sealed class ActivationResult {

    object ActivatedSuccessfully : ActivationResult()

    data class ActivationFailed(val exception: Throwable, val licenseKey: String) :
        ActivationResult()

    object NoInternetConnection : ActivationResult()
}
