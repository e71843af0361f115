/*
 * Holds one statistics event; duration, error message and screen name default to neutral values.
 */
package com.lanvilin.statistics

import com.lanvilin.statistics.error.NO_ERROR_MESSAGE

data class StatisticsData(
    val eventType: EventType,
    val duration: Long = 0,
    val errorMessage: String = NO_ERROR_MESSAGE,
    val screenName: String = "",
)
