/*
 * Invoking an instance suspends on the repository's checkFetchingMotorParams and passes its Result
 * back unchanged, with no extra handling.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.model.MotorParamsState

internal class GetSteeringOverrideLambda(private val repository: AsbPowerSteerRepository)  {

    suspend operator fun invoke(): Result<MotorParamsState> {
        return repository.checkFetchingMotorParams()
    }
}
