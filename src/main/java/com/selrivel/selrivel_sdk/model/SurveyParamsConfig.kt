/*
 * Holds survey parameters, with a default duration of 60 seconds and a default accuracy limit of
 * 50000.
 */
package com.selrivel.selrivel_sdk.model

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class SurveyParamsConfig(
    val timeDuration: Duration = 60.toDuration(DurationUnit.SECONDS),
    val accuracyLimit: Long = 50_000,
)
