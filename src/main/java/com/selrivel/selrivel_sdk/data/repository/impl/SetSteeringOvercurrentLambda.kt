/*
 * Invoking an instance suspends on the repository's checkApplyingMotorParams and passes its Result
 * back unchanged, with no extra handling.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.model.MotorParamsState

internal class SetSteeringOvercurrentLambda(private val repository: AsbPowerSteerRepository) {

    suspend operator fun invoke(): Result<MotorParamsState> {
        return repository.checkApplyingMotorParams()
    }

}
