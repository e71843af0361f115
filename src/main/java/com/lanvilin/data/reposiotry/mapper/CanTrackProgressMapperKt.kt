/*
 * Converts tracked progress into the SDK task, passing area and length through unchanged;
 * elapsedTime is duration divided by 1000 and truncated, so 2500 becomes 2.
 */
package com.lanvilin.data.reposiotry.mapper

import com.lanvilin.domain.entity.can.CanTrackProgress
import com.selrivel.selrivel_sdk.model.CanTask

private const val SECONDS_COEF = 1000

fun CanTrackProgress.toApiData(): CanTask {
    return CanTask(
        area = area,
        elapsedTime = (duration / SECONDS_COEF).toInt(),
        distance = length
    )
}
