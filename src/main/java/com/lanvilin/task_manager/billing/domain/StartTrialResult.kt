/*
 * Trial start outcomes: activated, failed with the causing error, or no connection.
 */
package com.lanvilin.task_manager.billing.domain

sealed class StartTrialResult {

    object TrialActivated : StartTrialResult()

    data class ActivationFailed(val exception: Throwable) : StartTrialResult()

    object NoInternetConnection : StartTrialResult()

}
